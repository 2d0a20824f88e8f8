/*
 * Renders a round, colored count badge over a bottom bar tab. attachToTab styles the text view,
 * then puts the tab and badge together in a new FrameLayout that takes the tab's place in its
 * container. Once that wrapper has been laid out, positionOnTab moves the badge to the icon's
 * right edge and makes it square. detachFromTab puts the tab back in the container, show and hide
 * animate the badge in and out, and saveState and restoreState keep the count under a key per tab
 * index.
 */
package com.calletro.bottomtabbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Used as a small red dot to signify something important.
 */
class BadgeView extends TextView {

    private int count;
    private boolean selected = false;

    BadgeView(Context context) {
        super(context);
    }

    void setCount(int count) {
        this.count = count;
        setText(String.valueOf(count));
    }

    /**
     * Shows the badge view using a scaling animation.
     */
    void show() {
        selected = true;
        // Animates alpha and both scales to 1 over 150 ms; hide reverses this, so a hidden badge
        // still takes up layout space at scale 0.
        ViewCompat.animate(this)
                .setDuration(150L)
                .alpha(1.0F)
                .scaleX(1.0F)
                .scaleY(1.0F)
                .start();
    }

    /**
     * Hides the badge view using a scaling animation.
     */
    void hide() {
        selected = false;
        ViewCompat.animate(this)
                .setDuration(150L)
                .alpha(0.0F)
                .scaleX(0.0F)
                .scaleY(0.0F)
                .start();
    }

    void attachToTab(BottomBarTab tab, int color) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        setLayoutParams(params);
        setGravity(Gravity.CENTER);
        ViewUtils.setTextAppearance(this, R.style.BB_BottomBarBadge_Text);
        // Styling runs before wrapTab so the padding and round background are in place when the
        // wrapper's first layout triggers positionOnTab.
        applyBadgeStyle(color);
        wrapTab(tab);
    }

    /**
     * Sets up the style of the BadgeView with a round shape.
     */
    void applyBadgeStyle(int color) {
        // One dp in pixels, e.g. 2 px at density 2, used as padding on every side; the circle's
        // intrinsic size is three of these, 6 px in that case.
        int padding = ViewUtils.dpToPixel(getContext(), 1.0F);
        ShapeDrawable badgeBackground = CircleDrawableFactory.createCircleDrawable(padding * 3, color);
        setPadding(padding, padding, padding, padding);
        setBackgroundCompat(badgeBackground);
    }

    /**
     * If this badge was disconnected from the tab it wraps it up and attaches it to it.
     */
    private void wrapTab(final BottomBarTab tab) {
        ViewGroup tabContainer = (ViewGroup) tab.getParent();
        // A view can have only one parent, so the tab must leave its container before the wrapper
        // can take it.
        tabContainer.removeView(tab);

        final FrameLayout wrapper = new FrameLayout(getContext());
        ViewGroup.LayoutParams wrapperParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        wrapper.setLayoutParams(wrapperParams);

        // Add the tab and badge to the wrapper
        wrapper.addView(tab);
        // Added after the tab, so the badge is drawn on top of it.
        wrapper.addView(this);

        //Add the wrapper to the tab container
        tabContainer.addView(wrapper, tab.getIndexInTabContainer());

        // Icon and badge sizes are known only after layout, so positioning waits for the first
        // global layout, and the listener removes itself so it runs once.
        wrapper.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                wrapper.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                positionOnTab(tab);
            }
        });
    }

    /**
     * If this badge is attached to a tab, it detaches and re-attaches it back as it was before calling
     * {@link BadgeView#attachToTab(BottomBarTab, int)}.
     */
    void detachFromTab(BottomBarTab tab) {
        // Expects the wrapper built by wrapTab to be this badge's parent, and that wrapper to
        // still sit in the tab container.
        FrameLayout wrapper = (FrameLayout) getParent();
        ViewGroup tabContainer = (ViewGroup) wrapper.getParent();

        wrapper.removeView(tab);
        tabContainer.removeView(wrapper);
        tabContainer.addView(tab, tab.getIndexInTabContainer());
    }

    void positionOnTab(BottomBarTab tab) {
        AppCompatImageView tabIcon = tab.getIconView();
        ViewGroup.LayoutParams params = getLayoutParams();
        // Using the larger side for both width and height keeps the circular background round,
        // e.g. a 20 x 14 px badge becomes 20 x 20.
        int size = Math.max(getWidth(), getHeight());

        float iconRight = tabIcon.getWidth();
        if (tab.getType() == BottomBarTab.Type.TABLET) {
            // On tablet tabs the badge sits further left, e.g. a 40 px wide icon gives an offset
            // of 32 px.
            iconRight /= 1.25;
        }
        setX(tabIcon.getX() + iconRight);
        setTranslationY(10);
        // Skips setLayoutParams, which requests another layout pass, when the badge is already
        // square at that size.
        if (params.width == size && params.height == size) {
            return;
        }
        params.width = size;
        params.height = size;
        setLayoutParams(params);
    }

    @SuppressWarnings("deprecation")
    private void setBackgroundCompat(Drawable background) {
        final int sdkVersion = Build.VERSION.SDK_INT;
        // setBackground exists only from API 16; older releases use setBackgroundDrawable.
        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(background);
        } else {
            setBackgroundDrawable(background);
        }
    }

    Bundle saveState(int index) {
        Bundle ss = new Bundle();
        // The tab index in the key lets badges for several tabs save into one bundle without their
        // counts colliding.
        ss.putInt("STATE_BADGE_COUNT_FOR_TAB_" + index, count);
        return ss;
    }

    void restoreState(Bundle ss, int index) {
        // If the key is absent, the current count is kept and its text is set again.
        setCount(ss.getInt("STATE_BADGE_COUNT_FOR_TAB_" + index, count));
    }
}
