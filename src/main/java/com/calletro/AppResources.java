package com.calletro;

/**
 * The app's resources under the names the shared views use.
 */
public final class AppResources {

    public static final class StyleableResources {
        public static final int[] CenteredAnchoredCustomTextView = R.styleable.CenteredAnchoredCustomTextView;
        public static final int CenteredAnchoredCustomTextView_left_anchor_view = R.styleable.CenteredAnchoredCustomTextView_left_anchor_view;
        public static final int CenteredAnchoredCustomTextView_right_anchor_view = R.styleable.CenteredAnchoredCustomTextView_right_anchor_view;
        public static final int CenteredAnchoredCustomTextView_anchor_margin = R.styleable.CenteredAnchoredCustomTextView_anchor_margin;
        public static final int[] CustomTabLayout = R.styleable.CustomTabLayout;
        public static final int CustomTabLayout_tabCustomViewId = R.styleable.CustomTabLayout_tabCustomViewId;
        public static final int[] TabLayout = R.styleable.TabLayout;
        public static final int TabLayout_tabMinWidth = R.styleable.TabLayout_tabMinWidth;
        public static final int[] CustomTextView = R.styleable.CustomTextView;
        public static final int CustomTextView_shouldHideEmptyText = R.styleable.CustomTextView_shouldHideEmptyText;
        public static final int[] DateTextView = R.styleable.DateTextView;
        public static final int DateTextView_date_format = R.styleable.DateTextView_date_format;
        public static final int DateTextView_date_format_key = R.styleable.DateTextView_date_format_key;
    }

    public static final class LayoutResources {
        public static final int custom_tab_layout = R.layout.custom_tab_layout;
        public static final int gmf_player_activity = R.layout.gmf_player_activity;
    }

    public static final class DrawableResources {
        public static final int ic_action_share = R.drawable.ic_action_share;
    }

    public static final class drawable {
        public static final int ic_action_share = R.drawable.ic_action_share;
    }
}
