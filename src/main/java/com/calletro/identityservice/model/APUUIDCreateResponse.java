package com.calletro.identityservice.model;

import com.calletro.model.APModel;

/** A device registered on the identity service: its id and auth token. */
public class APUUIDCreateResponse extends APModel {

    private String token;

    public APUUIDCreateResponse(String id, String token) {
        this.id = id;
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
