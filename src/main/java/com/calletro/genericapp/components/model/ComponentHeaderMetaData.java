/*
 * Holds a component header's display settings: the title and whether to show it, background
 * colour, clickability, generic-screen flag, layout name, action title and image flag, aspect
 * ratio and side padding. Values are set only by the constructors, as the class exposes getters
 * and no setters.
 */
package com.calletro.genericapp.components.model;

public class ComponentHeaderMetaData {

    private String mTitle;
    private String mBackgroundColor;
    private boolean mShowTitle;
    private boolean mIsClickable;
    private boolean mIsGenericScreen;
    private String mComponentLayout;
    private String mActionTitle;
    private boolean mShowActionImage;
    private float mAspectRatio;
    private int mSidePadding;

    /**
     * Copies each field through the getters into the full constructor; passing null throws a
     * NullPointerException.
     */
    public ComponentHeaderMetaData(ComponentHeaderMetaData data) {
        this(data.getBackgroundColor(), data.getTitle(), data.shouldShowTitle(), data.isClickable(), data.isGenericScreen(),
                data.getComponentLayout(), data.getActionTitle(), data.shouldShowActionImage(), data.getAspectRatio(), data.getSidePadding());
    }

    /**
     * Stores each argument as given, with no validation or defaults.
     */
    public ComponentHeaderMetaData(String backgroundColor, String title, boolean shouldShowTitle, boolean isClickable,
                                   boolean isGenericScreen, String component_layout, String actionTitle, boolean showActionImage,
                                   float aspectRatio, int sidePadding){
        mBackgroundColor = backgroundColor;
        mTitle = title;
        mShowTitle = shouldShowTitle;
        mIsClickable = isClickable;
        mIsGenericScreen = isGenericScreen;
        mComponentLayout = component_layout;
        mActionTitle = actionTitle;
        mShowActionImage = showActionImage;
        mAspectRatio = aspectRatio;
        mSidePadding = sidePadding;
    }

    /**
     * Short form: the title and action title stay null, the generic-screen and action-image flags
     * stay false, and the aspect ratio and side padding stay zero.
     */
    public ComponentHeaderMetaData(String backgroundColor, boolean shouldShowTitle, boolean isClickable, String component_layout){
        mBackgroundColor = backgroundColor;
        mShowTitle = shouldShowTitle;
        mIsClickable = isClickable;
        mComponentLayout = component_layout;
    }

    public boolean isClickable() {
        return mIsClickable;
    }

    public boolean isGenericScreen() {
        return mIsGenericScreen;
    }

    public String getActionTitle() {
        return mActionTitle;
    }

    public String getComponentLayout() {
        return mComponentLayout;
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getBackgroundColor() {
        return mBackgroundColor;
    }

    public boolean shouldShowActionImage() { return mShowActionImage; }

    public boolean shouldShowTitle() { return mShowTitle; }

    public int getSidePadding() {
        return mSidePadding;
    }
}
