/*
 * Holds the display settings for one component and turns layout names into Android layout resource
 * ids through OSUtil. The cell layout comes from the CellLayout enum's name, while component
 * layouts are looked up by a string key in a static map that getConponentLayoutId picks by
 * component type. The other fields are plain flags and numbers that callers set and read back. The
 * no-argument constructor leaves mCellLayout null, so the cell-layout getters throw
 * NullPointerException until setCellStyle has been called.
 */
package com.calletro.genericapp.components.styles;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.zapp.model.ZappCellStyle;
import com.calletro.util.APLogger;
import com.calletro.util.OSUtil;

public class ComponentStyle {

    /**
     * Stored and returned as is; the layout-id methods never read it and resolve only the
     * layoutKey passed to them.
     */
    private String mComponentLayout;
    /**
     * Null after the no-argument constructor; getCellLayoutId and getCellLayoutName dereference it
     * without a check.
     */
    private CellLayout mCellLayout;
    private String mDividerBackgroundImageKey;
    private boolean mTopPadding;
    private boolean mBottomPadding;
    /**
     * Like numOfColumns, this is zero until a setter is called, since the class assigns no other
     * default.
     */
    private int dividerHeight;
    private boolean mHideTabs;
    private int numOfColumns;
    /**
     * False unless setIsClickable(true) is called.
     */
    private boolean mIsClickable;

    public void setBottomPadding(boolean mBottomPadding) {

        this.mBottomPadding = mBottomPadding;
    }

    public void setTopPadding(boolean mTopPadding) {

        this.mTopPadding = mTopPadding;
    }


    public int getNumOfColumns() {
        return numOfColumns;
    }

    public void setNumOfColumns(int numOfColumns) {
        this.numOfColumns = numOfColumns;
    }


    public ComponentStyle(String mComponentLayout, CellLayout mCellLayout) {

        this.mComponentLayout = mComponentLayout;
        this.mCellLayout = mCellLayout;
    }

    public ComponentStyle() {}

    public String getComponentLayout() {
        return mComponentLayout;
    }

    public void setComponentLayout(String mComponentLayout) {
        this.mComponentLayout = mComponentLayout;
    }

    /**
     * Resolves through the enum constant's name, so GRID_1 passes "layout_01_grid_01" to OSUtil.
     */
    public int getCellLayoutId() {

        return OSUtil.getLayoutResourceIdentifier(mCellLayout.getLayoutName());
    }

    public String getCellLayoutName() {

        return mCellLayout.getLayoutName();
    }

    public CellLayout getCellLayout() {

        return mCellLayout;
    }


    public String getDividerBackgroundImageKey() {
        return mDividerBackgroundImageKey;
    }

    public void setDividerBackgroundImageKey(String mDividerBackgroundImageKey) {

        this.mDividerBackgroundImageKey = mDividerBackgroundImageKey;
    }

    /**
     * Despite its name, this replaces the CellLayout that getCellLayoutId and getCellLayoutName
     * read.
     */
    public void setCellStyle(CellLayout mCellLayout) {

        this.mCellLayout = mCellLayout;
    }

    /**
     * Reads ZappCellStyle.layouts whatever the component type, unlike getConponentLayoutId, which
     * picks a map per type.
     */
    public int getComponentUiBuilderLayoutId(String layoutKey) {

        return OSUtil.getLayoutResourceIdentifier(ZappCellStyle.layouts.get(layoutKey));
    }

    /**
     * Each case resolves layoutKey in a different style class's static map, so one key can give
     * different ids for different component types. A type with no matching case leaves layoutId at
     * 0. A null componentType throws at the logging call before the switch is reached.
     */
    public int getConponentLayoutId(ComponentMetaData.ComponentType componentType, String layoutKey) {

        int layoutId = 0;
        // TODO: this code should be refactored.
        APLogger.info("ComponentStyle", "componentType= " + componentType.name());
        switch (componentType) {

            case CAROUSEL: {

                layoutId = OSUtil.getLayoutResourceIdentifier(CarouselStyle.layouts.get(layoutKey));
                break;
            }
            case LIST: {

                layoutId = OSUtil.getLayoutResourceIdentifier(ListStyle.layouts.get(layoutKey));
                break;
            }
            case GRID: {

                layoutId = OSUtil.getLayoutResourceIdentifier(GridStyle.layouts.get(layoutKey));
                break;
            }
            case COMPOSITE_COMPONENT_LIST: {

                layoutId = OSUtil.getLayoutResourceIdentifier(CompositeComponentStyle.layouts.get(layoutKey));
                break;
            }
            // Shares the CompositeComponentStyle map with COMPOSITE_COMPONENT_LIST, so both types
            // give the same id for the same key.
            case DYNAMIC_COMPONENT_LIST: {

                layoutId = OSUtil.getLayoutResourceIdentifier(CompositeComponentStyle.layouts.get(layoutKey));
                break;
            }
            // The map class name is spelled SelectorlStyle and must be referenced exactly as
            // written.
            case SELECTOR: {

                // TODO: this code should be refactored.
                layoutId = OSUtil.getLayoutResourceIdentifier(SelectorlStyle.layouts.get(layoutKey));
                break;
            }
            case TAB_SELECTOR: {

                // TODO: this code should be refactored.
                layoutId = OSUtil.getLayoutResourceIdentifier(TabSelectorStyle.layouts.get(layoutKey));
                break;
            }
            case WEB_VIEW: {

                // TODO: this code should be refactored.
                layoutId = OSUtil.getLayoutResourceIdentifier(WebViewStyle.layouts.get(layoutKey));
                break;
            }
            case IMAGE_VIEW: {

                layoutId = OSUtil.getLayoutResourceIdentifier(ImageViewStyle.layouts.get(layoutKey));
                break;
            }
            case TAB_SWIPE: {

                layoutId = OSUtil.getLayoutResourceIdentifier(TabSwipeStyle.layouts.get(layoutKey));
                break;
            }
            case DOUBLE_COLUMN: {

                layoutId = OSUtil.getLayoutResourceIdentifier(DoubleColumnStyle.layouts.get(layoutKey));
                break;
            }
            case RECYCLER_VIEW: {

                // Recycler views use the list layouts
                layoutId = OSUtil.getLayoutResourceIdentifier(ListStyle.layouts.get(layoutKey));
                break;
            }

        }

        return layoutId;
    }

    /**
     * Each constant carries the name of the layout resource that getCellLayoutId resolves.
     */
    public enum CellLayout {
        FULL_IMAGE_01("wrapper_component_default_cell_full_image_01"),
        FULL_IMAGE_02("wrapper_component_default_cell_full_image_02"),
        FULL_IMAGE_03("wrapper_component_default_cell_full_image_03"),
        FULL_IMAGE_04("wrapper_component_default_cell_full_image_04"),
        RTL_01("wrapper_component_default_cell_rtl_01"),
        RTL_01_SIDE_DIVIDERS("wrapper_component_default_cell_rtl_01_side_dividers"),
        RTL_STUB01("wrapper_stubs_component_default_cell_rtl_01"),
        RTL_02("wrapper_component_default_cell_rtl_02"),
        RTL_03("wrapper_component_default_cell_rtl_03"),
        IMAGE_ONLY("wrapper_component_default_cell_image_only"),
        SMALL_IMAGE_01("wrapper_component_default_cell_small_image_01"),
        SMALL_IMAGE_02("wrapper_component_default_cell_small_image_02"),
        SMALL_IMAGE_03("wrapper_component_default_cell_small_image_03"),
        SMALL_IMAGE_04("wrapper_component_default_cell_small_image_04"),
        /**
         * Shares its layout name with FULL_IMAGE_04, so both constants resolve to the same
         * resource id.
         */
        LAYOUT_01("wrapper_component_default_cell_full_image_04"),
        LIST_1("layout_01_list_01"),
        LIST_2("layout_01_list_02"),
        LIST_3("layout_01_list_03"),
        LIST_4("layout_01_list_04"),
        LIST_5("layout_01_list_05"),
        LIST_6("layout_01_list_06"),
        LIST_7("layout_01_list_07"),
        LIST_8("layout_01_list_08"),
        GRID_1("layout_01_grid_01"),
        GRID_2("layout_01_grid_02"),
        GRID_3("layout_01_grid_03"),
        GRID_4("layout_01_grid_04"),
        SMALL_RIGHT("layout_01_wrapper_component_list_02"),
        BIG_ON_TOP_HERO("layout_01_wrapper_component_list_03"),
        SECTION_PICKER("component_section_picker"),
        TAB_01("component_tab_cell_01"),
        HERO_CELL_1("layout_01_carousel_01"),
        HERO_CELL_2("layout_01_carousel_02"),
        HERO_CELL_3("layout_01_carousel_03"),
        HERO_CELL_4("layout_01_carousel_04"),
        HERO_CELL_5("layout_01_carousel_05"),
        HERO_CELL_6("layout_01_carousel_06"),
        LAYOUT_02_LIST_01("layout_02_list_01"),
        LAYOUT_02_LIST_02("layout_02_list_02"),
        LAYOUT_02_LIST_03("layout_02_list_03"),
        LAYOUT_04_LIST_01("layout_04_list_01"),
        LAYOUT_04_LIST_02("layout_04_list_02"),
        LAYOUT_04_LIST_03("layout_04_list_03"),
        LAYOUT_04_HERO_CELL_1("layout_04_carousel_01"),
        LAYOUT_04_HERO_CELL_2("layout_04_carousel_02"),
        LAYOUT_04_GRID_1("layout_04_grid_01");

        /**
         * Package-private and not final, so code in this package could change it after the
         * constructor runs.
         */
        String layoutName;

        CellLayout(String name) {

            this.layoutName = name;
        }

        public String getLayoutName() {

            return layoutName;
        }
    }

    /**
     * Returns whatever setTopPadding last stored, or false if it was never called.
     */
    public boolean showTopPadding() {

        return mTopPadding;
    }

    /**
     * Returns whatever setBottomPadding last stored, or false if it was never called.
     */
    public boolean showBottomPadding() {

        return mBottomPadding;
    }

    public int getDividerHeight() {

        return dividerHeight;
    }

    public void setDividerHeight(int dividerHeight) {

        this.dividerHeight = dividerHeight;
    }

    /**
     * False unless setHideTabs(true) is called.
     */
    public boolean shouldHideTabs() {
        return mHideTabs;
    }

    public void setHideTabs(boolean mHideTabs) {
        this.mHideTabs = mHideTabs;
    }

    public boolean isClickable() {
        return mIsClickable;
    }

    public void setIsClickable(boolean mIsClickable) {
        this.mIsClickable = mIsClickable;
    }
}
