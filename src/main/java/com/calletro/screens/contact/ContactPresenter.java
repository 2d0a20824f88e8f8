/*
 * Connects the contact screen to its interactor. onResume asks the interactor for items,
 * onFinished flattens each ContactItem into a map with the three keys the adapter reads, and item
 * clicks are passed on as dial requests. After onDestroy drops the view, later results and clicks
 * are ignored, so a late callback does not touch a destroyed screen.
 */
package com.calletro.screens.contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContactPresenter implements ContactUsInteractor.OnFinishedListener, ContactUsPresenter {

    private ContactUsView view;

    private ContactUsInteractor interactor;

    public ContactPresenter(ContactUsView view, ContactUsInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    @Override
    public final void onDestroy() {
        this.view = null;
    }

    @Override
    public final void onFinished(List<ContactItem> descriptions) {
        if (this.view != null) {
            ArrayList<Map<String, String>> items = new ArrayList<>();

            for (ContactItem item : descriptions) {
                HashMap<String, String> phoneNumberMap = new HashMap<>();
                // These key names must match the ones ContactAdapter reads when binding a row.
                phoneNumberMap.put("contactFlagIdentifier", item.getCountryInfo().getFlagIdentifier());
                phoneNumberMap.put("contactCountryName", item.getCountryInfo().getCountryName());
                phoneNumberMap.put("contactPhoneNumber", item.getPhoneNumber());
                items.add(phoneNumberMap);
            }

            this.view.setItems(items);
        }
    }

    @Override
    public final void onItemClicked(int position) {
        if (this.view != null) {
            this.interactor.dialNumberAtPosition(position);
        }
    }

    @Override
    public final void onResume() {
        // Loading is not gated on the view; onFinished checks the view when the result arrives.
        this.interactor.retrieveItems(this);
    }
}
