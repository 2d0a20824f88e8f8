package com.calletro.genericapp.utils.exception;

public class ApScreenIdEmptyException extends RuntimeException {
    public ApScreenIdEmptyException(String message) {
        super(message);
    }
}
