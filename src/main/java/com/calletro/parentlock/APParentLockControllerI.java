package com.calletro.parentlock;

import android.app.Activity;
import android.content.Intent;

public interface APParentLockControllerI {

    interface ParentLockListener {
        void onParentLockResult(boolean passed);
    }

    /**
     * True when the result is the parent lock's.
     */
    boolean handleActivityResult(Activity activity, int resultCode, Intent data, int requestCode);

    void openParentLockIfNeeded(Activity activity, ParentLockListener listener);
}
