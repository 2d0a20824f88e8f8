package com.calletro.siren.components;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A Siren action: a named request to href with its method, body type and fields.
 */
public class Action {
    public static final String DEFAULT_TYPE = "application/x-www-form-urlencoded";

    public enum Method {
        GET, POST, PUT, DELETE, PATCH
    }

    @SerializedName("name")
    private String mName;
    @SerializedName("method")
    private Method mMethod;
    @SerializedName("href")
    private String mHref;
    @SerializedName("type")
    private String mType;
    @SerializedName("fields")
    private List<Field> mFields;

    public String getName() {
        return mName;
    }

    /** GET when the action names no method. */
    public Method getMethod() {
        return mMethod != null ? mMethod : Method.GET;
    }

    public String getHref() {
        return mHref;
    }

    /** Form encoding when the action names no type. */
    public String getType() {
        return mType != null ? mType : DEFAULT_TYPE;
    }

    public List<Field> getFields() {
        return mFields != null ? mFields : new ArrayList<Field>();
    }
}
