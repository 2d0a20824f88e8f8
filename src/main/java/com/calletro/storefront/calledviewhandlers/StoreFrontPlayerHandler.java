/*
 * Opens the storefront for playback and reacts to its outcome in two ways. handleActivityResult
 * checks the result code the storefront activity returns to the hosting activity, comparing it
 * against the same values as the broker events. The process-wide PlayerPurchaseListener handles
 * broker events: openStoreFront subscribes it before launching, on purchase success it starts the
 * player for the purchased playable, and after any of the five events it unsubscribes.
 */
package com.calletro.storefront.calledviewhandlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.calletro.R;
import com.calletro.activities.base.interfaces.APBaseActivityStoreFrontI;
import com.calletro.app.CustomApplication;
import com.calletro.model.APModel;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.player.VideoAdsUtil;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.storefront.StoreFrontUtil;
import com.calletro.storefront.model.PurchasableI;
import com.calletro.storefront.view.APStoreFrontActivity;
import com.calletro.util.APLogger;

public class StoreFrontPlayerHandler implements StoreFrontViewHandlerI {

    /**
     * Used for the storefront-capable check, as the source of the log tag, and as the activity to
     * finish or toast on.
     */
    Context context;

    public StoreFrontPlayerHandler(Context context) {
        this.context = context;
    }

    /**
     * Opens only when the item is non-null, requires the storefront, and the context implements
     * APBaseActivityStoreFrontI; otherwise nothing launches and no listener is subscribed.
     */
    @Override
    public void openStoreFront(PurchasableI purchasableItem) {
        if (purchasableItem != null
                && purchasableItem.shouldOpenStoreFront()
                && context instanceof APBaseActivityStoreFrontI) {
            // The launch receives the negation of getParentLockPassed, e.g. false once that check
            // has passed.
            boolean isActivePolicyLock = ((APBaseActivityStoreFrontI) context).getParentLockPassed();
            // The singleton is subscribed before the launch so it is in place for the storefront's
            // events.
            StoreFrontUtil.registerPurchaseListeners(PlayerPurchaseListener.getInstance());
            APStoreFrontActivity.launchStoreFrontActivity(context, purchasableItem, !isActivePolicyLock);
        }
    }


    /**
     * Returns true for every result with request code 2021, even unrecognised result codes, and
     * false for any other request code.
     */
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        boolean rv = false;

        // request code used when the storefront activity is launched
        if (requestCode == 2021) {

            rv = true;
            String tag = context.getClass().getSimpleName();

            if (resultCode == 268435460) {
                APLogger.debug(tag, "APBrokerNotificationTypes.AP_BROKER_REDEEM_WINDOW_CLOSED");
                closeStoreFront();
            } else if (resultCode == 268435461) {
                // Purchase success leaves the activity open; starting the player is
                // PlayerPurchaseListener's job.
                APLogger.debug(tag, "APBrokerNotificationTypes.AP_BROKER_STOREFRONT_PURCHASE_SUCCESS");

            } else if (resultCode == 268435463) {
                APLogger.debug(tag, "APBrokerNotificationTypes.AP_BROKER_STOREFRONT_CLOSED");

                closeStoreFront();

            } else if (resultCode == 268435464) {
                APLogger.debug(tag, "APBrokerNotificationTypes.AP_BROKER_STOREFRONT_ERROR");

                // The toast is shown before finishing, and it is skipped if the activity is
                // already finishing.
                showErrorToast("Error in the Storefront");

                closeStoreFront();
            }
        }
        return rv;
    }

    /**
     * Skips activities that are already finishing, so finish runs once, and replaces the exit
     * transition; contexts that are not activities are ignored.
     */
    private void closeStoreFront() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            if (!activity.isFinishing()) {
                activity.finish();

                activity.overridePendingTransition(R.anim.nothing, R.anim.dock_right_exit);
            }
        }
    }

    private void showErrorToast(String message) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            if (!activity.isFinishing()) {
                Toast error = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
                error.show();
            }
        }
    }

    /**
     * A single shared instance, so subscribe and unsubscribe calls from any handler refer to the
     * same object.
     */
    public static class PlayerPurchaseListener implements IAPBrokerListener {
        private static final PlayerPurchaseListener sInstance = new PlayerPurchaseListener();

        private PlayerPurchaseListener() {
        }

        public static PlayerPurchaseListener getInstance() {
            return sInstance;
        }

        @Override
        public void onBrokerEventOccurred(Integer eventType, Object eventData) {

            // The listener holds no activity, so it uses the application context, and the tag is
            // the application class name.
            String tag = CustomApplication.getAppContext().getClass().getSimpleName();

            if (eventType == 268435460) {
                APLogger.debug(tag, "APBrokerNotificationTypes.AP_BROKER_REDEEM_WINDOW_CLOSED");
            } else if (eventType == 268435461) {
                APLogger.debug(tag, "APBrokerNotificationTypes.AP_BROKER_STOREFRONT_PURCHASE_SUCCESS");

                // eventData is cast to PurchasableI; its wrapped model is launched only if it is a
                // Playable.
                if (eventData != null) {
                    launchPlayerForModel(CustomApplication.getAppContext(), ((PurchasableI) eventData).getPurchasableItem());
                }
            } else if (eventType == 268435463) {
                APLogger.debug(tag, "APBrokerNotificationTypes.AP_BROKER_STOREFRONT_CLOSED");
            } else if (eventType == 268435464) {
                APLogger.debug(tag, "APBrokerNotificationTypes.AP_BROKER_STOREFRONT_ERROR");
            }

            // Unsubscribes after any of the five events, so the next openStoreFront must subscribe
            // it again.
            StoreFrontUtil.removePurchaseListeners(this);
        }

        private static void launchPlayerForModel(Context context, APModel purchasableItem) {
            if (purchasableItem != null
                    && purchasableItem instanceof Playable) {
                VideoAdsUtil.launchPlayerActivity(context, ((Playable) purchasableItem));
            }
        }
    }

}
