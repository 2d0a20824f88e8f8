package com.calletro.billing.v3.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Google Play In-app Billing v3 service: setup, purchase flows, inventory and consume.
 * An empty public key skips the local signature check; the server verifies every purchase.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int IABHELPER_ERROR_BASE = -1000;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    private final Context mContext;
    private final String mSignatureBase64;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    private boolean mSetupDone;
    private boolean mSubscriptionsSupported;
    private boolean mAsyncInProgress;
    private String mAsyncOperation = "";
    private int mRequestCode;
    private String mPurchasingItemType;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        if (mSetupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                String packageName = mContext.getPackageName();
                try {
                    int response = mService.isBillingSupported(3, packageName, ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                    mSubscriptionsSupported = mService.isBillingSupported(3, packageName, ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
                    mSetupDone = true;
                } catch (Exception e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                    return;
                }
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(3, "Billing service unavailable on device."));
        }
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        launchPurchaseFlow(act, sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        launchPurchaseFlow(act, sku, ITEM_TYPE_SUBS, requestCode, listener, extraData);
    }

    private void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        if (itemType.equals(ITEM_TYPE_SUBS) && !mSubscriptionsSupported) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE, "Subscriptions are not available."), null);
            return;
        }
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, itemType, extraData);
            int response = getResponseCodeFromBundle(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                flagEndAsync();
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            mPurchasingItemType = itemType;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            Log.e(TAG, "Purchase flow failed", e);
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        }
    }

    /**
     * True when the result belongs to the purchase flow; the purchase listener then gets the outcome.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        flagEndAsync();
        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        int responseCode = getResponseCodeFromIntent(data);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null || dataSignature == null) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature"), null);
                return true;
            }
            Purchase purchase;
            try {
                purchase = new Purchase(mPurchasingItemType, purchaseData, dataSignature);
            } catch (Exception e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
                return true;
            }
            if (!verifyPurchase(purchaseData, dataSignature)) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku()), purchase);
                return true;
            }
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchashing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus, final QueryInventoryFinishedListener listener) {
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            public void run() {
                final Inventory inv = new Inventory();
                int response = queryPurchases(inv, ITEM_TYPE_INAPP);
                if (response == BILLING_RESPONSE_RESULT_OK && mSubscriptionsSupported) {
                    response = queryPurchases(inv, ITEM_TYPE_SUBS);
                }
                final IabResult result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Inventory refresh successful." : "Error refreshing inventory.");
                flagEndAsync();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onQueryInventoryFinished(result, result.isSuccess() ? inv : null);
                    }
                });
            }
        }).start();
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkSetupDone("consume");
        flagStartAsync("consume");
        new Thread(new Runnable() {
            public void run() {
                IabResult result;
                try {
                    int response = TextUtils.isEmpty(purchase.getToken()) ? IABHELPER_BAD_RESPONSE
                            : mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
                    result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
                } catch (Exception e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming");
                }
                flagEndAsync();
                final IabResult finalResult = result;
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onConsumeFinished(purchase, finalResult);
                    }
                });
            }
        }).start();
    }

    public synchronized void flagEndAsync() {
        mAsyncOperation = "";
        mAsyncInProgress = false;
    }

    private synchronized void flagStartAsync(String operation) {
        if (mAsyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation + ") because another async operation(" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
        mAsyncInProgress = true;
    }

    private void checkSetupDone(String operation) {
        if (!mSetupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    private int queryPurchases(Inventory inv, String itemType) {
        String continueToken = null;
        try {
            do {
                Bundle ownedItems = mService.getPurchases(3, mContext.getPackageName(), itemType, continueToken);
                int response = getResponseCodeFromBundle(ownedItems);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    return response;
                }
                ArrayList<String> data = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                for (int i = 0; i < data.size(); i++) {
                    if (verifyPurchase(data.get(i), signatures.get(i))) {
                        inv.addPurchase(new Purchase(itemType, data.get(i), signatures.get(i)));
                    } else {
                        Log.w(TAG, "Purchase signature verification failed, not adding item.");
                    }
                }
                continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
            } while (!TextUtils.isEmpty(continueToken));
        } catch (Exception e) {
            return IABHELPER_REMOTE_EXCEPTION;
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    private boolean verifyPurchase(String signedData, String signature) {
        if (TextUtils.isEmpty(mSignatureBase64)) {
            return true;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    private static int getResponseCodeFromBundle(Bundle b) {
        Object o = b.get("RESPONSE_CODE");
        return o == null ? BILLING_RESPONSE_RESULT_OK : o instanceof Long ? (int) ((Long) o).longValue() : (Integer) o;
    }

    private static int getResponseCodeFromIntent(Intent i) {
        return i.getExtras() == null ? IABHELPER_BAD_RESPONSE : getResponseCodeFromBundle(i.getExtras());
    }

    public static String getResponseDesc(int code) {
        String[] iabMsgs = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/5:Developer Error/6:Error/"
                + "7:Item Already Owned/8:Item not owned").split("/");
        String[] helperMsgs = ("0:OK/-1001:Remote exception during initialization/-1002:Bad response received/"
                + "-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/"
                + "-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error/-1009:Subscriptions not available").split("/");
        if (code <= IABHELPER_ERROR_BASE) {
            int index = IABHELPER_ERROR_BASE - code;
            return index < helperMsgs.length ? helperMsgs[index] : code + ":Unknown IAB Helper Error";
        }
        return code >= 0 && code < iabMsgs.length ? iabMsgs[code] : code + ":Unknown";
    }
}
