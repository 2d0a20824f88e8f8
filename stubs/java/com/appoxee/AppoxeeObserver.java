/* Stand-in for the Appoxee push SDK's observer of its registration. */
package com.appoxee;

public interface AppoxeeObserver {

    void onRegistrationCompleted();

    void onRegistrationFailure();

    void onMessagesUpdateCompleted();

    void onGeoRegistrationFailure();
}
