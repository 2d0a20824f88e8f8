package com.calletro.identityservice.model;

import com.calletro.model.APModel;

/** A session opened on the identity service: the signed session document and its signature. */
public class APCreateSessionResponse extends APModel {

    private String document;
    private String signature;

    public APCreateSessionResponse(String document, String signature) {
        this.document = document;
        this.signature = signature;
    }

    public String getDocument() {
        return document;
    }

    public String getSignature() {
        return signature;
    }
}
