package com.calletro.msgbroker.listeners;

/**
 * Receives the broker's notifications of the types it was added for
 * (codes in APBrokerNotificationTypes).
 */
public interface IAPBrokerListener {

    void onBrokerEventOccurred(Integer eventType, Object eventData);
}
