package com.calletro.model;

public enum APAdProviderType {
    Google
}
