/*
 * Stand-in for the Google Play billing service (the In-app Billing v3 AIDL interface and its Stub).
 * There is no Play store here: asInterface hands back one in-process service that answers unpaid,
 * so nothing is owned and a purchase does not go through. Only a test may set it to paid.
 */
package com.android.vending.billing;

import android.app.ActivityThread;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public interface IInAppBillingService {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub implements IInAppBillingService {

        private static final StandIn SERVICE = new StandIn();

        public static IInAppBillingService asInterface(IBinder binder) {
            return SERVICE;
        }

        /** Test use only: whether a purchase is paid (false by default). */
        public static void setPaid(boolean paid) {
            SERVICE.paid = paid;
            if (!paid) {
                SERVICE.owned.clear();
            }
        }

        /** Test use only: the result the purchase screen returns for the last paid purchase. */
        public static Intent purchaseResult() {
            return SERVICE.lastResult;
        }
    }

    class StandIn extends Stub {
        boolean paid;
        Intent lastResult;
        final Map<String, String[]> owned = new LinkedHashMap<>();
        private int orders;

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion >= 3 ? 0 : 3;
        }

        @Override
        public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle bundle = new Bundle();
            if (!paid) {
                bundle.putInt("RESPONSE_CODE", 6);
                return bundle;
            }
            orders++;
            String json = "{\"orderId\":\"GPA.0000-" + orders + "\",\"packageName\":\"" + packageName + "\",\"productId\":\"" + sku
                    + "\",\"purchaseTime\":" + System.currentTimeMillis() + ",\"purchaseState\":0,\"developerPayload\":"
                    + (developerPayload == null ? "\"\"" : JSONObject.quote(developerPayload)) + ",\"purchaseToken\":\"token" + orders + "\"}";
            String signature = Integer.toHexString(json.hashCode());
            owned.put(sku, new String[]{type, json, signature, "token" + orders});
            lastResult = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", signature);
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(ActivityThread.currentApplication(), orders,
                    new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        @Override
        public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
            for (Map.Entry<String, String[]> e : owned.entrySet()) {
                if (e.getValue()[0].equals(type)) {
                    skus.add(e.getKey());
                    data.add(e.getValue()[1]);
                    signatures.add(e.getValue()[2]);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return bundle;
        }

        @Override
        public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            for (Map.Entry<String, String[]> e : owned.entrySet()) {
                if (e.getValue()[3].equals(purchaseToken) && "inapp".equals(e.getValue()[0])) {
                    owned.remove(e.getKey());
                    return 0;
                }
            }
            return 8;
        }
    }
}
