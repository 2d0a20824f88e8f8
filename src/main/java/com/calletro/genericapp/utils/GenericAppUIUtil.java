package com.calletro.genericapp.utils;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class GenericAppUIUtil {

    /**
     * The view and all its descendants whose tag equals the given string.
     */
    public static List<View> getViewsByTag(View root, String tag) {
        List<View> views = new ArrayList<>();
        if (root == null) {
            return views;
        }
        if (tag.equals(root.getTag())) {
            views.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                views.addAll(getViewsByTag(group.getChildAt(i), tag));
            }
        }
        return views;
    }

    /**
     * Text views take the colour as text colour, image views as a tint, others as background.
     * A transparent colour leaves the views as they are.
     */
    public static void setViewColor(List<View> views, int color) {
        if (color == 0) {
            return;
        }
        for (View view : views) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            } else if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            } else {
                view.setBackgroundColor(color);
            }
        }
    }
}
