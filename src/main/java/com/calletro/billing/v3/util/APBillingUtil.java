package com.calletro.billing.v3.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.CustomApplication;
import com.calletro.billing.v3.handlers.APConsumeFinishedHandler;
import com.calletro.billing.v3.handlers.APIabSetupFinishedHandler;
import com.calletro.billing.v3.handlers.APPurchaseFinishedHandler;
import com.calletro.billing.v3.handlers.APQueryInventoryFinishedHandler;
import com.calletro.billing.v3.model.IabVoucherParams;
import com.calletro.billing.v3.util.IabHelper.OnConsumeFinishedListener;
import com.calletro.billing.v3.util.IabHelper.OnIabPurchaseFinishedListener;
import com.calletro.billing.v3.util.IabHelper.QueryInventoryFinishedListener;
import com.calletro.loader.json.APBillingLoader;
import com.calletro.model.APEndUserProfile;
import com.calletro.model.APVoucher;
import com.calletro.model.APVoucherTemplate;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;

import java.sql.Date;
import java.text.DateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers around IabHelper. They build listeners that turn billing results into handler
 * callbacks and analytics events, and they look up vouchers on the current user profile.
 */
public class APBillingUtil {

//  Logger instance
	private static String TAG = APBillingUtil.class.getSimpleName();

//  On Purchase Response
	public static final int PURCHASE_REQUEST_CODE = 10;
	
//  Voucher Domain Type
	private static final String APPLICATION_SUBSCRIPTION_DOMIAN_TYPE = "App";


	/**
	 * Return user's active subscription's expiration date.
	 * In case the user has no active application-level voucher, return {@code null}.
	 *
	 * @return	Expiration date (String)
	 */

	public static String getAppSubscriptionExpirationDate() {

		String resultDate = null;

		// A voucher with the App domain type must exist and also pass the date check before its
		// expiry is formatted.
		if (isValidAppSubscription()) {
			APVoucher apVoucher = getApplicationSubscriptionVoucher();

			if (DateUtil.isVoucherValid(apVoucher)) {
				// A parse or format failure leaves the result null, the same as having no
				// subscription.
				try {
					resultDate = DateUtil.getSimpaleDateAsString(DateUtil.parseServerDate(apVoucher.getExpires_at()));
				} catch (Exception e) {

				}
			}
		}

		return resultDate;
	}


	/**
	 * Returns the first voucher of the App domain type, without checking its dates; null when the
	 * profile has none.
	 */
	public static APVoucher getApplicationSubscriptionVoucher() {

		for (APVoucher voucher : AppData.getUserProfile().getVouchers()) {

			if (APPLICATION_SUBSCRIPTION_DOMIAN_TYPE.equals(voucher.getVoucher_domain_type())) {
				return voucher;
			}
		}

		return null;
	}


	/**
	 * Called to notify we finished consuming a product
	 *
	 * @param handler
	 *
	 * @return	OnConsumeFinishedListener
	 */

	public static OnConsumeFinishedListener getConsumeFinishedListener(final APConsumeFinishedHandler handler) {

		OnConsumeFinishedListener listener = new OnConsumeFinishedListener() {

			public void onConsumeFinished(Purchase inventory, IabResult result) {

				if (result.isFailure()) {

					Log.d(TAG, "Consume Failed for purchase SKU: " + inventory.getSku());

					handler.onIabConsumeFailed();

				} else {

					Log.d(TAG, "Item Consumed");
					handler.onIabConsumeSucceeded();
				}
			}
		};

		return listener;
	}


	public static OnIabPurchaseFinishedListener getPurchaseFinishedListener(final APPurchaseFinishedHandler handler) {

		return getPurchaseFinishedListener(handler, null);
	}


	/**
	 * Notifies the listener that the purchaser completed Google's in-app purchase flow,
	 * and passes the corresponding {@code Purchase} object.
	 *
	 * @param handler
	 * @param extraParams
	 *
	 * @return	OnIabPurchaseFinishedListener
	 */

	public static OnIabPurchaseFinishedListener getPurchaseFinishedListener(final APPurchaseFinishedHandler handler,
		final Map<String, String> extraParams
	) {

		OnIabPurchaseFinishedListener listener = new OnIabPurchaseFinishedListener() {

			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

				// Analytics events on failure are sent only when extraParams is given; the handler
				// is told of the failure either way.
				if (result.isFailure()) {
					//	mark purchase failure
					if (extraParams != null) {
						// A message carrying the -1005 response is treated as the user cancelling,
						// so it is logged as a cancel rather than as an error.
						if (result.getMessage().contains("-1005")) {
							//	user cancelled the purchase
							AnalyticsAgentUtil.logEvent("Cancel Purchase", extraParams);
						} else {
							// The error code and message are merged into the caller's extraParams
							// map, so that map keeps these two keys after this call.
							Map<String, String> errorParams = new HashMap<String, String>();
							errorParams.put("Error Code ID", result.getResponse()+"");
							errorParams.put("Error Message", result.getMessage());
							extraParams.putAll(errorParams);
							AnalyticsAgentUtil.logEvent("Receive Error in Purchase Process", extraParams);
						}
					}
					handler.onIabPurchaseFailed();
				} else {
					//	mark purchase success
					AnalyticsAgentUtil.logEvent("Complete Purchase", extraParams);
					handler.onIabPurchaseSucceeded(purchase);
				}
			}
		};

		return listener;
	}
	
	/**
	 * Returns user's active subscription's expiration date.
	 * Return null if no active subscription was found
	 * 
	 * @param endUser
	 * @return
	 */
	@Deprecated
	public static String getSubscriptionExpirationDate(APEndUserProfile endUser) {
		
		APVoucher apVoucher = getUserVoucher(endUser);
        if (apVoucher != null) {
        	return DateFormat.getDateInstance(DateFormat.LONG, CustomApplication.getApplicationLocale()).format(new Date(Date.parse(apVoucher.getExpires_at())));
        }
        else
        	return null;
	}

	
	
	/**
	 * Parse IAP purchase request timestamp fron input voucher params in JSON format
	 *  
	 * @param voucherParams
	 * @return
	 */
	public static String getTimeStampFromParams(String voucherParams) {
		
		IabVoucherParams params = SerializationUtils.<IabVoucherParams> fromJson(
			voucherParams, IabVoucherParams.class
		);
		
		return params.getTimestamp();
	}

	
	/**
	 * Find end-users valid user-level voucher.  In case of more than one valid voucher, the last valid voucher found
	 * is returned.  In case of no valid vouchers {@code null} is returned.
	 * 
	 * @param endUser the end-user
	 * @return valid user-level voucher (or {@code null} if no valid user-level voucher exists)
	 */
	@Deprecated
	public static APVoucher getUserVoucher(APEndUserProfile endUser) {
		
		APVoucher result = null;
		
		// Each later valid voucher replaces the earlier one, so the last valid voucher in list
		// order wins.
		for (APVoucher voucher : endUser.getVouchers()) {		
			if (DateUtil.isVoucherValid(voucher)) {
				result = voucher;
			}
		}
		
		return result;
	}
	
	
	
	/**
	 * Parse IAP purchase request voucher domain id fron input voucher params in JSON format
	 *  
	 * @param voucherParams
	 * @return
	 */
	public static String getVoucherDomainIdFromParams(String voucherParams) {
		
		String params = null;		// default
		
		IabVoucherParams voucher = SerializationUtils.<IabVoucherParams> fromJson(
		    voucherParams, IabVoucherParams.class
		);
		
		// A parse that yields no object gives a null domain id.
		if (voucher != null) {
			params = voucher.getVoucherDomainId();
		}
		
		return params;
	}

	
	
	/**
	 * Parse IAP purchase request voucher domain type fron input voucher params in JSON format
	 *  
	 * @param voucherParams
	 * @return
	 */
	public static String getVoucherDomainTypeFromParams(String voucherParams) {
		
		IabVoucherParams voucher = SerializationUtils.<IabVoucherParams> fromJson(
				voucherParams, IabVoucherParams.class
		);
		
		return voucher.getVoucherDomainType();
	}
	
	
	
	/**
	 * Returns {@code true} had valid subscription exist.
	 * 
	 * @param endUser
	 * @return
	 */
	@Deprecated
	public static boolean hasValidSubscription(APEndUserProfile endUser) {
		
		// True only when getUserVoucher finds a voucher that passes the date check and it has an
		// expiry date that can be formatted.
		return getSubscriptionExpirationDate(endUser) != null;
	}

	
	/**
	 * Creates the billing helper and starts its setup, reporting the result to the given handler.
	 * 
	 * @param context
	 * @return
	 */
	
	public static IabHelper initBillingHelper(
		final Context context, final APIabSetupFinishedHandler listener
	) {

		// compute your public key and store it in base64EncodedPublicKey
		String base64EncodedPublicKey = "";

		// initiate Google Play BillingHelper
		IabHelper billingHelper = new IabHelper(context, base64EncodedPublicKey);

		// Initial  Google Play Billing Helper
		billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			public void onIabSetupFinished(IabResult result) {

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.d(TAG, "Problem setting up In-app Billing: " + result);
					listener.onIabSetupFailed();
				} else {
					// Hooray, IAB is fully set up.
					listener.onIabSetupSucceeded();
				}
			}
		});

		return billingHelper;
	}


	/**
	 * This checks only the domain type, not the dates; the date check happens in the caller.
	 */
	private static boolean isValidAppSubscription() {

		for (APVoucher voucher : AppData.getUserProfile().getVouchers()) {

			if (APPLICATION_SUBSCRIPTION_DOMIAN_TYPE.equals(voucher.getVoucher_domain_type())) {
				return true;
			}
		}

		return false;
	}
	

	/**
	 * True when the product id matches an enabled subscription voucher template on the current
	 * account.
	 */
	public static boolean isValidSubscription(String productId) {
		
		for (APVoucherTemplate voucherTemplate: AppData.getAPAccount().getEnabledSubscriptionVoucherTemplates()) {
			if (voucherTemplate.getProduct_identifier().equals(productId)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Queries Google Play for unconsumed purchases, and pass them to the given handler.
	 *
	 * @param helper
	 * @param handler
	 */

	public static void queryInventoryAsync(IabHelper helper, final APQueryInventoryFinishedHandler handler) {

		QueryInventoryFinishedListener listener = new QueryInventoryFinishedListener() {

			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

				if (result.isFailure()) {
					handler.onInventoryQueryFailed();
					Log.d(TAG, "Query Inventory Failed");
				} else {

					// A successful query with a null inventory reaches no handler callback at all.
					if (inventory != null) {

						List<String> skuList = inventory.getAllOwnedSkus();

						if (skuList.size() > 0) {

							// Each owned purchase is offered to the handler until one call returns
							// true; after that the rest are skipped. If no call returns true, the
							// inventory is reported as empty.
							boolean checked = false;

							for (String sku : skuList) {

								Purchase purchase = inventory.getPurchase(sku);

								if (purchase != null) {

									if (!checked) {
										if (!handler.onUnconsumedPurchaseFound(purchase)) {
											checked = false;
										} else {
											checked = true;
										}
									}
								}
							}

							if (!checked) {
								handler.onInventoryEmpty();
							}
						}else {
							handler.onInventoryEmpty();
						}
					}
				}
			}
		};

		// The first argument asks Google Play for SKU details as well as owned purchases; null
		// adds no extra SKUs to the query.
		helper.queryInventoryAsync(true, null, listener);
	}

	
	/**
	 * The OK button also finishes the host when it is an Activity.
	 */
	public static void showInappBillingNotSupportedDialog(final Context context) {

		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(StringUtil.getTextFromKey("storefront_cannot_connect_title"))
					.setMessage(StringUtil.getTextFromKey("storefront_cannot_connect_message"))
					.setPositiveButton(StringUtil.getTextFromKey("ok_btn"), new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (context instanceof Activity) {
								((Activity) context).finish();
							}
						}

					});
			builder.show();
		}catch (Throwable exception) {

		}
	}

	
	
	/**
	 * Sends the purchase to the server for verification
	 * 
	 * @param asyncTaskListener
	 * @param purchase
	 * @param transactionId
	 */
	public static void verifyPurchase(AsyncTaskListener<APEndUserProfile> asyncTaskListener, Purchase purchase, String transactionId) {
		
		// The developer payload is sent to the loader along with the purchase and the transaction
		// id.
		String payload = purchase.getDeveloperPayload();
		APBillingLoader apbl = new APBillingLoader(asyncTaskListener, transactionId, purchase, payload);
		apbl.loadBean();
	}
}
