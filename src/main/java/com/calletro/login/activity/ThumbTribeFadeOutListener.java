/*
 * Removes the dimmed overlay once its fade-out ends. GONE takes the view out of layout as well as
 * hiding it, so it no longer receives touches.
 */
package com.calletro.login.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ThumbTribeFadeOutListener extends AnimatorListenerAdapter {
    private ThumbTribeActivity activity;

    ThumbTribeFadeOutListener(ThumbTribeActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationEnd(Animator animation) {
        this.activity.dimmedView.setVisibility(View.GONE);
    }
}
