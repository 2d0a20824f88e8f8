package com.calletro.stars.commons.model;

import java.io.Serializable;

/**
 * The banner a timeline shows between feed entries every interval seconds.
 */
public class APStarsBanner implements Serializable {

    public enum BannerType {ad, broadcaster}

    public static class Configuration implements Serializable {
        private long interval;

        public long getInterval() {
            return interval;
        }
    }

    private BannerType type;
    private String url;
    private Configuration configuration;

    public BannerType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Configuration getConfiguration() {
        return configuration;
    }
}
