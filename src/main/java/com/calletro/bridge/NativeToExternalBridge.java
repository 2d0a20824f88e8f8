package com.calletro.bridge;

/**
 * The way back from a bridge command: to the page (or React Native) that sent it, or to the
 * native screen hosting it.
 */
public interface NativeToExternalBridge {

    void invokeInternalHandler(int commandId, Object params);

    void invokeExternalCallback(String params);

    void invokeExternalErrorHandler(Throwable throwable);
}
