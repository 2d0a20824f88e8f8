/*
 * Hosts the store front screen for one purchasable item read from the launch intent, placing a
 * store-front fragment into a frame, or finishing at once with a result code when the item is
 * missing. Activity results go first to the parent lock controller, then to the fragment, and only
 * then to the framework default. While started, it listens on the message broker for one message
 * type and finishes itself when that message arrives. A back press fires a broker notification and
 * sets that same code as the result, and the chosen orientation survives recreation through saved
 * state.
 */
package com.calletro.storefront.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.parentlock.APParentLockControllerI;
import com.calletro.parentlock.APParentLockControllerImp;
import com.calletro.storefront.StoreFrontUtil;
import com.calletro.storefront.model.PurchasableI;
import com.calletro.util.OSUtil;

public class APStoreFrontActivity extends APBaseFragmentActivity implements IAPBrokerListener {

    private static final String TAG = APStoreFrontActivity.class.getSimpleName();
    /**
     * Request code used when the store front is started for a result, so the caller can match it
     * in its own onActivityResult.
     */
    public static final int STORE_FRONT_REQUEST_CODE = 2021;
    /**
     * Bundle key under which onSaveInstanceState stores the orientation; onCreate reads it back.
     */
    public static final String STORE_FRONT_ORIENTATION = "storefront_orientation";
    private APParentLockControllerI parentLockController;
    /**
     * Intent extra; when true, onCreate asks the parent lock controller to open its lock if
     * needed.
     */
    public static final String KEY_VALIDATE_FLOW         = "key_validate_flow";

    /**
     * Set only by showStoreFront; onActivityResult and onNewIntent call it without a null check.
     */
    private APStoreFrontFragment fragment;
    int orientation;

    public APStoreFrontActivity() {
        parentLockController = new APParentLockControllerImp();
    }

    private void showStoreFront(PurchasableI purchasable) {
        fragment = APStoreFrontFragment.newInstance(purchasable);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // add() puts the fragment into the frame rather than replacing what is there; commit()
        // runs the transaction later, not right away.
        fragmentTransaction.add(OSUtil.getResourceId("app_storefront_fragment_frame"), fragment);
        fragmentTransaction.commit();
    }

    public static void launchStoreFrontActivity(Context context, PurchasableI purchasable, boolean validateFlow) {
        launchStoreFrontActivity(context, purchasable, validateFlow, true);
    }

    public static void launchStoreFrontActivity(Context context, PurchasableI purchasable, boolean validateFlow, boolean waitForResults) {
        Bundle extras = new Bundle();
        extras.putSerializable(APStoreFrontFragment.PURCHASABLE_ITEM, purchasable);
        extras.putBoolean(KEY_VALIDATE_FLOW, validateFlow);
        Intent intent = new Intent(context, APStoreFrontActivity.class);
        intent.putExtras(extras);
        // With SINGLE_TOP and CLEAR_TOP, a running instance in the task has the activities above
        // it cleared and receives onNewIntent instead of a new instance being made.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A result is only possible from an Activity; any other Context starts it plainly, so the
        // caller gets no onActivityResult.
        if (waitForResults && (context instanceof Activity)) {
            ((Activity) context).startActivityForResult(intent, STORE_FRONT_REQUEST_CODE);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Short-circuit order matters: the fragment sees the result only if the parent lock
        // declines it, and super only if both decline.
        if (!parentLockController.handleActivityResult(this, resultCode, data, requestCode) &&
                !fragment.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        StoreFrontUtil.onclickedAnalytics(StoreFrontUtil.StoreFrontAnalyticsAction.Cancel,
                                          StoreFrontUtil.StoreFrontAnalyticsAction.Cancel.toString());
        // The same code is broadcast and set as the result, so broker listeners and the launching
        // activity both learn of the cancel.
        APMessageBroker.getInstance().fireNotificationsByType(268435463, null);
        setResult(268435463);
        super.onBackPressed();
    }

    @Override
    public void onBrokerEventOccurred(Integer message, Object data) {
        if (message.intValue() == 268435461) {
            // Guards against calling finish twice when the message arrives while the activity is
            // already finishing.
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orientation = OSUtil.getActivityOrientation(this);
        if (savedInstanceState != null) {
            // On recreation the saved value replaces the freshly read orientation, so it keeps the
            // one chosen at first launch.
            orientation = savedInstanceState.getInt(STORE_FRONT_ORIENTATION, orientation);
        }
        // The second argument is true only when the stored orientation equals 0.
        OSUtil.setActivityOrientation(this, orientation == 0);

        setContentView(OSUtil.getLayoutResourceIdentifier("ap_storefront_layout"));
        PurchasableI purchasable = (PurchasableI) getIntent().getSerializableExtra(APStoreFrontFragment.PURCHASABLE_ITEM);

        if (purchasable != null) {
            showStoreFront(purchasable);
        } else {
            // No fragment is created on this path; finish() does not return early, so the
            // validate-flow check and analytics below still run.
            APMessageBroker.getInstance().fireNotificationsByType(268435464, null);
            setResult(268435464);
            finish();
        }

        if (getIntent().getBooleanExtra(KEY_VALIDATE_FLOW,false)) {
            parentLockController.openParentLockIfNeeded(this, null);
        }

        AnalyticsAgentUtil.setScreenView("Generic", "Store Front");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fragment.handleNewIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save the orientation so it can be restored in onCreate()
        outState.putInt(STORE_FRONT_ORIENTATION, orientation);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so the finish-on-message rule applies only
        // while the activity is started.
        APMessageBroker.getInstance().addListener(268435461, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        APMessageBroker.getInstance().removeListener(268435461, this);
    }

}
