/*
 * Posts a completed Google Play purchase (data, signature and voucher parameters) to the account's
 * checkout purchases endpoint, and turns the reply into the end-user profile. The constructor
 * replaces the caller's listener with a forwarding wrapper that also logs failures to analytics.
 * On success, handleLoadResult stamps the account id on the profile and stores it in AppData. It
 * then logs a creation event and fires a message-broker notification.
 */
package com.calletro.loader.json;

import android.net.Uri;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.billing.v3.util.Purchase;
import com.calletro.loader.APLoaderRequestsHelper;
import com.calletro.model.APEndUserProfile;
import com.calletro.model.APModel;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.HashMap;

public class APBillingLoader extends APLoader {
	private static final String CHECKOUT_PURCHESES_JSON = "google_checkout_purchases.json";

	public APEndUserProfile end_user_profile;
	public String accountId;
	/**
	 * The caller's listener, which every callback of ForwardingTaskListener passes through to.
	 */
	AsyncTaskListener originalAsyncTaskListener;
	/**
	 * Only the Purchase-based constructor sets this. With raw data and signature it stays null,
	 * and the analytics event carries no purchase details.
	 */
	protected Purchase purchase;

	private class ForwardingTaskListener implements AsyncTaskListener{

		@Override
		public void onTaskStart() {
			originalAsyncTaskListener.onTaskStart();
		}

		@Override
		public void onTaskComplete(Object result) {
			originalAsyncTaskListener.onTaskComplete(result);
		}

		@Override
		public void handleException(Exception ex) {
			// The caller is told first. Then the exception's class name and message go into the
			// failure event.
			originalAsyncTaskListener.handleException(ex);

			HashMap<String, String> params = new HashMap<>(2);
			params.put("Type", ex.getClass().getSimpleName());
			params.put("Message",ex.getMessage());

			AnalyticsAgentUtil.logEvent("Purchase Process Voucher Creation Failed", params);
		}

	}

	public APBillingLoader(AsyncTaskListener asyncTaskListener, String accId, Purchase purchase, String voucher_template_id) {
		this(asyncTaskListener, accId, purchase.getOriginalJson(), purchase.getSignature(), voucher_template_id);
		// Assigned only after the delegated constructor has already built the URL.
		this.purchase = purchase;
	}

	public APBillingLoader(AsyncTaskListener asyncTaskListener, String accId, String inapp_data, String inapp_signature, String voucher_template_id) {
		super(asyncTaskListener, true);
		// Overrides the listener stored by the super constructor, so every outcome passes through
		// the forwarder.
		this.asyncTaskListener = new ForwardingTaskListener();
		originalAsyncTaskListener = asyncTaskListener;
		accountId = accId;

		// Compile the list of the URI elements
		Uri.Builder builder = new Uri.Builder();
		builder
			.scheme(APLoaderRequestsHelper.getUriScheme())
			.encodedAuthority(APLoaderRequestsHelper.getUriAuthority())
			.appendPath("v12")
			.appendPath("accounts")
			.appendPath(accountId)
			.appendPath(CHECKOUT_PURCHESES_JSON);

		queryUrl = builder.build().toString();

		HashMap<String, String> params = new HashMap<>();
		//google_checkout_purchase[inapp_data] = <data_json_object>
		//google_checkout_purchase[inapp_signature]= <data_signature>
		//google_checkout_purchase[voucher_params] = <voucher_params>

		params.put("google_checkout_purchase[inapp_data]",inapp_data);
		params.put("google_checkout_purchase[inapp_signature]",inapp_signature);
		params.put("google_checkout_purchase[voucher_params]", voucher_template_id);

		// Adds the three google_checkout_purchase fields to the endpoint URL.
		queryUrl = APLoader.prepareQueryURL("", queryUrl, params, true, this);

		APLogger.debug(TAG, "Url " + queryUrl);
	}

	@Override
	public APModel getBean() {
		return end_user_profile;
	}

	@Override
	protected void handleLoadResult(APLoader loader) {
		end_user_profile = (APEndUserProfile) loader.getBean();
		// The account id is not part of the returned profile, so it is copied from this loader
		// before the profile is stored globally.
		end_user_profile.setAccountId(accountId);
		AppData.setUserProfile(end_user_profile);

		HashMap<String, String> params = new HashMap<>();

		// Order id, SKU and developer payload are only known when a Purchase object was given. The
		// payload is reported under "Voucher Template ID".
		if(purchase != null) {
			params.put("Order ID", purchase.getOrderId());
			params.put("Product ID", purchase.getSku());
			params.put("Voucher Template ID", purchase.getDeveloperPayload());
		}

		AnalyticsAgentUtil.logEvent("Purchase Process Voucher Created", params);

		// The same params map used for the analytics event is passed along with the notification.
		APMessageBroker.getInstance().fireNotificationsByType(
				268435484, params);

	}

}
