/*
 * Lifecycle and click hooks that the contact screen forwards to its presenter.
 */
package com.calletro.screens.contact;

public interface ContactUsPresenter {

    void onResume();

    void onItemClicked(int position);

    void onDestroy();
}
