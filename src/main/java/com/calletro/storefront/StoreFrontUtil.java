/*
 * Static helpers for the storefront flow: analytics events, opening the storefront from an
 * activity, a view handler or a bare context, and small helpers for subscription checks, URL
 * locale placeholders and result intents. openStoreFront builds a one-shot broker listener,
 * subscribes it to five event codes through registerPurchaseListeners, then launches
 * APStoreFrontActivity. When any of those events arrives, the listener maps it onto the caller's
 * APStorefrontListener and unsubscribes itself. Between registration and that first event the
 * listener is held in the static purchaseListener field, which every caller shares.
 */
package com.calletro.storefront;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calletro.activities.base.interfaces.APBaseActivityStoreFrontI;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.billing.v3.util.Purchase;
import com.calletro.model.APModel;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.storefront.calledviewhandlers.StoreFrontNoResultHandler;
import com.calletro.storefront.calledviewhandlers.StoreFrontViewHandlerI;
import com.calletro.storefront.model.PurchasableFactory;
import com.calletro.storefront.model.PurchasableI;
import com.calletro.storefront.view.APStoreFrontActivity;
import com.calletro.util.APLogger;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StoreFrontUtil {

    private static String logTag = StoreFrontUtil.class.getSimpleName();
    /**
     * Item type that isARS compares against Purchase.getItemType().
     */
    public static final String PURCHESE_ARS_TYPE = "subs";
    /**
     * Bundle key under which resultDataIntent stores its status; whoever reads the result must use
     * the same key.
     */
    public static String RESULT_PARAMS = "result_params_key";

    /**
     * Logs one "View Storefront" event whose Trigger is the item's own analytics label, e.g. "APP"
     * for PurchasableAppItems.
     */
    public static void onStoreFrontCreatedAnalytics(PurchasableI purchaseable) {
        Map<String, String> attributes = new HashMap();
        attributes.put("Trigger", purchaseable.getItemContentAnalytics());
        String eventName = "View Storefront";
        AnalyticsAgentUtil.logEvent(eventName, attributes);
    }

    /**
     * Logs two events per tap: the button name under "Tap Storefront Button", then the action's
     * enum name under "View Storefront".
     */
    public static void onclickedAnalytics(StoreFrontAnalyticsAction type, String buttonName) {
        Map<String, String> attributes = new HashMap();
        attributes.put("Button Name", buttonName);
        String eventName = "Tap Storefront Button";
        AnalyticsAgentUtil.logEvent(eventName, attributes);

        // The map is reused, so this clear keeps "Button Name" out of the second event.
        attributes.clear();
        attributes.put("Action", type.name());
        eventName = "View Storefront";
        AnalyticsAgentUtil.logEvent(eventName, attributes);

        APLogger.info(logTag, "onclickedAnalytics: clickedItemType= " + type + ", itemName= " + buttonName);
    }

    /**
     * Passes a null item, which gives the factory's default item, the same one
     * openStoreFrontForSubscription uses.
     */
    public static void openStoreFront(final Activity activity, StoreFrontUtil.APStorefrontListener listener) {
        openStoreFront(activity, null, listener);
    }

    /**
     * listener may be null; the callbacks are then skipped, but the broker listener still
     * unsubscribes itself.
     */
    public static void openStoreFront(final Activity activity, Object purchasableItem, final StoreFrontUtil.APStorefrontListener listener) {

        // Only a weak reference is captured, so the broker listener itself does not keep the
        // activity reachable. If the activity has been collected, the success branch neither
        // restarts it nor calls onSuccess.
        final WeakReference<Activity> activityRef = new WeakReference(activity);

        // Each call replaces the static field with a fresh listener.
        purchaseListener = new IAPBrokerListener() {
            @Override
            public void onBrokerEventOccurred(Integer eventType, Object eventData) {
                String tag = getClass().getSimpleName();

                // Four of the five subscribed codes are handled here; 268435462 only reaches the
                // unsubscribe step below.
                if (eventType == 268435460) {
                    APLogger.debug(tag, "APBrokerNotificationTypes.AP_BROKER_REDEEM_WINDOW_CLOSED");
                } else if (eventType == 268435461) {
                    APLogger.debug(tag, "APBrokerNotificationTypes.AP_BROKER_STOREFRONT_PURCHASE_SUCCESS");

                    Activity targetActivity = (Activity)activityRef.get();
                    if (targetActivity!=null) {
                        // Restarts the caller's own intent with FLAG_ACTIVITY_CLEAR_TOP, so an
                        // existing instance of that activity comes to the front and any activities
                        // above it are finished.
                        Intent intent = targetActivity.getIntent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        targetActivity.startActivity(intent);

                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                } else if (eventType == 268435463) {
                    APLogger.debug(tag, "APBrokerNotificationTypes.AP_BROKER_STOREFRONT_CLOSED");
                    if (listener != null) {
                        listener.onCanceled();
                    }
                } else if (eventType == 268435464) {
                    APLogger.debug(tag, "APBrokerNotificationTypes.AP_BROKER_STOREFRONT_ERROR");
                    if (listener != null) {
                        listener.onError();
                    }
                }

                // Any of the five events ends the session: the listener leaves every code, so
                // later storefront events don't reach this caller.
                removePurchaseListeners(this);

                // Drops the static reference once the listener has finished its work.
                purchaseListener = null;
            }
        };

        registerPurchaseListeners(purchaseListener);

        // Launched after registration, so the listener is already in place for the storefront's
        // events.
        APStoreFrontActivity.launchStoreFrontActivity(activity, PurchasableFactory.getPurchaseableItem(purchasableItem), true, false);
    }

    /**
     * Opens the default item through a StoreFrontNoResultHandler. If the context is a
     * storefront-capable base activity, the same handler is handed to it first, so the activity
     * holds the handler that opens the storefront.
     */
    public static void openStoreFrontForSubscription(Context context) {

        StoreFrontNoResultHandler storeFrontNoResultHandler = new StoreFrontNoResultHandler(context);
        if (context instanceof APBaseActivityStoreFrontI) {
            ((APBaseActivityStoreFrontI) context).onUpdateStoreFrontViewHandler(storeFrontNoResultHandler);
        }

        storeFrontNoResultHandler.openStoreFront(PurchasableFactory.getPurchaseableItem(null));
    }

    /**
     * Wraps the model through the factory and leaves gating and launching to the handler; for
     * example, StoreFrontPlayerHandler opens only when shouldOpenStoreFront is true.
     */
    public static void openStoreFrontWithModel(StoreFrontViewHandlerI storeFrontViewHandler, APModel apModel) {
        storeFrontViewHandler.openStoreFront(PurchasableFactory.getPurchaseableItem(apModel));
    }

    /**
     * Same as openStoreFrontWithModel, but the factory wraps a Playable.
     */
    public static void openStoreFrontWithPlayable(StoreFrontViewHandlerI storeFrontViewHandler, Playable playable) {
        storeFrontViewHandler.openStoreFront(PurchasableFactory.getPurchaseableItem(playable));
    }

    /**
     * Subscribes one listener to five consecutive storefront codes. removePurchaseListeners must
     * list the same codes, or the listener stays subscribed to any code that is left out.
     */
    public static void registerPurchaseListeners(IAPBrokerListener listener) {
        APMessageBroker.getInstance().addListener(Integer.valueOf(268435460), listener);
        APMessageBroker.getInstance().addListener(Integer.valueOf(268435461), listener);
        APMessageBroker.getInstance().addListener(Integer.valueOf(268435462), listener);
        APMessageBroker.getInstance().addListener(Integer.valueOf(268435463), listener);
        APMessageBroker.getInstance().addListener(Integer.valueOf(268435464), listener);
    }

    public static void removePurchaseListeners(IAPBrokerListener listener) {
        APMessageBroker.getInstance().removeListener(Integer.valueOf(268435460), listener);
        APMessageBroker.getInstance().removeListener(Integer.valueOf(268435461), listener);
        APMessageBroker.getInstance().removeListener(Integer.valueOf(268435462), listener);
        APMessageBroker.getInstance().removeListener(Integer.valueOf(268435463), listener);
        APMessageBroker.getInstance().removeListener(Integer.valueOf(268435464), listener);
    }

    /**
     * onclickedAnalytics logs name(), so renaming a constant changes the logged value.
     */
    public static enum StoreFrontAnalyticsAction {

        RedeemVoucher, Purchase, Authorization, RestorePurchase, Cancel, None
    }

    /**
     * Listener from the latest openStoreFront call; it is set there and nulled by the listener
     * after its first event.
     */
    private static IAPBrokerListener purchaseListener;

    /**
     * Each broker listener from openStoreFront calls at most one of these, since it unsubscribes
     * after its first event.
     */
    public interface APStorefrontListener {
        public void onSuccess();

        public void onError();

        public void onCanceled();
    }

    /**
     * The constant is the receiver of equals, so a null item type gives false rather than
     * throwing.
     */
    public static boolean isARS(Purchase mPurchase) {

        return PURCHESE_ARS_TYPE.equals(mPurchase.getItemType());

    }

    /**
     * Replaces every occurrence of each placeholder with the default locale's lowercase language
     * and country; e.g. under en_US, "?l=%lang%&r=%region%" becomes "?l=en&r=us". A locale with no
     * country gives an empty region.
     */
    public static String replaceLanguageAndRegion(String urlToReplaceValue) {
        // Both replacements run when either token is present; replacing an absent token leaves the
        // string unchanged.
        if (urlToReplaceValue.contains("%lang%") || urlToReplaceValue.contains("%region%")) {
            Locale phoneLocale = Locale.getDefault();
            String countryCode = phoneLocale.getCountry();
            String phoneLanguage = phoneLocale.getLanguage();

            urlToReplaceValue = urlToReplaceValue.replace("%lang%", phoneLanguage.toLowerCase());
            urlToReplaceValue = urlToReplaceValue.replace("%region%", countryCode.toLowerCase());

        }

        return urlToReplaceValue;
    }

    /**
     * The status can be read back with getSerializableExtra using RESULT_PARAMS.
     */
    public static Intent resultDataIntent(Serializable intentStatus) {
        Intent resultDataIntent = new Intent();
        Bundle resultDataBundle = new Bundle();
        resultDataBundle.putSerializable(RESULT_PARAMS, intentStatus);
        resultDataIntent.putExtras(resultDataBundle);
        return resultDataIntent;
    }
}
