package com.calletro.parentlock;

import android.app.Activity;
import android.content.Intent;

import com.calletro.activities.base.interfaces.APBaseActivityStoreFrontI;

/**
 * Asks a parent to unlock before a purchase. The lock is the app's parent-lock screen (action
 * "<package>.PARENT_LOCK"); an app without one has no lock. A lock not passed closes the host.
 */
public class APParentLockControllerImp implements APParentLockControllerI {
    public static final int PARENT_LOCK_REQUEST_CODE = 3002;
    private ParentLockListener listener;

    @Override
    public void openParentLockIfNeeded(Activity activity, ParentLockListener listener) {
        this.listener = listener;
        if (activity instanceof APBaseActivityStoreFrontI && ((APBaseActivityStoreFrontI) activity).getParentLockPassed()) {
            return;
        }
        Intent lock = new Intent(activity.getPackageName() + ".PARENT_LOCK").setPackage(activity.getPackageName());
        if (activity.getPackageManager().resolveActivity(lock, 0) != null) {
            activity.startActivityForResult(lock, PARENT_LOCK_REQUEST_CODE);
        }
    }

    @Override
    public boolean handleActivityResult(Activity activity, int resultCode, Intent data, int requestCode) {
        if (requestCode != PARENT_LOCK_REQUEST_CODE) {
            return false;
        }
        boolean passed = resultCode == Activity.RESULT_OK;
        if (activity instanceof APBaseActivityStoreFrontI) {
            ((APBaseActivityStoreFrontI) activity).setParentLockPassed(passed);
        }
        if (listener != null) {
            listener.onParentLockResult(passed);
        }
        if (!passed) {
            activity.finish();
        }
        return true;
    }
}
