/*
 * Custom RelativeLayout that lists store front options in a RecyclerView backed by
 * APStoreFrontAdapter, which gets auth providers, vouchers and redeem vouchers. The adapter's
 * click callbacks start authorization through an auth handler, start a purchase through a
 * PurchaseHandler, or launch the redeem activity. setVouchersData stores the vouchers, gathers
 * their IDs and builds the PurchaseHandler; its onInventoryEmpty callback is what finally passes
 * the vouchers to the adapter. Activity results are offered in turn to the purchase handler, the
 * auth handler and the redeem request code.
 */
package com.calletro.storefront.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.calletro.authprovider.AuthenticationProviderBaseHandler;
import com.calletro.authprovider.AuthenticationProviderUtil;
import com.calletro.billing.APRedeem;
import com.calletro.billing.utils.PurchaseHandler;
import com.calletro.model.APAuthenticationProvider;
import com.calletro.model.APVoucherTemplate;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.storefront.StoreFrontUtil;
import com.calletro.storefront.model.PurchasableI;
import com.calletro.storefront.view.adapter.APStoreFrontAdapter;
import com.calletro.util.OSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class APStorefrontView extends RelativeLayout implements PurchaseHandler.PurchaseHandlerI, StoreFrontViewPurchaseI {

    APStoreFrontAdapter adapter;
    PurchaseHandler purchaseHandler;

    /**
     * Kept until the purchase handler calls onInventoryEmpty, which passes them to the adapter.
     */
    private List<APVoucherTemplate> vouchers;
    /**
     * IDs from every non-null setVouchersData call are appended here and the list is never
     * cleared.
     */
    private ArrayList<String> voucherIds;

    PurchasableI purchasableItem;
    private AuthenticationProviderBaseHandler authHandler;

    /**
     * Called from onFinishInflate, once the child views exist and the adapter has been built.
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    public final static String TAG = APStorefrontView.class.getSimpleName();


    public APStorefrontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The adapter is created here, before inflation finishes, so setupRecyclerView can attach
        // it.
        adapter = new APStoreFrontAdapter(this);
        voucherIds = new ArrayList<>();
    }

    private void collectVoucherIds(List<APVoucherTemplate> voucherList) {
        for (APVoucherTemplate voucher : voucherList) {
            voucherIds.add(voucher.getId());
        }
    }

    private boolean handleVoucherResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        // Only request code 2022 is claimed; resultCode itself becomes the broker message type,
        // and the RESULT_PARAMS extra becomes the payload.
        if (2022 == requestCode) {
            handled = true;
            // Forward the redeem result to the message broker
            APMessageBroker.getInstance().fireNotificationsByType(resultCode, data.getExtras().getSerializable(StoreFrontUtil.RESULT_PARAMS));
        }
        return handled;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // First true wins: the purchase handler (only when data is non-null), then the auth
        // handler, then the redeem result.
        return (null != this.purchaseHandler && null != data &&
                this.purchaseHandler.onActivityResult(requestCode, resultCode, data)) ||
                (null != authHandler &&
                        authHandler.handleActivityResult(resultCode, data)) || handleVoucherResult(requestCode, resultCode, data);
    }

    public boolean handleNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent( intent=" + intent.getDataString());
        // Returns true only when an auth handler exists and its handleActivityResult with
        // RESULT_OK returns false.
        return null != authHandler && !authHandler.handleActivityResult(Activity.RESULT_OK, intent);
    }

	@Override
	public void onAuthenticationItemClicked(APAuthenticationProvider authProvider) {
        // The helper may return null for a provider; the authorization analytics event is recorded
        // either way.
        authHandler = AuthenticationProviderUtil.getAuthHandlerInstance(authProvider, getContext(), purchasableItem.getPurchasableItem());
        if (null != authHandler) {
            authHandler.startAuthorization(null);
        }
        StoreFrontUtil.onclickedAnalytics(StoreFrontUtil.StoreFrontAnalyticsAction.Authorization, authProvider.getStorefrontTitle());
	}

	@Override
	public void onError() {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View recyclerView = findViewById(OSUtil.getResourceId("storefront_recycler_view"));
		setupRecyclerView((RecyclerView) recyclerView);
	}

	@Override
	public void onInventoryEmpty() {
		// vouchers stays null here if setVouchersData only ever received null.
		adapter.setVouchersData(vouchers);
	}

	@Override
	public void onPurchaseItemClicked(APVoucherTemplate voucher) {
        // Relies on setVouchersData having created purchaseHandler before any purchase click.
        purchaseHandler.startPurchase(voucher, purchasableItem);
        StoreFrontUtil.onclickedAnalytics(StoreFrontUtil.StoreFrontAnalyticsAction.Purchase, voucher.getName());
    }

	@Override
	public void onRedeemItemClicked(String voucherKey) {
        APRedeem.launchRedeemAuthActivity(getContext(), voucherKey, purchasableItem);
        StoreFrontUtil.onclickedAnalytics(StoreFrontUtil.StoreFrontAnalyticsAction.RedeemVoucher, voucherKey);
    }

	public void setAuthProvidersAdapter(List<APAuthenticationProvider> authProvidersData) {

		if (null != authProvidersData) {
			adapter.setAuthProvidersData(authProvidersData);
		}
    }

    public void setPurchasableItem(PurchasableI purchasable) {
        this.purchasableItem = purchasable;
    }

    public void setRedeemVouchers(Map<String, String> voucherString) {
        if (null != voucherString) {
            adapter.setRedeemVoucherData(voucherString);
        }
    }

    public void setVouchersData(List<APVoucherTemplate> voucherData) {
        if (null != voucherData) {
            collectVoucherIds(voucherData);
            vouchers = voucherData;
        }
        // A new handler is built and billing started on every call, even for null data, using all
        // IDs gathered so far.
        purchaseHandler = new PurchaseHandler(getContext(), false, voucherIds, purchasableItem, this);
        purchaseHandler.initBilling();
    }

}
