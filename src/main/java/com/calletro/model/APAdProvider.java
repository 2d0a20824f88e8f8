package com.calletro.model;

/**
 * An ad network the account uses.
 */
public class APAdProvider extends APModel {

    protected APAdProviderType type;

    public APAdProviderType getType() {
        return type;
    }
}
