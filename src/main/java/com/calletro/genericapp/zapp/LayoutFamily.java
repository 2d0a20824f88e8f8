package com.calletro.genericapp.zapp;

public enum LayoutFamily {
    FAMILY_1, FAMILY_2, FAMILY_4
}
