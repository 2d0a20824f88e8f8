package com.calletro.identityservice.model;

/** How a session is opened on the identity service. */
public enum APAuthTypes {
    DEVICE_ID, EMAIL, FACEBOOK_ACCOUNT
}
