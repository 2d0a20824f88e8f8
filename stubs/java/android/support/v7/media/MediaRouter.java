/*
 * Stand-in for the support mediarouter-v7 library (not served): routes to remote screens. This
 * host has no route besides the default one, so no callback hears of a route.
 */
package android.support.v7.media;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class MediaRouter {

    public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 4;
    public static final int AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE = 1;

    private static MediaRouter instance;
    private final List<Callback> callbacks = new ArrayList<>();

    public static synchronized MediaRouter getInstance(Context context) {
        if (instance == null) {
            instance = new MediaRouter();
        }
        return instance;
    }

    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        if (callback == null) {
            throw new IllegalArgumentException("callback must not be null");
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback must not be null");
        }
        callbacks.remove(callback);
    }

    public boolean isRouteAvailable(MediaRouteSelector selector, int flags) {
        return (flags & AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE) == 0;
    }

    public static class RouteInfo {
    }

    public abstract static class Callback {
        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }
    }
}
