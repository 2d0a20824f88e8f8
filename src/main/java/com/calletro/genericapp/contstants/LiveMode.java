package com.calletro.genericapp.contstants;

/**
 * How much of the live section the app shows: all of it, only the minimal feed, or none.
 */
public enum LiveMode {
    FULL, MINIMAL, NONE
}
