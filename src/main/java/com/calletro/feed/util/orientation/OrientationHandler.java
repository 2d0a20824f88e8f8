package com.calletro.feed.util.orientation;

import android.content.Context;

/**
 * Turns the sensor's angles into a device orientation. The orientation changes only once the angle
 * is well inside the next quarter, so it does not flicker at the edges.
 */
public class OrientationHandler {

    public enum APOrientation {Portrait, LandscapeLeft, PortraitUpsideDown, LandscapeRight}

    public interface Listener {
        void onOrientationClamp(APOrientation orientation);

        void onOrientationHandleAngle(int angle);
    }

    private static final int MARGIN = 30;
    private final Listener listener;
    private APOrientation current;

    public OrientationHandler(Context context, Listener listener) {
        this.listener = listener;
    }

    public void nextAngle(int angle) {
        if (angle < 0) return;
        listener.onOrientationHandleAngle(angle);
        for (APOrientation orientation : APOrientation.values()) {
            int center = orientation == APOrientation.LandscapeLeft ? 270 : orientation == APOrientation.LandscapeRight ? 90
                    : orientation == APOrientation.PortraitUpsideDown ? 180 : 0;
            int distance = Math.abs(angle - center) % 360;
            if (Math.min(distance, 360 - distance) <= 45 - MARGIN / 2 && orientation != current) {
                current = orientation;
                listener.onOrientationClamp(orientation);
                return;
            }
        }
    }
}
