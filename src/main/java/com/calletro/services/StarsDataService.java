package com.calletro.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;

/**
 * Refreshes the feeds' data after a push while the app runs: it asks the open screens to reload
 * (broker AP_BROKER_FORCE_REFRESH_ACTION, with the feed id or null for all).
 */
public class StarsDataService extends IntentService {

    private static final String EXTRA_FEED_ID = "feed_id";

    public StarsDataService() {
        super(StarsDataService.class.getSimpleName());
    }

    /**
     * The refresh runs whether or not it is forced; a push always brings new data.
     */
    public static void launchService(Context context, String feedId, boolean force) {
        Intent intent = new Intent(context, StarsDataService.class);
        intent.putExtra(EXTRA_FEED_ID, feedId);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.AP_BROKER_FORCE_REFRESH_ACTION, intent.getStringExtra(EXTRA_FEED_ID));
        }
    }
}
