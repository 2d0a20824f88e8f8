package com.calletro.msgbroker;

import android.os.Handler;
import android.os.Looper;

import com.calletro.msgbroker.listeners.IAPBrokerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's message broker: listeners register for a notification type (APBrokerNotificationTypes)
 * and each notification fired of that type reaches them on the main thread.
 */
public class APMessageBroker {

    private static APMessageBroker instance;

    private final Map<Integer, List<IAPBrokerListener>> listeners = new HashMap<>();

    public static synchronized APMessageBroker getInstance() {
        if (instance == null) {
            instance = new APMessageBroker();
        }
        return instance;
    }

    public synchronized void addListener(int type, IAPBrokerListener listener) {
        List<IAPBrokerListener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(int type, IAPBrokerListener listener) {
        List<IAPBrokerListener> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Hands the notification to each listener of its type, on the main thread. */
    public void fireNotificationsByType(final int type, final Object data) {
        final List<IAPBrokerListener> targets;
        synchronized (this) {
            List<IAPBrokerListener> list = listeners.get(type);
            targets = list == null ? new ArrayList<IAPBrokerListener>() : new ArrayList<>(list);
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (IAPBrokerListener listener : targets) {
                    listener.onBrokerEventOccurred(type, data);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            new Handler(Looper.getMainLooper()).post(deliver);
        }
    }
}
