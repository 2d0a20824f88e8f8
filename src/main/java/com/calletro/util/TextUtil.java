package com.calletro.util;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies the font named by a view's "customtypeface" attribute (an asset path).
 */
public class TextUtil {

    private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

    public static void setTextFont(TextView view, AttributeSet attrs) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs,
                new int[]{OSUtil.getAttributeResourceIdentifier("customtypeface")});
        String font = a.getString(0);
        a.recycle();
        if (StringUtil.isEmpty(font)) {
            return;
        }
        Typeface typeface = typefaces.get(font);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(view.getContext().getAssets(), font);
            } catch (RuntimeException e) {
                APLogger.error("TextUtil", "font not found: " + font);
                return;
            }
            typefaces.put(font, typeface);
        }
        Typeface current = view.getTypeface();
        view.setTypeface(typeface, current == null ? Typeface.NORMAL : current.getStyle());
    }
}
