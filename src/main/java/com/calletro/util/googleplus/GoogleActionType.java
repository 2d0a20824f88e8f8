package com.calletro.util.googleplus;

public enum GoogleActionType {
    SHARE
}
