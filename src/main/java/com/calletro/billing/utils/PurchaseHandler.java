/*
 * Drives in-app purchases and the recovery of unfinished ones, keeping a local purchase-history
 * table in step with each stage. initBilling sets up the billing helper and, once setup succeeds,
 * queries the store inventory; startPurchase and onActivityResult use that helper, so they depend
 * on initBilling having run. A purchase row moves through PURCHASE_STARTED, VERIFICATION_STARTED,
 * VERIFIED and CONSUMED as the purchase, server verification and consume callbacks arrive, and
 * each callback object carries the row id it updates. In restore mode, unconsumed purchases are
 * only re-verified for the user, and the outcome goes to the PurchaseHandlerI listener.
 */
package com.calletro.billing.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.billing.v3.handlers.APConsumeFinishedHandler;
import com.calletro.billing.v3.handlers.APIabSetupFinishedHandler;
import com.calletro.billing.v3.handlers.APPurchaseFinishedHandler;
import com.calletro.billing.v3.handlers.APQueryInventoryFinishedHandler;
import com.calletro.billing.v3.model.APPurchaseHistoryEntry;
import com.calletro.billing.v3.model.APPurchaseHistoryEntry.PurchaseStatus;
import com.calletro.billing.v3.util.APBillingUtil;
import com.calletro.billing.v3.util.IabHelper;
import com.calletro.billing.v3.util.Purchase;
import com.calletro.model.APEndUserProfile;
import com.calletro.model.APVoucherTemplate;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.storefront.model.PurchasableI;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.BillingUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.database.APPurchaseHistoryDBHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PurchaseHandler {

	/**
	 * Created in initBilling and null until then.
	 */
	private IabHelper billingHelper;
	/**
	 * When true, every unconsumed purchase found is only re-verified, and voucherDomainIds is
	 * never read.
	 */
	private boolean restoreMode;
	private PurchaseHandlerI listener;
	private Context context;
	/**
	 * Domain ids the caller still accepts. A found purchase whose payload id is not in this list
	 * is consumed to close it.
	 */
	private ArrayList<String> voucherDomainIds;
	private APPurchaseHistoryDBHandler purchaseHistoryDb;
	/**
	 * Feeds analytics and the notification sent after verification; may be null, as it is in
	 * restore mode.
	 */
	PurchasableI purchasable;
	/**
	 * Account id read once at construction and sent with each verification request.
	 */
	private String userId;

	public PurchaseHandler(Context context, boolean restoreMode, ArrayList<String> voucherDomainIds, PurchasableI purchasable, PurchaseHandlerI listener) {
		this.restoreMode = restoreMode;
		this.listener = listener;
		this.context = context;
		this.voucherDomainIds = voucherDomainIds;
		this.userId = AppData.getAPAccount().getId();
		purchaseHistoryDb = APPurchaseHistoryDBHandler.init(context);
		this.purchasable = purchasable;
	}


	/**
	 * Starts from the item's analytics dictionary when there is one, otherwise from a new map,
	 * then sets four keys. 'Subscriber' holds "true" or "false", taken from the current profile's
	 * subscription state.
	 */
	private Map<String, String> buildAnalyticsParams(Purchase purchase) {
		Map<String, String> analyticsMap;
		if (purchasable != null) {
			analyticsMap = purchasable.getItemDictionaryAnalytics();

		} else {
			analyticsMap = null;
		}

		if (analyticsMap == null) { //could be null in restore mode
			analyticsMap = new HashMap<String, String>();
		}
		analyticsMap.put("Product ID", purchase.getSku());
		analyticsMap.put("Subscriber", APBillingUtil.hasValidSubscription(AppData.getUserProfile()) + "");
		analyticsMap.put("Voucher Template Type", "Subscription");
		analyticsMap.put("Subscription Type", "Renewable");

		return analyticsMap;
	}

	/**
	 * The entry is loaded before the status update, and that loaded object is what gets printed.
	 */
	private void updateHistoryStatus(String entryRowId, PurchaseStatus newStatus) {
		APPurchaseHistoryEntry entry = purchaseHistoryDb.getPurchaseHistoryEntryById(entryRowId);
		purchaseHistoryDb.updatePurchaseStatus(entryRowId, newStatus);
		purchaseHistoryDb.printCurrentStatus(entry);
	}

	private void queryInventory() {

		APBillingUtil.queryInventoryAsync(billingHelper, new APQueryInventoryFinishedHandler() {

			public void onInventoryEmpty() {
				APLogger.error("PurchaseHandler","onInventoryEmpty");
				listener.onInventoryEmpty();
			}

			public void onInventoryQueryFailed() {
				listener.onError();
			}

			// Sorts each unconsumed purchase by the voucher domain id in its developer payload.
			// With no id in the payload, nothing is done and false is returned. With an id but no
			// unfinished history row, a row is created and verification starts. With a row and a
			// listed id, the action depends on the row's status.
			public boolean onUnconsumedPurchaseFound(Purchase purchase) {

				boolean isConsumed = false;
				String signature = purchase.getSignature();
				String payloadString = purchase.getDeveloperPayload();
				boolean isAutoRenewableSubscription = BillingUtil.isARS(purchase);

				// Restore mode bypasses the history table. The purchase is verified for the user,
				// success fires the same notification type as onVerified but with no item, and
				// both outcomes are logged to analytics. true is returned at once, before
				// verification finishes.
				if (restoreMode) {
					//purchase found but it is not listed on cms/server
					APLogger.error("PurchaseHandler","SUBSCRIPTION IS VALID, CMS DIDN'T RECOGNIZE ANY SUBSCRIPTION");
					APBillingUtil.verifyPurchase(new AsyncTaskListener() {

						@Override
						public void onTaskStart() {

						}

						@Override
						public void onTaskComplete(Object o) {
							APEndUserProfile userProf = (APEndUserProfile) o;
							APMessageBroker.getInstance().fireNotificationsByType(268435461, null);
							AnalyticsAgentUtil.logEvent("Restore Purchase: Succeeded", buildAnalyticsParams(purchase));
							listener.onInventoryEmpty();
						}

						@Override
						public void handleException(Exception e) {

							APLogger.error("PurchaseHandler", "Can't verify Subscription on server, purchase id - " + purchase.getOrderId() + ", purchase payload - " + purchase.getDeveloperPayload());
							AnalyticsAgentUtil.logEvent("Restore Purchase: Did Not Succeed", buildAnalyticsParams(purchase));
							listener.onError();
						}
					}, purchase, userId);
					return true;
				}

				String voucherDomainId = APBillingUtil.getVoucherDomainIdFromParams(payloadString);

				if (voucherDomainId != null) {

					APPurchaseHistoryEntry entry = purchaseHistoryDb.getUnfinishedPurchaseHistoryEntryByVoucherDomainId(voucherDomainId);
					if (entry != null) {

						// A row stuck at PURCHASE_STARTED or VERIFICATION_STARTED is verified
						// again, which moves it forward through VerificationListener.
						if (voucherDomainIds.contains(voucherDomainId)) {
							PurchaseStatus status = entry.getPurchaseStatus();
							Log.e("PurchaseHandler", "Status - " + status);
							switch (status) {
								case PURCHASE_STARTED:
									APBillingUtil.verifyPurchase(new VerificationListener(purchase, entry.getRowId()), purchase, userId);
									isConsumed = true;
									break;
								case VERIFICATION_STARTED:
									APBillingUtil.verifyPurchase(new VerificationListener(purchase, entry.getRowId()), purchase, userId);
									isConsumed = true;
									break;
								case VERIFIED:
									// Auto-renewable subscriptions are left unconsumed, so
									// isConsumed stays false for them.
									if (!isAutoRenewableSubscription) {
										IabHelper.OnConsumeFinishedListener consumeFinishedListener = APBillingUtil.getConsumeFinishedListener(new ConsumeHandler(entry.getRowId()));
										billingHelper.consumeAsync(purchase, consumeFinishedListener);
										isConsumed = true;
									}
									break;
								// Any status not listed above counts as handled, and no further
								// call is made.
								default:
									isConsumed = true;
							}
						} else {
							// unknown voucher domain id: consume the purchase to close it
							IabHelper.OnConsumeFinishedListener consumeFinishedListener = APBillingUtil.getConsumeFinishedListener(new ConsumeHandler(entry.getRowId()));
							billingHelper.consumeAsync(purchase, consumeFinishedListener);
						}

					} else {
						// The new row is built from the purchase's own order id, sku, signature
						// and payload, so verification updates it like a row written by
						// startPurchase.
						String timeStamp = APBillingUtil.getTimeStampFromParams(payloadString);
						APPurchaseHistoryEntry apPurchaseHistoryEntry = APPurchaseHistoryEntry.createPurchaseHistoryEntry(purchase.getOrderId(), purchase.getSku(),
								PurchaseStatus.PURCHASE_STARTED.toString(), signature, timeStamp, voucherDomainId, payloadString);
						long historyEntryId = purchaseHistoryDb.insert(apPurchaseHistoryEntry);

						APBillingUtil.verifyPurchase(new VerificationListener(purchase, String.valueOf(historyEntryId)), purchase, userId);
					}

				}
				return isConsumed;
			}
		});
	}

	/**
	 * Setup is asynchronous. Only a successful setup leads to the inventory query; on failure a
	 * not-supported dialog is shown and the listener gets no callback.
	 */
	public void initBilling() {

		APIabSetupFinishedHandler finishedHandler = new APIabSetupFinishedHandler() {

			public void onIabSetupSucceeded() {
				queryInventory();

			}

			public void onIabSetupFailed() {
				APBillingUtil.showInappBillingNotSupportedDialog(context);
			}
		};
		billingHelper = APBillingUtil.initBillingHelper(context, finishedHandler);
	}

	/**
	 * Writes a PURCHASE_STARTED row with no order id or signature before launching the flow, and
	 * passes the voucher params as the developer payload. That payload is what lets queryInventory
	 * match a later unconsumed purchase to this row through its domain id. context is cast to
	 * Activity, and request code 10 is what onActivityResult will receive for this flow.
	 */
	public void startPurchase(APVoucherTemplate voucherTemplate, PurchasableI purchasableItem) {

		// The value must equal "true" exactly. Any other value, including null, launches a
		// one-time product flow.
		boolean isArs = "true".equals(voucherTemplate.getIs_ars());
		String domainId = APBillingUtil.getVoucherDomainIdFromParams(voucherTemplate.getVoucherParams());
		String timeStamp = APBillingUtil.getTimeStampFromParams(voucherTemplate.getVoucherParams());
		String productId =  voucherTemplate.getMarket_product_identifier();

		APPurchaseHistoryEntry purchaseHistoryEntry = APPurchaseHistoryEntry.createPurchaseHistoryEntry(null,
				productId, PurchaseStatus.PURCHASE_STARTED.toString(), null, timeStamp,
				domainId, voucherTemplate.getVoucherParams());
		long insertId = purchaseHistoryDb.insert(purchaseHistoryEntry);

		// purchasableItem must be non-null here, unlike the purchasable field.
		Map<String, String> analyticsMap = purchasableItem.getItemDictionaryAnalytics();
		analyticsMap.put("Product ID", productId);

		IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = APBillingUtil.getPurchaseFinishedListener(new PurchaseFinishedHandler(String.valueOf(insertId)),analyticsMap);

		if (!isArs) {
			billingHelper.launchPurchaseFlow((Activity) context, productId,10, purchaseFinishedListener, voucherTemplate.getVoucherParams());
		} else {
			billingHelper.launchSubscriptionPurchaseFlow((Activity) context, productId, 10, purchaseFinishedListener, voucherTemplate.getVoucherParams());
		}

		AnalyticsAgentUtil.logEvent("purchase started", analyticsMap);
	}

	/**
	 * The hosting activity forwards its results here so the billing helper can finish the flow
	 * launched with request code 10; the returned value is the helper's answer.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

		return billingHelper.handleActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Carries one purchase and its history row id through server verification. Start marks the row
	 * VERIFICATION_STARTED; success marks it VERIFIED, notifies with the item and, for anything
	 * but an auto-renewable subscription, starts a consume whose handler later marks CONSUMED.
	 */
	public class VerificationListener implements AsyncTaskListener {

		private Purchase purchase;
		private String rowId;

		public VerificationListener(Purchase purchase, String rowId) {
			this.purchase = purchase;
			this.rowId = rowId;
		}

		public void onTaskStart() {

			Log.d("PurchaseHandler", "APStorefront::BillingListener Start");
			updateHistoryStatus(rowId, PurchaseStatus.VERIFICATION_STARTED);
		}

		public void onTaskComplete(Object resultObject) {

			onVerified(((APEndUserProfile) resultObject));
		}

		public void onVerified(APEndUserProfile userProf) {

			Log.d("PurchaseHandler", "APStorefront::BillingListener Success " + purchase);
			updateHistoryStatus(rowId, PurchaseStatus.VERIFIED);
			APMessageBroker.getInstance().fireNotificationsByType(268435461, purchasable);

			if (!BillingUtil.isARS(purchase)) // auto-renewable subscriptions are not consumed
			{
				IabHelper.OnConsumeFinishedListener consumeFinishedListener = APBillingUtil.getConsumeFinishedListener(new ConsumeHandler(rowId));
				billingHelper.consumeAsync(purchase, consumeFinishedListener);
			}

		}

		/**
		 * Failure only broadcasts an error notification. The row keeps VERIFICATION_STARTED, which
		 * the inventory path verifies again when it finds the purchase.
		 */
		public void handleException(Exception e) {
			APMessageBroker.getInstance().fireNotificationsByType(268435464, null);
		}
	}

	private class PurchaseFinishedHandler implements APPurchaseFinishedHandler {

		private String rowId;

		public PurchaseFinishedHandler(String rowId) {
			this.rowId = rowId;
		}

		/**
		 * Records the store's order id on the row written by startPurchase before verifying.
		 */
		public void onIabPurchaseSucceeded(Purchase purchase) {

			purchaseHistoryDb.updatePurchaseOrderId(rowId, purchase.getOrderId());
			APBillingUtil.verifyPurchase(new VerificationListener(purchase, rowId), purchase, userId);
		}

		/**
		 * Removes the row so it is not later treated as unfinished. flagEndAsync marks the
		 * helper's async operation as ended, so another flow can start.
		 */
		public void onIabPurchaseFailed() {
			purchaseHistoryDb.deletePurchaseEntry(rowId);
			billingHelper.flagEndAsync();

		}
	}

	private class ConsumeHandler implements APConsumeFinishedHandler {

		private String rowId;

		public ConsumeHandler(String rowId) {
			this.rowId = rowId;
		}

		public void onIabConsumeSucceeded() {
			Log.d("PurchaseHandler", "Consume Succeeded");
			updateHistoryStatus(rowId, PurchaseStatus.CONSUMED);
		}

		/**
		 * Only logs. The row stays VERIFIED, which the inventory path consumes again if the
		 * purchase is still unconsumed.
		 */
		public void onIabConsumeFailed() {
			Log.d("PurchaseHandler", "Consume Failed");
		}
	}

	/**
	 * onInventoryEmpty also reports a completed restore, and SubscriptionChecker uses it when
	 * nothing needs restoring.
	 */
	public interface PurchaseHandlerI {

		public void onError();

		public void onInventoryEmpty();
	}
}
