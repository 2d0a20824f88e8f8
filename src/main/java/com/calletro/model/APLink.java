package com.calletro.model;

import com.calletro.activities.OrientedWebView;

import java.io.Serializable;

/**
 * A web link with the way it is to be shown.
 */
public class APLink implements Serializable {

    protected String url;
    protected String name;
    protected boolean zoom_enabled;
    protected boolean full_screen;
    protected boolean take_over;
    protected boolean transperent_bg;
    protected int duration;
    protected OrientedWebView.Orientation orientation;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public boolean isZoomEnabled() {
        return zoom_enabled;
    }

    public boolean isFull_screen() {
        return full_screen;
    }

    public boolean isTakeOver() {
        return take_over;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isTransperentBG() {
        return transperent_bg;
    }

    public OrientedWebView.Orientation getOrientation() {
        return orientation;
    }
}
