/*
 * Contract for loading contact items through a callback and for dialing the item at a zero-based
 * position in that same list.
 */
package com.calletro.screens.contact;

import java.util.List;

public interface ContactUsInteractor {

    void retrieveItems(OnFinishedListener listener);

    void dialNumberAtPosition(int position);

    interface OnFinishedListener {

        void onFinished(List<ContactItem> descriptions);
    }
}
