package com.calletro.bottomtabbar;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.util.OSUtil;
import com.squareup.picasso.Picasso;

/**
 * One tab of the bottom bar: an icon above a title, styled by its active or inactive zapp style.
 */
public class BottomBarTab extends LinearLayout {

    enum Type {
        FIXED, TABLET
    }

    static class Config {
        int textVerticalOffset;
        boolean textHidden;
        String inactiveZappStyle;
        String activeZappStyle;
    }

    private final AppCompatImageView iconView;
    private final TextView titleView;
    private Config config;
    private int indexInContainer;

    public BottomBarTab(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new AppCompatImageView(context);
        iconView.setVisibility(GONE);
        int iconSize = ViewUtils.dpToPixel(context, 24);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void setConfig(Config config) {
        this.config = config;
        titleView.setVisibility(config.textHidden ? GONE : VISIBLE);
        titleView.setTranslationY(ViewUtils.dpToPixel(getContext(), config.textVerticalOffset));
        setSelected(false);
    }

    void setIndexInContainer(int index) {
        indexInContainer = index;
    }

    int getIndexInTabContainer() {
        return indexInContainer;
    }

    void setTitle(String title) {
        titleView.setText(title);
    }

    void setIconUrl(String url) {
        iconView.setVisibility(VISIBLE);
        Picasso.with(getContext()).load(url).into(iconView);
    }

    AppCompatImageView getIconView() {
        return iconView;
    }

    Type getType() {
        return OSUtil.isTablet() ? Type.TABLET : Type.FIXED;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        String style = config == null ? null : selected ? config.activeZappStyle : config.inactiveZappStyle;
        int styleId = style == null ? 0 : OSUtil.getStyleResourceIdentifier(style);
        if (styleId != 0) {
            ViewUtils.setTextAppearance(titleView, styleId);
        }
    }
}
