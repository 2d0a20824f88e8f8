package com.calletro.util.takeover.json;

import com.calletro.model.APLink;

import java.io.Serializable;
import java.util.Date;

/**
 * A takeover event sent by a page: a link to open (after a sync button, when it has one) at or
 * after its start time.
 */
public class TakeoverEvent implements Serializable {

    private APLink link;
    private APSyncButton sync_button;
    private boolean interrupt_video;
    private Date starts_at;

    public APLink getLink() {
        return link;
    }

    public APSyncButton getSyncButton() {
        return sync_button;
    }

    public boolean isInterruptVideo() {
        return interrupt_video;
    }

    public Date getStartsAt() {
        return starts_at;
    }
}
