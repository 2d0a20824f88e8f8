package com.calletro.util.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that fits its image and lets the user pinch-zoom it (1x to 4x) and drag it.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        setScaleType(ScaleType.FIT_CENTER);
        scale = 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && scale > 1f) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
