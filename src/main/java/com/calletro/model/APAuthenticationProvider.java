package com.calletro.model;

/**
 * An outside sign-in that can unlock content; shown as a row of the storefront.
 */
public class APAuthenticationProvider extends APModel {

    protected String storefront_title;

    public String getStorefrontTitle() {
        return storefront_title;
    }
}
