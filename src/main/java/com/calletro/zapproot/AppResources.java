package com.calletro.zapproot;

import com.calletro.R;

/**
 * The resources of the root navigation (side menu, tab bar, top bar).
 */
public final class AppResources {

    public static final class LayoutIds {
        public static final int drawer_list_item = R.layout.drawer_list_item;
        public static final int side_menu = R.layout.side_menu;
        public static final int side_menu_base_layout = R.layout.side_menu_base_layout;
        public static final int side_menu_top_bar = R.layout.side_menu_top_bar;
        public static final int simple_navigation_list = R.layout.simple_navigation_list;
        public static final int two_level_navigation_list = R.layout.two_level_navigation_list;
        public static final int drag_n_drop_navigation_list = R.layout.drag_n_drop_navigation_list;
        public static final int tab_bar = R.layout.tab_bar;
        public static final int tab_bar_base_layout = R.layout.tab_bar_base_layout;
        public static final int tv_browse_layout = R.layout.tv_browse_layout;
        public static final int two_sided_top_bar_base_layout = R.layout.two_sided_top_bar_base_layout;
        public static final int two_sided_top_bar = R.layout.two_sided_top_bar;
        public static final int top_bar_button = R.layout.top_bar_button;
    }

    public static final class ViewIds {
        public static final int tap_bar = R.id.tap_bar;
        public static final int top_bar_stub = R.id.top_bar_stub;
        public static final int top_bar_title = R.id.top_bar_title;
        public static final int top_bar_toggle_button = R.id.top_bar_toggle_button;
        public static final int top_bar_back_container = R.id.top_bar_back_container;
        public static final int content_frame = R.id.content_frame;
        public static final int drawer_layout = R.id.drawer_layout;
        public static final int side_menu_stub = R.id.side_menu_stub;
        public static final int drawer_search_box = R.id.drawer_search_box;
        public static final int search_text_box = R.id.search_text_box;
        public static final int navigation_list_stub = R.id.navigation_list_stub;
        public static final int drawer_list_item_title = R.id.drawer_list_item_title;
        public static final int drawer_list_item_arrow = R.id.drawer_list_item_arrow;
        public static final int drawer_list_item_icon = R.id.drawer_list_item_icon;
        public static final int drawer_item_progress_bar = R.id.drawer_item_progress_bar;
        public static final int top_bar_left_container = R.id.top_bar_left_container;
        public static final int top_bar_right_container = R.id.top_bar_right_container;
    }

    public static final class ColorIds {
        public static final int top_bar_background = R.color.top_bar_background;
    }

    public static final class DimenIds {
        public static final int navigation_list_child_icon_width = R.dimen.navigation_list_child_icon_width;
    }

    public static final class ImageIds {
        public static final int generic_list_item_arrow_down = R.drawable.generic_list_item_arrow_down;
        public static final int generic_list_item_arrow_up = R.drawable.generic_list_item_arrow_up;
        public static final int ic_drawer = R.drawable.ic_drawer;
    }

    public static final class DrawableIds {
        public static final int navigation_drawer_item_selected_color = R.drawable.navigation_drawer_item_selected_color;
        public static final int navigation_drawer_item_unselected_color = R.drawable.navigation_drawer_item_unselected_color;
        public static final int navigation_drawer_item_selected_background = R.drawable.navigation_drawer_item_selected_background;
        public static final int navigation_drawer_background = R.drawable.navigation_drawer_background;
    }

    public static final class Drawables {
        public static final int navigation_drawer_selector = R.drawable.navigation_drawer_selector;
    }

    public static final class StringIds {
        public static final int drawer_open = R.string.drawer_open;
        public static final int drawer_close = R.string.drawer_close;
    }
}
