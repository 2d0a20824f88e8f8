package com.calletro.genericapp.components.model;

import com.calletro.genericapp.components.styles.ComponentStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The description of one component of a screen, read from JSON (componentsMetaData.properties or
 * a Zapp screen). Equality is identity: instances are used as map keys while their data changes.
 */
public class ComponentMetaData {

    public enum ComponentType {
        CAROUSEL, LIST, GRID, COMPOSITE_COMPONENT_LIST, DYNAMIC_COMPONENT_LIST, SELECTOR, TAB_SELECTOR, WEB_VIEW,
        IMAGE_VIEW, TAB_SWIPE, DOUBLE_COLUMN, RECYCLER_VIEW, GENERIC_COMPONENT, SECTION_PICKER
    }

    public enum DataSourceType {
        ATOM_FEED, COLLECTION, CATEGORY, ITEM_LIST, CHANNEL, PRELOADED_DATA, BROADCASTERS, WEB_URL;

        /**
         * The constant of that name, or null for a null or unknown name.
         */
        public static DataSourceType fromName(String name) {
            if (name != null) {
                for (DataSourceType type : values()) {
                    if (type.name().equals(name)) {
                        return type;
                    }
                }
            }
            return null;
        }
    }

    /**
     * The rows of a dynamic component list, repeated in order until its items are used up.
     */
    public static class DynamicRowsMetaData {
        private List<RowMetaData> mRowsMetaData;

        public List<RowMetaData> getRowsMetaData() {
            return mRowsMetaData;
        }
    }

    public static class RowMetaData {
        private List<String> mCellImagesKeys = new ArrayList<>();
        private ComponentStyle.CellLayout mCellLayout;
        private float mCellAspectRatio;

        public List<String> getCellImagesKeys() {
            return mCellImagesKeys;
        }

        /**
         * One cell per image key.
         */
        public int getNumOfCells() {
            return Math.max(1, mCellImagesKeys.size());
        }

        public ComponentStyle.CellLayout getCellLayout() {
            return mCellLayout;
        }

        public float getCellAspectRatio() {
            return mCellAspectRatio;
        }
    }

    private ComponentType mComponentType;
    private DataSourceType mSourceType;
    private String mDataSourceId;
    private String mDataSourceUiTag;
    private String mTitle;
    private ArrayList<ComponentMetaData> mComponents = new ArrayList<>();
    private ComponentStyle mComponentStyle;
    private ComponentHeaderMetaData mHeader;
    private DynamicRowsMetaData mDynamicRowsMetaData;
    private String mImageJsonKey;
    private boolean mIsVertical = true;
    private boolean mIsRTL;
    private int mMaxItemsNum;
    private float mCellAspectRatio;
    private float mAspectRatio;
    private String mTargetScreen;
    private String mCellPlaceholder;
    private String mBackgroundImageKey;
    private boolean mAddParentAsFirstCell;
    private boolean mParentCellUnclickable;
    private boolean mInternalScroll;
    private String mScreenID;
    private String mLayoutFamily;
    private String mCellLayout;
    private int mSidePadding;
    private int mLeftPadding;
    private int mRightPadding;
    private int mTopPadding;
    private int mBottomPadding;
    private int mTopBottomPadding;
    private int mInnerSpacing;

    public ComponentMetaData() {
    }

    /**
     * A copy with its own component list; the children, style and header are shared.
     */
    public ComponentMetaData(ComponentMetaData o) {
        mComponentType = o.mComponentType;
        mSourceType = o.mSourceType;
        mDataSourceId = o.mDataSourceId;
        mDataSourceUiTag = o.mDataSourceUiTag;
        mTitle = o.mTitle;
        mComponents = o.mComponents == null ? null : new ArrayList<>(o.mComponents);
        mComponentStyle = o.mComponentStyle;
        mHeader = o.mHeader;
        mDynamicRowsMetaData = o.mDynamicRowsMetaData;
        mImageJsonKey = o.mImageJsonKey;
        mIsVertical = o.mIsVertical;
        mIsRTL = o.mIsRTL;
        mMaxItemsNum = o.mMaxItemsNum;
        mCellAspectRatio = o.mCellAspectRatio;
        mAspectRatio = o.mAspectRatio;
        mTargetScreen = o.mTargetScreen;
        mCellPlaceholder = o.mCellPlaceholder;
        mBackgroundImageKey = o.mBackgroundImageKey;
        mAddParentAsFirstCell = o.mAddParentAsFirstCell;
        mParentCellUnclickable = o.mParentCellUnclickable;
        mInternalScroll = o.mInternalScroll;
        mScreenID = o.mScreenID;
        mLayoutFamily = o.mLayoutFamily;
        mCellLayout = o.mCellLayout;
        mSidePadding = o.mSidePadding;
        mLeftPadding = o.mLeftPadding;
        mRightPadding = o.mRightPadding;
        mTopPadding = o.mTopPadding;
        mBottomPadding = o.mBottomPadding;
        mTopBottomPadding = o.mTopBottomPadding;
        mInnerSpacing = o.mInnerSpacing;
    }

    public ComponentType getComponentType() {
        return mComponentType;
    }
    public void setComponentType(ComponentType componentType) {
        mComponentType = componentType;
    }
    public DataSourceType getSourceType() {
        return mSourceType;
    }
    public void setSourceType(DataSourceType sourceType) {
        mSourceType = sourceType;
    }
    public String getDataSourceId() {
        return mDataSourceId;
    }
    public void setDataSourceId(String dataSourceId) {
        mDataSourceId = dataSourceId;
    }
    public String getDataSourceUiTag() {
        return mDataSourceUiTag;
    }
    public String getTitle() {
        return mTitle;
    }
    public void setTitle(String title) {
        mTitle = title;
    }
    public ArrayList<ComponentMetaData> getComponents() {
        return mComponents;
    }
    public ComponentStyle getComponentStyle() {
        return mComponentStyle;
    }
    public void setComponentStyle(ComponentStyle componentStyle) {
        mComponentStyle = componentStyle;
    }
    public ComponentHeaderMetaData getHeader() {
        return mHeader;
    }
    public void setHeader(ComponentHeaderMetaData header) {
        mHeader = header;
    }
    public DynamicRowsMetaData getDynamicRowsMetaData() {
        return mDynamicRowsMetaData;
    }
    public String getImageJsonKey() {
        return mImageJsonKey;
    }
    public boolean isVertical() {
        return mIsVertical;
    }
    public void setVertical(boolean vertical) {
        mIsVertical = vertical;
    }
    public boolean isRTL() {
        return mIsRTL;
    }
    public int getMaxItemsNum() {
        return mMaxItemsNum;
    }
    public void setMaxItemsNum(int maxItemsNum) {
        mMaxItemsNum = maxItemsNum;
    }
    public float getCellAspectRatio() {
        return mCellAspectRatio;
    }
    public void setCellAspectRatio(float cellAspectRatio) {
        mCellAspectRatio = cellAspectRatio;
    }
    public float getAspectRatio() {
        return mAspectRatio;
    }
    public String getTargetScreen() {
        return mTargetScreen;
    }
    public void setTargetScreen(String targetScreen) {
        mTargetScreen = targetScreen;
    }
    public String getCellPlaceholder() {
        return mCellPlaceholder;
    }
    public String getBackgroundImageKey() {
        return mBackgroundImageKey;
    }
    public boolean isAddParentAsFirstCell() {
        return mAddParentAsFirstCell;
    }
    public boolean isParentCellUnclickable() {
        return mParentCellUnclickable;
    }
    public boolean isInternalSctoll() {
        return mInternalScroll;
    }
    public String getScreenID() {
        return mScreenID;
    }
    public void setScreenID(String screenID) {
        mScreenID = screenID;
    }
    public String getLayoutFamily() {
        return mLayoutFamily;
    }
    public void setLayoutFamily(String layoutFamily) {
        mLayoutFamily = layoutFamily;
    }
    public String getCellLayout() {
        return mCellLayout;
    }
    public void setCellLayout(String cellLayout) {
        mCellLayout = cellLayout;
    }
    public int getSidePadding() {
        return mSidePadding;
    }
    public void setmSidePadding(int sidePadding) {
        mSidePadding = sidePadding;
    }
    public int getLeftPadding() {
        return mLeftPadding;
    }
    public int getRightPadding() {
        return mRightPadding;
    }
    public int getTopPadding() {
        return mTopPadding;
    }
    public void setTopPadding(int topPadding) {
        mTopPadding = topPadding;
    }
    public int getBottomPadding() {
        return mBottomPadding;
    }
    public int getTopBottonPadding() {
        return mTopBottomPadding;
    }
    public void setTopBottomPadding(int topBottomPadding) {
        mTopBottomPadding = topBottomPadding;
    }
    public int getInnerSpacing() {
        return mInnerSpacing;
    }
    public void setmInnerSpacing(int innerSpacing) {
        mInnerSpacing = innerSpacing;
    }
}
