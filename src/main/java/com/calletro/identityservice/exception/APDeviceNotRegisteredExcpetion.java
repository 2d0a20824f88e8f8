package com.calletro.identityservice.exception;

/** The identity service refused to open a session for this device (it is not registered). */
public class APDeviceNotRegisteredExcpetion extends Exception {
}
