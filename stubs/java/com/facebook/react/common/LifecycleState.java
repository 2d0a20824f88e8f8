// Stand-in for React Native's LifecycleState.
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_RESUME, RESUMED
}
