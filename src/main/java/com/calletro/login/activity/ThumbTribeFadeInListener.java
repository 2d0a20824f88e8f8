/*
 * Shows the activity's loading wheel once the fade-in ends. onAnimationEnd also follows a cancel,
 * so the wheel appears in that case too.
 */
package com.calletro.login.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ThumbTribeFadeInListener extends AnimatorListenerAdapter {
    private ThumbTribeActivity activity;

    ThumbTribeFadeInListener(ThumbTribeActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationEnd(Animator animation) {
        this.activity.loadingWheel.setVisibility(View.VISIBLE);
    }
}
