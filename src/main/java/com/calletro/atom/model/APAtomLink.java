package com.calletro.atom.model;

import java.io.Serializable;

/**
 * An Atom entry's link: its relation ("alternate" for the shareable page) and its URL.
 */
public class APAtomLink implements Serializable {

    protected String rel;
    protected String href;

    public String getRel() {
        return rel;
    }

    public String getHref() {
        return href;
    }
}
