/*
 * Base CoordinatorLayout behavior that follows vertical nested scrolling of a child view and
 * passes a scroll direction and an accumulated distance to three subclass hooks. Unconsumed scroll
 * in onNestedScroll and pre-scroll deltas in onNestedPreScroll are tracked in separate
 * offset/direction pairs, and flings overwrite the pre-scroll direction. Both offsets restart from
 * zero whenever the scroll sign turns against the running total.
 */
package com.calletro.bottomtabbar;

import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

abstract class ScrollAwareBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    /**
     * Running sum of dyUnconsumed since the last sign reversal; the direction fields are 1 or -1
     * after a reversal and stay 0 until the first one.
     */
    private int scrollOffset = 0;
    private int nestedScrollOffset = 0;
    private int scrollDirection = 0;
    private int nestedScrollDirection = 0;

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, V child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepting only the vertical axis means horizontal nested scrolls never reach the other
        // callbacks.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // The direction changes only on a reversal: from 0, dy +10 gives offset 10 with direction
        // still 0; then dy -5 resets the offset, sets direction -1 and leaves it at -5.
        if (dyUnconsumed > 0 && scrollOffset < 0) {
            scrollOffset = 0;
            scrollDirection = 1;
        } else if (dyUnconsumed < 0 && scrollOffset > 0) {
            scrollOffset = 0;
            scrollDirection = -1;
        }

        scrollOffset += dyUnconsumed;

        // Passes the consumed delta of this event together with the accumulated unconsumed offset.
        scrollOffsetChanged(coordinatorLayout, child, scrollDirection, dyConsumed, scrollOffset);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);

        // Same reversal rule as onNestedScroll, applied to the raw pre-scroll dy.
        if (dy > 0 && nestedScrollOffset < 0) {
            nestedScrollOffset = 0;
            nestedScrollDirection = 1;
        } else if (dy < 0 && nestedScrollOffset > 0) {
            nestedScrollOffset = 0;
            nestedScrollDirection = -1;
        }

        nestedScrollOffset += dy;

        preScrollChanged(coordinatorLayout, child, target, dx, dy, consumed, nestedScrollDirection);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY, boolean consumed) {
        super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);

        // Zero or negative vertical velocity counts as direction -1.
        nestedScrollDirection = (velocityY > 0) ? 1 : -1;

        return flingChanged(coordinatorLayout, child, target, velocityX, velocityY, nestedScrollDirection);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout coordinatorLayout, V child, WindowInsetsCompat insets) {
        return super.onApplyWindowInsets(coordinatorLayout, child, insets);
    }

    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout parent, V child) {
        return super.onSaveInstanceState(parent, child);
    }

    abstract void scrollOffsetChanged(CoordinatorLayout coordinatorLayout, V child, int direction, int dyConsumed, int scrollOffset);

    abstract boolean flingChanged(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY, int direction);

    abstract void preScrollChanged(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed, int direction);
}
