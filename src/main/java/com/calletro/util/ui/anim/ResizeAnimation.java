package com.calletro.util.ui.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's layout width and height from one size to another.
 */
public class ResizeAnimation extends Animation {

    private final View view;
    private final float fromWidth, fromHeight, toWidth, toHeight;

    public ResizeAnimation(View view, float fromWidth, float fromHeight, float toWidth, float toHeight) {
        this.view = view;
        this.fromWidth = fromWidth;
        this.fromHeight = fromHeight;
        this.toWidth = toWidth;
        this.toHeight = toHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) (fromWidth + (toWidth - fromWidth) * interpolatedTime);
        params.height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
