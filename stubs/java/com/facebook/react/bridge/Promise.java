// Stand-in for React Native's Promise: how a module method answers a JS promise.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(Throwable reason);
}
