package com.calletro.stars.commons.model;

import java.io.Serializable;

public class PromotionLink implements Serializable {

    private String url;
    private String label;

    public String getUrl() {
        return url;
    }

    public String getLabel() {
        return label;
    }
}
