/*
 * Decides whether purchases need restoring for the signed-in account. check loads the user's
 * profile, stores it in AppData, and calls listener.onInventoryEmpty when the profile already
 * holds a valid subscription. Otherwise, including when the profile fails to load, it starts a
 * PurchaseHandler in restore mode, which re-verifies unconsumed store purchases and reports to the
 * same listener.
 */
package com.calletro.billing.utils;

import android.content.Context;

import com.calletro.billing.utils.PurchaseHandler.PurchaseHandlerI;
import com.calletro.billing.v3.util.APBillingUtil;
import com.calletro.loader.json.APEndUserProfileLoader;
import com.calletro.model.APEndUserProfile;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

public class SubscriptionChecker {

    private static final String TAG = SubscriptionChecker.class.getSimpleName();
    PurchaseHandler purchaseHandler;
    Context context;
    PurchaseHandlerI listener;

    public SubscriptionChecker(Context context, PurchaseHandlerI listener) {
        this.context = context;
        this.listener = listener;
    }

    private void loadUserProfile() {

        APEndUserProfileLoader profileLoader = new APEndUserProfileLoader(new AsyncTaskListener() {

            public void onTaskStart() {
            }

            public void onTaskComplete(Object resultObject) {
                onProfileLoaded((APEndUserProfile) resultObject);
            }

            public void onProfileLoaded(APEndUserProfile userProf) {

                AppData.setUserProfile(userProf);

                //if subscription already valid - no need to restore it
                if (!APBillingUtil.hasValidSubscription(userProf)) {
                    startPurchaseHandler();
                }
                else {
                    listener.onInventoryEmpty();
                }
            }

            // A failed profile load falls back to restoring, the same path as a profile without a
            // valid subscription.
            public void handleException(Exception e) {
                startPurchaseHandler();
            }


        }, AppData.getAPAccount().getId());
        profileLoader.loadBean();
    }

    private void startPurchaseHandler() {
        // Restore mode never reads the voucher id list, and the analytics builder accepts a null
        // item, so both are passed as null.
        purchaseHandler = new PurchaseHandler(context, true, null, null, listener);
        purchaseHandler.initBilling();
    }

    public void check() {
        loadUserProfile();
    }
}
