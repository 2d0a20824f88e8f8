/*
 * Stand-in for Google Play services' GoogleApiClient. The sign-in service is gone, so connect()
 * reports SIGN_IN_FAILED to the failure listener on the main thread. Called members only.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListener = listener;
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }

    private OnConnectionFailedListener failedListener;
    private boolean connecting;

    public void connect() {
        if (connecting) {
            return;
        }
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connecting = false;
                if (failedListener != null) {
                    failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_FAILED));
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
    }

    public boolean isConnected() {
        return false;
    }

    public boolean isConnecting() {
        return connecting;
    }
}
