package com.calletro.util.instagram.exceptions;

/** A media server request failed or its reply could not be read. */
public class InstagramException extends Exception {

    public InstagramException(String message) {
        super(message);
    }

    public InstagramException(Throwable cause) {
        super(cause);
    }
}
