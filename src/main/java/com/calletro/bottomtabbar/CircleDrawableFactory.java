/*
 * Builds an oval ShapeDrawable with equal intrinsic width and height, filled with the given color,
 * so it draws as a circle at that size.
 */
package com.calletro.bottomtabbar;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A factory that creates circle {@link android.graphics.drawable.ShapeDrawable}s.
 */
class CircleDrawableFactory {
    static ShapeDrawable createCircleDrawable(int size, int color) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.setIntrinsicWidth(size);
        circle.setIntrinsicHeight(size);
        circle.getPaint().setColor(color);
        return circle;
    }
}
