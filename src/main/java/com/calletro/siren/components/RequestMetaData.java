package com.calletro.siren.components;

/**
 * What SirenUtil.baseCall does with the entity it reads: hand it back (BASE), or follow the
 * action or link named mName.
 */
public class RequestMetaData {
    public enum Type {
        BASE, ACTION, LINK
    }

    public Type mType;
    public String mName;

    public RequestMetaData(Type type, String name) {
        mType = type;
        mName = name;
    }
}
