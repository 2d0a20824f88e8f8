/*
 * Holds the ad settings for IMA playback so they can be passed between Android components as a
 * Parcelable. An instance is built only from an AdsConfiguration or read back from a Parcel. The
 * constructor that reads a Parcel and writeToParcel must handle the fields in the same order.
 */
package com.calletro.player.defaultplayer.gmf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calletro.plugin_manager.playersmanager.AdsConfiguration;

public class ImaAdInfo implements Parcelable {
    /**
     * Used by the Android framework to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ImaAdInfo> CREATOR = new Parcelable.Creator<ImaAdInfo>() {
        public ImaAdInfo createFromParcel(Parcel in) {
            return new ImaAdInfo(in);
        }

        public ImaAdInfo[] newArray(int size) {
            return new ImaAdInfo[size];
        }
    };
    private String mUnitId;
    /**
     * Defaults to true, but fromAdsConfiguration always overwrites it and the Parcel constructor
     * reads it.
     */
    private boolean mCallPlayer = true;
    private String mCategoryId;
    private String mExtensionName;
    private String mScreenType;
    private String mAnalyticsScreenName;
    private boolean mSkipAd;

    private ImaAdInfo() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them; reordering either side would assign
     * values to the wrong fields.
     */
    protected ImaAdInfo(Parcel in) {
        mUnitId = in.readString();
        // The two booleans travel as single bytes: 1 for true, 0 for false.
        mCallPlayer = in.readByte() != 0;
        mCategoryId = in.readString();
        mExtensionName = in.readString();
        mScreenType = in.readString();
        mAnalyticsScreenName = in.readString();
        mSkipAd = in.readByte() != 0;
    }

    /**
     * Copies all seven values from the configuration; a null configuration throws
     * NullPointerException on the first getter call.
     */
    public static ImaAdInfo fromAdsConfiguration(AdsConfiguration adsConfiguration) {
        ImaAdInfo imaAdInfo = new ImaAdInfo();

        imaAdInfo.mUnitId = adsConfiguration.getUnitId();
        imaAdInfo.mSkipAd = adsConfiguration.isSkipAd();
        imaAdInfo.mCallPlayer = adsConfiguration.isCallPlayer();
        imaAdInfo.mCategoryId = adsConfiguration.getCategoryId();
        imaAdInfo.mExtensionName = adsConfiguration.getExtensionName();
        imaAdInfo.mScreenType = adsConfiguration.getScreenType();
        imaAdInfo.mAnalyticsScreenName = adsConfiguration.getAnalyticsScreenName();
        return imaAdInfo;
    }

    @Override
    public int describeContents() {
        // No special contents such as file descriptors, so the Parcelable flag is 0.
        return 0;
    }

    public String getAnalyticsScreenName() {
        return mAnalyticsScreenName;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public String getExtensionName() {
        return mExtensionName;
    }

    public String getScreenType() {
        return mScreenType;
    }

    public String getUnitId() {
        return mUnitId;
    }

    public boolean isCallPlayer() {
        return mCallPlayer;
    }

    public boolean isSkipAd() {
        return mSkipAd;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUnitId);
        dest.writeByte((byte) (mCallPlayer ? 1 : 0));
        dest.writeString(mCategoryId);
        dest.writeString(mExtensionName);
        dest.writeString(mScreenType);
        dest.writeString(mAnalyticsScreenName);
        dest.writeByte((byte) (mSkipAd ? 1 : 0));
    }
}
