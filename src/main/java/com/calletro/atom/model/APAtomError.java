package com.calletro.atom.model;

/** An error that a JS data source reports instead of a feed: its HTTP-like code. */
public class APAtomError {

    private int code;

    public int getCode() {
        return code;
    }
}
