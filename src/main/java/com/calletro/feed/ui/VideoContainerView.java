/*
 * A card that forces its height from its measured width times an aspect ratio, defaulting to 9:16,
 * and tells an optional listener after each layout pass that the size is settled. Callers can
 * switch the notification off while they animate the card through setIsAnimating.
 */
package com.calletro.feed.ui;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

public class VideoContainerView extends CardView {

    /**
     * Height divided by width; 0.5625 gives a 16:9 landscape frame.
     */
    private float aspectRatio = 0.5625f;
    private boolean animating;
    private LayoutListener layoutListener;


    public VideoContainerView(Context context) {
        super(context);
    }

    public VideoContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // notify the listener after the layout pass unless an animation is running
        if (!animating && layoutListener != null) {
            // Posting defers the callback until after the current layout pass finishes, so the
            // listener can read final sizes or request new layout safely.
            post(new Runnable() {
                @Override
                public void run() {
                    layoutListener.onLayoutReady();
                }
            });
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        // height follows the width by the aspect ratio
        int expectedHeight = (int) (sizeWidth * aspectRatio);
        // The width mode is passed through unchanged, while the height is always EXACTLY; e.g.
        // width 1080 gives 1080 × 0.5625 = 607.5, truncated to 607.
        int expectedHeightSpec = MeasureSpec.makeMeasureSpec(expectedHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, expectedHeightSpec);
    }

    public void setAspectRatio(float newAspectRatio) {
        aspectRatio = newAspectRatio;
    }

    /**
     * While true, onLayout skips the layout-ready callback, so layouts caused by a running
     * animation do not notify the listener.
     */
    public void setIsAnimating(boolean isAnimating) {
        animating = isAnimating;
    }

    public void setLayoutListener(LayoutListener listener) {
        layoutListener = listener;
    }

    public interface LayoutListener {
        void onLayoutReady();
    }
}
