package com.calletro.billing.v3.handlers;

public interface APIabSetupFinishedHandler {
    void onIabSetupSucceeded();

    void onIabSetupFailed();
}
