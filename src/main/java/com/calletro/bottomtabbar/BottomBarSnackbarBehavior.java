package com.calletro.bottomtabbar;

import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * A behavior that keeps a {@link Snackbar} above the {@link BottomBar}
 * and slides the bar out and back in while scrolling.
 */
class BottomBarSnackbarBehavior<V extends View> extends ScrollAwareBehavior<V> {

    /**
     * Interpolator for the scroll animation
     */
    private static final Interpolator interpolator = new android.support.v4.view.animation.LinearOutSlowInInterpolator();

    private final SnackbarOffsetAdjuster offsetAdjuster;
    private ViewPropertyAnimatorCompat animator;

    private final int bottomBarHeight;
    private final int extraOffset;
    private boolean ignoreSnackbar = false;
    private boolean translated = false;
    /**
     * -1 means not yet measured. The height is read once and reused, so the padding added later
     * does not feed back into it.
     */
    private int snackbarHeight = -1;
    private boolean animateOnScroll = true;

    BottomBarSnackbarBehavior(int bottomBarHeight, int extraOffset, boolean ignoreSnackbar) {
        // On API 21+ the Snackbar gets bottom padding; older versions use a bottom margin.
        this.offsetAdjuster = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP  ?  new PaddingSnackbarAdjuster() : new MarginSnackbarAdjuster();
        this.bottomBarHeight = bottomBarHeight;
        this.extraOffset = extraOffset;
        this.ignoreSnackbar = ignoreSnackbar;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {
        // Offset the Snackbar so it sits above the bar
        offsetAdjuster.adjust(parent, dependency, child);

        // Only depend on a Snackbar
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    /**
     * Scrolling is handled in preScrollChanged and flingChanged instead, so this is
     * empty.
     */
    @Override
    public void scrollOffsetChanged(CoordinatorLayout coordinatorLayout, V child, int direction, int currentOverScroll, int totalOverScroll) {
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, V child, View dependency) {
        setSnackbarVisible(dependency, true);
        super.onDependentViewRemoved(parent, child, dependency);
    }

    /**
     * d() passes true and b() passes false. With ignoreSnackbar set, this is skipped and scroll
     * animation stays on.
     */
    private void setSnackbarVisible(View dependency, boolean visible) {
        if (!ignoreSnackbar){
            if (dependency instanceof Snackbar.SnackbarLayout) {
                animateOnScroll = visible;
            }
        }
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, V child, View dependency) {
        setSnackbarVisible(dependency, false);
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public void preScrollChanged(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed, int type) {
        animateForScroll(child, type);
    }

    /**
     * Only -1 and 1 have an effect. -1 returns the bar to extraOffset; 1 moves it to
     * bottomBarHeight + extraOffset, e.g. 56 + 0 gives 56. translated stops repeated events from
     * restarting the same move.
     */
    private void animateForScroll(V child, int direction) {
        if (animateOnScroll) {
            if (direction == -1 && translated) {
                translated = false;
                animateTo(child, extraOffset);
            } else if (direction == 1 && !translated) {
                translated = true;
                animateTo(child, bottomBarHeight + extraOffset);
            }
        }
    }

    @Override
    protected boolean flingChanged(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY, int direction) {
        animateForScroll(child, direction);
        return true;
    }

    private void animateTo(V view, int value) {
        ensureAnimator(view);
        animator.translationY((float) value).start();
    }

    /**
     * One animator is created per behavior, bound to the first child passed, with 300 ms and the
     * shared interpolator. Later calls reuse it.
     */
    private void ensureAnimator(V child) {
        if (animator == null) {
            animator = ViewCompat.animate(child);
            animator.setDuration(300L);
            animator.setInterpolator(interpolator);
        } else {
            animator.cancel();
        }
    }

    /**
     * Adds bottom padding to the Snackbar so its content sits above the bar
     */
    private class PaddingSnackbarAdjuster implements SnackbarOffsetAdjuster {
        @Override
        public void adjust(CoordinatorLayout parent, View dependency, View child) {
            if (!ignoreSnackbar){
                if (dependency instanceof Snackbar.SnackbarLayout) {
                    if (snackbarHeight == -1) {
                        snackbarHeight = dependency.getHeight();
                    }

                    // Check if BottomBar isn't already translating up via scrolling
                    if (ViewCompat.getTranslationY(child) == 0.0F) {
                        // If the dependency is the SnackbarLayout,
                        // we can add padding equal to the BottomBar's height to the bottom
                        // so that we provide enough room for the BottomBar and the actual Snackbar content
                        int newBottomPadding = snackbarHeight + bottomBarHeight - extraOffset;
                        // For example, a 48px Snackbar with a 56px bar and 0 extra offset gets
                        // 104px of bottom padding.
                        dependency.setPadding(
                                dependency.getPaddingLeft(),
                                dependency.getPaddingTop(),
                                dependency.getPaddingRight(),
                                newBottomPadding);
                    }
                }
            }
        }
    }

    /**
     * Adds bottom margin to the Snackbar so it sits above the bar
     */
    private class MarginSnackbarAdjuster implements SnackbarOffsetAdjuster {
        @Override
        public void adjust(CoordinatorLayout parent, View dependency, View child) {
            if (!ignoreSnackbar){
                if (dependency instanceof Snackbar.SnackbarLayout) {
                    if (snackbarHeight == -1) {
                        snackbarHeight = dependency.getHeight();
                    }
                    if (ViewCompat.getTranslationY(child) == 0.0F) {
                        // The margin lifts the whole Snackbar, so only the bar's height is needed, e.g. 56 - 8 = 48.
                        int newBottomMargin = bottomBarHeight - extraOffset;
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dependency.getLayoutParams();
                        params.bottomMargin = newBottomMargin;

                        // bringToFront keeps the bar drawn over the Snackbar, and requestLayout
                        // applies the new margin.
                        child.bringToFront();
                        child.getParent().requestLayout();

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            // trigger a re-draw on pre-KitKat devices
                            ((View) child.getParent()).invalidate();
                        }
                    }
                }
            }
        }
    }

    /**
     * An interface to unify the APIs between API >= 21 and below the API levels
     */
    private interface SnackbarOffsetAdjuster {
        void adjust(CoordinatorLayout parent, View snackbarLayout, View child);
    }
}
