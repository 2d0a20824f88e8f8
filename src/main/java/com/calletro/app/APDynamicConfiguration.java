package com.calletro.app;

import android.content.Context;
import android.content.Intent;

import com.calletro.activities.base.interfaces.APBaseActivityI;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.identityservice.push.OfflinePushReceiver;
import com.calletro.player.BasePlayerConfiguration;
import com.calletro.util.APLogger;
import com.calletro.util.UrlScheme.UrlSchemePolicyI;
import com.calletro.util.serialization.SerializationUtils;

/**
 * The app's replaceable behaviours (URL-scheme policy, push handling, feed parsing, activity
 * lifecycle hook). AppData keeps and serialises a reference, so the fields are transient and the
 * static accessors always read the shared instance. init() must not call AppData.getInstance().
 */
public class APDynamicConfiguration {

    public interface CustomActivityLifeCycleListener {
        void onActivityStarted(APBaseActivityI activity);

        void onActivityRestarted(APBaseActivityI activity);

        void onActivityStopped(APBaseActivityI activity);
    }

    public interface PushEventsHandler {
        void onMessage(Context context, Intent intent);
    }

    public interface FeedParser {
        APAtomFeed parseFeed(String content);
    }

    private static final String DEFAULT_URL_SCHEME_POLICY = "com.calletro.util.UrlScheme.DefaultUrlSchemePolicy";

    private static APDynamicConfiguration instance;
    private static boolean dirty;

    private transient UrlSchemePolicyI urlSchemePolicy;
    private transient PushEventsHandler pushEventsHandler;
    private transient FeedParser feedParser;
    private transient CustomActivityLifeCycleListener customActivityLifeCycleListener;
    private transient BasePlayerConfiguration playerConfiguration;

    public static synchronized APDynamicConfiguration getInstance() {
        if (instance == null) {
            instance = new APDynamicConfiguration();
        }
        return instance;
    }

    /**
     * Sets the defaults that are still missing; called by every new AppData.
     */
    public void init() {
        if (urlSchemePolicy == null) {
            // The default policy reaches the players, storefront and web views; like the optional
            // modules it calls, it is built by name, so AppData (which holds this class) does not
            // depend on all of them.
            try {
                urlSchemePolicy = (UrlSchemePolicyI) Class.forName(DEFAULT_URL_SCHEME_POLICY).newInstance();
            } catch (Exception e) {
                APLogger.error(APDynamicConfiguration.class.getSimpleName(), "no URL scheme policy", e);
            }
        }
        if (pushEventsHandler == null) {
            pushEventsHandler = new PushEventsHandler() {
                @Override
                public void onMessage(Context context, Intent intent) {
                    OfflinePushReceiver.createPushNotification(context, intent);
                }
            };
        }
        if (feedParser == null) {
            feedParser = new FeedParser() {
                @Override
                public APAtomFeed parseFeed(String content) {
                    return SerializationUtils.fromJson(content, APAtomFeed.class);
                }
            };
        }
    }

    public static boolean isDirty() {
        return dirty;
    }

    public static void setDirty(boolean isDirty) {
        dirty = isDirty;
    }

    public static UrlSchemePolicyI getUrlSchemePolicy() {
        getInstance().init();
        return getInstance().urlSchemePolicy;
    }

    public static PushEventsHandler getPushEventsHandler() {
        getInstance().init();
        return getInstance().pushEventsHandler;
    }

    /** The player settings shared by the player activities (one instance per process). */
    public static synchronized BasePlayerConfiguration getPlayerConfiguration() {
        if (getInstance().playerConfiguration == null) {
            getInstance().playerConfiguration = new BasePlayerConfiguration();
        }
        return getInstance().playerConfiguration;
    }

    public static CustomActivityLifeCycleListener getCustomActivityLifeCycleListener() {
        return getInstance().customActivityLifeCycleListener;
    }

    public FeedParser getFeedParser() {
        init();
        return feedParser;
    }
}
