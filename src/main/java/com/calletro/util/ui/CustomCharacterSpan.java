package com.calletro.util.ui;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Raises the marked characters (e.g. a small "+" before a score) to the top of the line.
 */
public class CustomCharacterSpan extends MetricAffectingSpan {

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.baselineShift += (int) (paint.ascent() / 2);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.baselineShift += (int) (paint.ascent() / 2);
    }
}
