/*
 * Loads contact items on request and dials them. retrieveItems posts a RetrieveItemsTask, which
 * parses the configuration into the cached contacts list and passes it on; dialNumberAtPosition
 * opens the dialer for an entry in that cached list.
 */
package com.calletro.screens.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.calletro.app.CustomApplication;

import java.util.ArrayList;

public final class PhoneNumberInteractor implements ContactUsInteractor {

    ArrayList<ContactItem> contacts;

    @Override
    public final void dialNumberAtPosition(int position) {
        // Positions outside the cached list are ignored.
        if (position >= 0 && position < contacts.size()) {
            String phone = contacts.get(position).getPhoneNumber();

            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            // NEW_TASK is needed because the dial activity is started from the application
            // context, not from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CustomApplication.getAppContext().startActivity(intent);
        }
    }

    /**
     * The Handler is bound to the calling thread's Looper, so the task runs later on that same
     * thread, after the current call returns.
     */
    @Override
    public final void retrieveItems(final ContactUsInteractor.OnFinishedListener listener) {
        (new Handler()).post(new RetrieveItemsTask(this, listener));
    }
}
