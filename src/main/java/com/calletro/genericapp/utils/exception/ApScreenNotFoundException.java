package com.calletro.genericapp.utils.exception;

public class ApScreenNotFoundException extends RuntimeException {
    public ApScreenNotFoundException(String message) {
        super(message);
    }
}
