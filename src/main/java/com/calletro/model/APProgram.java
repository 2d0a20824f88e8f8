package com.calletro.model;

/**
 * An EPG program of a channel. The server may wrap it as {"program": {...}}.
 */
public class APProgram extends APModel {

    protected APProgram program;
    protected String starts_at;
    protected String ends_at;

    public String getStarts_at() {
        return starts_at;
    }

    public String getEnds_at() {
        return ends_at;
    }
}
