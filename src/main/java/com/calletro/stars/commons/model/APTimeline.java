package com.calletro.stars.commons.model;

import java.io.Serializable;

/**
 * A Stars timeline of an account: its id, resource name and the channel it follows.
 */
public class APTimeline implements Serializable {

    private String id;
    private String arn;
    private String channel_id;
    private APStarsBanner inline_banner;

    public String getId() {
        return id;
    }

    public String getArn() {
        return arn;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public APStarsBanner getInline_banner() {
        return inline_banner;
    }
}
