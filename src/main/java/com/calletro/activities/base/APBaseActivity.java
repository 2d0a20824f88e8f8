package com.calletro.activities.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

import com.calletro.activities.base.behaviours.APBaseActivityBehaviour;
import com.calletro.activities.base.interfaces.APBaseActivityAchievementI;
import com.calletro.activities.base.interfaces.APBaseActivityCommonI;
import com.calletro.activities.base.interfaces.APBaseActivityEPGI;
import com.calletro.activities.base.interfaces.APBaseActivityFacebookI;
import com.calletro.activities.base.interfaces.APBaseActivityStoreFrontI;
import com.calletro.storefront.calledviewhandlers.StoreFrontViewHandlerI;
import com.facebook.CallbackManager;

/**
 * Base activity: forwards its lifecycle to APBaseActivityBehaviour.
 */
public class APBaseActivity extends Activity implements APBaseActivityCommonI, APBaseActivityFacebookI,
        APBaseActivityStoreFrontI, APBaseActivityEPGI, APBaseActivityAchievementI {

    protected boolean isActivityRestored;
    protected long backgroundDuration;
    private boolean parentLockPassed;
    private boolean windowFocusFired;
    private CallbackManager callbackManager;
    private StoreFrontViewHandlerI storeFrontViewHandler;
    private BroadcastReceiver inAppEPGReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APBaseActivityBehaviour.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        APBaseActivityBehaviour.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        APBaseActivityBehaviour.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        APBaseActivityBehaviour.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        APBaseActivityBehaviour.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        APBaseActivityBehaviour.onStop(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        APBaseActivityBehaviour.onSaveInstanceState(this, outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        APBaseActivityBehaviour.onActivityResult(this, requestCode, resultCode, data);
        if (storeFrontViewHandler != null) {
            storeFrontViewHandler.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        APBaseActivityBehaviour.onWindowFocusChanged(this, hasFocus, windowFocusFired);
        windowFocusFired |= hasFocus;
    }

    @Override
    public void setIsActivityRestored(boolean isActivityRestored) {
        this.isActivityRestored = isActivityRestored;
    }

    @Override
    public void setBackgroundDuration(long backgroundDuration) {
        this.backgroundDuration = backgroundDuration;
    }

    @Override
    public CallbackManager getFBCallBackManager() {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        return callbackManager;
    }

    @Override
    public void setParentLockPassed(boolean parentLockPassed) {
        this.parentLockPassed = parentLockPassed;
    }

    @Override
    public boolean getParentLockPassed() {
        return parentLockPassed;
    }

    @Override
    public void onUpdateStoreFrontViewHandler(StoreFrontViewHandlerI storeFrontViewHandler) {
        this.storeFrontViewHandler = storeFrontViewHandler;
    }

    @Override
    public BroadcastReceiver initInAppEPGRemiderReceiver() {
        inAppEPGReceiver = APBaseActivityBehaviour.getInAppEPGReminderReciever(this);
        return inAppEPGReceiver;
    }

    @Override
    public BroadcastReceiver getInAppEPGReceiver() {
        BroadcastReceiver receiver = inAppEPGReceiver;
        // onStop unregisters what this returns, so a receiver is handed out once.
        inAppEPGReceiver = null;
        return receiver;
    }
}
