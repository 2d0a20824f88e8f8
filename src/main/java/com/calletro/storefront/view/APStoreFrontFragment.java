/*
 * Fragment that shows the store front for one purchasable item taken from its arguments. After
 * inflation it finds the APStorefrontView, wires an optional cancel button, and hands the item to
 * that view. If an app subscription expiration date exists, it only shows a title with that date;
 * otherwise it creates a StoreFrontPresenter, which fills the screen through the StoreFrontViewI
 * callbacks (title, subtitle, description, auth providers, vouchers, redeem vouchers). Activity
 * results and new intents from the host activity are passed straight to the view.
 */
package com.calletro.storefront.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calletro.billing.v3.util.APBillingUtil;
import com.calletro.model.APAuthenticationProvider;
import com.calletro.model.APVoucherTemplate;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.storefront.StoreFrontUtil;
import com.calletro.storefront.model.PurchasableI;
import com.calletro.storefront.presenters.StoreFrontPresenter;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.CustomTextView;

import java.util.List;
import java.util.Map;

public class APStoreFrontFragment extends Fragment implements StoreFrontViewI {
    private static final String TAG = APStoreFrontFragment.class.getSimpleName();

    /**
     * Key shared by the fragment arguments and the activity's launch intent extras.
     */
    public static final String PURCHASABLE_ITEM = "purchasable_item";

    PurchasableI purchasable;
    APStorefrontView storefrontView;

    StoreFrontPresenter presenter;

    /**
     * Does the same as the activity's back press, without the cancel analytics; the isFinishing
     * check stops a second finish.
     */
    private class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!getActivity().isFinishing()) {
                APMessageBroker.getInstance().fireNotificationsByType(268435463, null);
                getActivity().setResult(268435463);
                getActivity().finish();
            }
        }
    }

    private void bindCancelButton(View storefrontView) {
        // Looked up inside the storefront view, so the button must be a child of it; a layout
        // without it is tolerated.
        View cancelButton = storefrontView.findViewById(OSUtil.getResourceId("storefront_cancel_button"));
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new CancelClickListener());
        }
    }

    /**
     * set a text to textview, or hide it if empty.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (textView != null) {
            // Empty text hides the view with GONE, which removes it from layout; a null view is
            // ignored.
            if (!StringUtil.isEmpty(text)) {
                textView.setText(text);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    public static APStoreFrontFragment newInstance(PurchasableI purchasableItem) {
        Bundle args = new Bundle();
        // putSerializable takes a Serializable, so PurchasableI must be one; the same item is
        // later read back in onCreateView.
        args.putSerializable(PURCHASABLE_ITEM, purchasableItem);

        APStoreFrontFragment fragment = new APStoreFrontFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Relies on onViewCreated having set storefrontView; every StoreFrontViewI callback below
        // uses the same field.
        return storefrontView.handleActivityResult(requestCode, resultCode, data);
    }

    public boolean handleNewIntent(Intent intent) {
        return storefrontView.handleNewIntent(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments purchasable stays null and is passed on as null to the view and
            // presenter.
            purchasable = (PurchasableI) args.getSerializable(PURCHASABLE_ITEM);
        }
        return inflater.inflate(OSUtil.getLayoutResourceIdentifier("ap_storefront_fragment"), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning to the screen records it again.
        StoreFrontUtil.onStoreFrontCreatedAnalytics(purchasable);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final View storefrontView = view;
        // The local holds the fragment root while the field holds the child view; the cast needs
        // an APStorefrontView with this id in the layout.
        this.storefrontView = (APStorefrontView) storefrontView.findViewById(OSUtil.getResourceId("ap_storefront_view"));

        bindCancelButton(this.storefrontView);
        this.storefrontView.setPurchasableItem(purchasable);

        String subscriptionExpirationDate = APBillingUtil.getAppSubscriptionExpirationDate();
        // Example: a date D gives the title text for key subscription_valid_until, a space, then
        // D; no presenter is created then, so no voucher data or billing setup reaches the view.
        if (StringUtil.isNotEmpty(subscriptionExpirationDate)) {
            String title = StringUtil.getTextFromKey("subscription_valid_until") + " " + subscriptionExpirationDate;
            showTitle(title);
        } else {
            presenter = new StoreFrontPresenter(this, purchasable);
            presenter.init(getActivity());
        }
    }

    @Override
    public void setAuthProvidersAdapter(List<APAuthenticationProvider> authProviders) {
        storefrontView.setAuthProvidersAdapter(authProviders);
    }

    @Override
    public void setRedeemVouchersAdapter(Map<String, String> redeemVouchers) {
        storefrontView.setRedeemVouchers(redeemVouchers);
    }

    @Override
    public void setVouchersAdapter(List<APVoucherTemplate> vouchers) {
        // The view's setVouchersData also creates and starts its purchase handler, so this call
        // starts billing.
        storefrontView.setVouchersData(vouchers);
    }

    @Override
    public void showDescription(String description) {
        // setTextOrHide takes a TextView, so CustomTextView must be a TextView subtype.
        CustomTextView descriptionView = (CustomTextView) storefrontView.findViewById(OSUtil.getResourceId("storefront_description"));
        setTextOrHide(descriptionView, description);
    }

    @Override
    public void showSubTitle(String subTitle) {
        TextView subTitleView = (TextView) storefrontView.findViewById(OSUtil.getResourceId("storefront_subtitle"));
        setTextOrHide(subTitleView, subTitle);
    }

    @Override
    public void showTitle(String title) {
        TextView titleView = (TextView) storefrontView.findViewById(OSUtil.getResourceId("storefront_title"));
        setTextOrHide(titleView, title);
    }
}
