/*
 * Builds the contact list once per interactor from the configured text and hands it to the
 * listener.
 */
package com.calletro.screens.contact;

import com.calletro.screens.KweseScreens;

import java.util.ArrayList;

final class RetrieveItemsTask implements Runnable {

    private PhoneNumberInteractor owner;

    private ContactUsInteractor.OnFinishedListener listener;

    RetrieveItemsTask(PhoneNumberInteractor owner, ContactUsInteractor.OnFinishedListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Parsing happens only on the first run; later runs reuse the cached list, so
        // configuration changes made after that are not picked up.
        if (owner.contacts == null) {
            owner.contacts = new ArrayList<>();

            // one contact per line, formatted as flag|country|phone
            String phoneNumbersSource = KweseScreens.phoneNumbers();
            // Lines are split only on CRLF, so text that uses bare LF line breaks stays one line;
            // "flag_a|Country A|12345" yields ContactItem("12345", CountryInfo("Country A",
            // "flag_a")).
            String[] phoneNumbers = phoneNumbersSource.split("\\r\\n");

            for (String phoneNumberRaw : phoneNumbers) {
                String[] details = phoneNumberRaw.split("\\|");
                // Lines without exactly three fields, such as those with one pipe or extra pipes,
                // are skipped.
                if (details.length == 3) {
                    String flagIdentifier = details[0];
                    String countryName = details[1];
                    String phoneNumber = details[2];

                    owner.contacts.add(new ContactItem(phoneNumber, new CountryInfo(countryName, flagIdentifier)));
                }
            }
        }

        // The listener gets the cached list even when every line was skipped, in which case the
        // list is empty.
        listener.onFinished(owner.contacts);
    }
}
