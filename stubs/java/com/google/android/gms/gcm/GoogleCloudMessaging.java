/*
 * Stand-in for Google Play services' GCM client: tells the type of a received push intent and hands
 * out a registration id per sender, kept on the device (no push server is reached).
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
    private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static GoogleCloudMessaging instance;
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    /** Null for an intent that is not a received push; a plain message carries no type. */
    public String getMessageType(Intent intent) {
        if (!RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        SharedPreferences prefs = context.getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE);
        String key = String.join(",", senderIds);
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
