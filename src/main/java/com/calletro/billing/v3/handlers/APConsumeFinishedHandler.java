package com.calletro.billing.v3.handlers;

public interface APConsumeFinishedHandler {
    void onIabConsumeSucceeded();

    void onIabConsumeFailed();
}
