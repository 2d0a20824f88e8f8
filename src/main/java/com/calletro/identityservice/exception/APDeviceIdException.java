package com.calletro.identityservice.exception;

/** The device could not be identified or registered on the identity service. */
public class APDeviceIdException extends Exception {
}
