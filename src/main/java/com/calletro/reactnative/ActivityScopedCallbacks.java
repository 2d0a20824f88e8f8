/*
 * Wraps an application-wide ActivityLifecycleCallbacks so that it only hears events for one
 * activity. The Application reports every activity's lifecycle to each registered callback. Each
 * method here forwards to the delegate only when the event's activity is the one captured at
 * construction. The wrapper can therefore be registered on the Application without the delegate
 * filtering events itself.
 */
package com.calletro.reactnative;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class ActivityScopedCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Weak, so registering this wrapper on the Application does not keep the activity alive. Once
     * the activity is collected, no event matches and nothing is forwarded.
     */
    private WeakReference<Activity> activityRef;
    private  Application.ActivityLifecycleCallbacks delegate;

    public ActivityScopedCallbacks(Activity activity, Application.ActivityLifecycleCallbacks delegate) {
       this.activityRef = new WeakReference<Activity>(activity);
       this.delegate = delegate;
    }

    //Helper to check if activity is registered to be observed in this callback
    private boolean isForActivity(Activity activity) {
        // Uses identity comparison, not equals. A null delegate turns every event into a no-op.
        return activity == activityRef.get() && delegate != null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if ( isForActivity(activity) ) {
            delegate.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if ( isForActivity(activity) ) {
            delegate.onActivityDestroyed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if ( isForActivity(activity) ) {
            delegate.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if ( isForActivity(activity) ) {
            delegate.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if ( isForActivity(activity) ) {
            delegate.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if ( isForActivity(activity) ) {
            delegate.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if ( isForActivity(activity) ) {
            delegate.onActivityStopped(activity);
        }
    }

}
