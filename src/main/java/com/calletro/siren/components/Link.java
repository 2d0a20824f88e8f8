package com.calletro.siren.components;

import com.google.gson.annotations.SerializedName;

/**
 * A Siren link: its relations and target.
 */
public class Link {
    @SerializedName("rel")
    private String[] mRel;
    @SerializedName("href")
    private String mHref;

    public String[] getRel() {
        return mRel;
    }

    public String getHref() {
        return mHref;
    }
}
