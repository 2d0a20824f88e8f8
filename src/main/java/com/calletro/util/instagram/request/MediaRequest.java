package com.calletro.util.instagram.request;

/** Which account's timeline to fetch media for. */
public class MediaRequest {

    public String accountId;
    public String timeLineId;

    public MediaRequest(String accountId, String timeLineId) {
        this.accountId = accountId;
        this.timeLineId = timeLineId;
    }
}
