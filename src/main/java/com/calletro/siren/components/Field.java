package com.calletro.siren.components;

import com.google.gson.annotations.SerializedName;

/**
 * A Siren action field: its name and default value.
 */
public class Field {
    @SerializedName("name")
    private String mName;
    @SerializedName("value")
    private String mValue;

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }
}
