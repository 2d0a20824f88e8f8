/*
 * A TabLayout that chooses fixed or scrollable tab mode from the tab count and reads an optional
 * custom tab view layout from XML. The constructors that take attributes read the custom view id
 * and the minimum tab width once. After every tab addition or removal, the mode is recomputed from
 * the minimum width, the tab count and the screen width. Callers use getTabCustomViewId to get the
 * layout to inflate for each tab.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import com.calletro.AppResources.LayoutResources;
import com.calletro.AppResources.StyleableResources;
import com.calletro.app.CustomApplication;
import com.calletro.util.OSUtil;

public class CustomTabLayout extends TabLayout {
    int mTabCustomViewId = 0;
    int mMinTabWidth = 0;

    /**
     * This constructor parses no attributes, so both fields stay 0.
     */
    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(attrs);
    }

    private void parseAttributes(AttributeSet attrs) {

        // Both arrays are resolved with the application context's theme, not the theme of the
        // view's own context.
        TypedArray ta = CustomApplication.getAppContext().obtainStyledAttributes(attrs, StyleableResources.CustomTabLayout);
        TypedArray tb = CustomApplication.getAppContext().obtainStyledAttributes(attrs, StyleableResources.TabLayout);

        // Zero means no override; getTabCustomViewId then falls back to the default layout.
        mTabCustomViewId = ta.getResourceId(StyleableResources.CustomTabLayout_tabCustomViewId, 0);
        mMinTabWidth = tb.getDimensionPixelSize(StyleableResources.TabLayout_tabMinWidth, 0);

        ta.recycle();
        tb.recycle();
    }

    private void setCustomTabMode() {
        int viewWidth = OSUtil.getScreenWidth(getContext());

        // Example: with a 120 px minimum width and 10 tabs on a 1080 px screen, 1200 > 1080 so the
        // tabs scroll; with 9 tabs, 1080 is not greater, so they stay fixed. A missing tabMinWidth
        // reads as 0, which always gives fixed mode.
        if (mMinTabWidth * this.getTabCount() > viewWidth) {
            setTabMode(MODE_SCROLLABLE);
        } else {
            setTabMode(MODE_FIXED);
        }
    }

    @Override public void addTab(Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        setCustomTabMode();
    }

    public int getDefaultTabViewId() {
        return LayoutResources.custom_tab_layout;
    }

    public int getTabCustomViewId() {
        return isTabViewOverridden() ? mTabCustomViewId : getDefaultTabViewId();
    }

    public boolean isTabViewOverridden() {
        return mTabCustomViewId != 0;
    }

    @Override public void removeAllTabs() {
        super.removeAllTabs();
        setCustomTabMode();
    }

    @Override public void removeTabAt(int position) {
        super.removeTabAt(position);
        setCustomTabMode();
    }
}
