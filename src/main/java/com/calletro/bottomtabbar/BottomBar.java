package com.calletro.bottomtabbar;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.calletro.util.OSUtil;
import com.calletro.zapproot.datatype.NavigationMenuItem;

import java.util.List;

/**
 * The bottom tab bar: one BottomBarTab per navigation item, reporting taps by tab id.
 */
public class BottomBar extends LinearLayout {

    /** FILL shares the width among the tabs; CENTERED keeps each tab's own width; AUTOMATIC fills on phones. */
    public enum ItemPositioning {
        FILL, CENTERED, AUTOMATIC
    }

    private static final int BEHAVIOR_SHY = 2;

    private final BottomBarTab.Config tabConfig = new BottomBarTab.Config();
    private List<BottomBarTab> tabs;
    private int currentTabPosition;
    private int behavior;
    private boolean translucent;
    private String iconTag;
    private ItemPositioning positioning = ItemPositioning.AUTOMATIC;
    private OnTabSelectListener onTabSelectListener;

    public BottomBar(Context context) {
        super(context);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBehavior(int behavior) {
        this.behavior = behavior;
    }

    public void setTranslucency(boolean translucent) {
        this.translucent = translucent;
    }

    /** The colour as RRGGBBAA; the alpha is kept only when the bar is translucent. */
    public void setDefaultBackgroundColor(String rrggbbaa) {
        long value = Long.parseLong(rrggbbaa, 16);
        int alpha = translucent ? (int) (value & 0xFF) : 0xFF;
        setBackgroundColor(Color.argb(alpha, (int) (value >> 24) & 0xFF, (int) (value >> 16) & 0xFF, (int) (value >> 8) & 0xFF));
    }

    public void setIconTag(String iconTag) {
        this.iconTag = iconTag;
    }

    public void setTextVerticalOffset(int offset) {
        tabConfig.textVerticalOffset = offset;
    }

    public void setTextHidden(boolean hidden) {
        tabConfig.textHidden = hidden;
    }

    public void setInactiveZappStyle(String style) {
        tabConfig.inactiveZappStyle = style;
    }

    public void setActiveZappStyle(String style) {
        tabConfig.activeZappStyle = style;
    }

    public void setItemPositioningMode(ItemPositioning positioning) {
        this.positioning = positioning;
    }

    /** The items come already in display order (reversed for RTL), so the bar lays them out left to right. */
    public void setRTL(boolean rtl) {
        if (rtl) {
            setLayoutDirection(LAYOUT_DIRECTION_LTR);
        }
    }

    public void setItems(List<NavigationMenuItem> items) {
        removeAllViews();
        setGravity(Gravity.CENTER);
        tabs = new BottomBarTabBuilder(getContext(), tabConfig, items, iconTag).getTabs();
        boolean fill = positioning == ItemPositioning.FILL || (positioning == ItemPositioning.AUTOMATIC && !OSUtil.isTablet());
        for (final BottomBarTab tab : tabs) {
            addView(tab, fill ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1) : new LayoutParams(ViewUtils.dpToPixel(getContext(), 96), LayoutParams.MATCH_PARENT));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab.getIndexInTabContainer());
                }
            });
        }
        currentTabPosition = Math.min(currentTabPosition, Math.max(0, tabs.size() - 1));
        updateSelection();
        if (behavior == BEHAVIOR_SHY && getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) getLayoutParams()).setBehavior(
                    new BottomBarSnackbarBehavior<BottomBar>(getLayoutParams().height, 0, false));
        }
    }

    /** Reports the current tab at once, then every tap on a tab. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && getTabCount() > 0) {
            listener.onTabSelected(getCurrentTabId());
        }
    }

    private void selectTab(int position) {
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tabs.get(position).getId());
        }
        currentTabPosition = position;
        updateSelection();
    }

    private void updateSelection() {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == currentTabPosition);
        }
    }

    public int getCurrentTabPosition() {
        return currentTabPosition;
    }

    public int getTabCount() {
        return tabs == null ? 0 : tabs.size();
    }

    public int getCurrentTabId() {
        return tabs.get(currentTabPosition).getId();
    }

    public int getPositionForTabId(int tabId) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getId() == tabId) {
                return i;
            }
        }
        return -1;
    }

    public boolean hasShadow() {
        return ViewCompat.getElevation(this) > 0;
    }
}
