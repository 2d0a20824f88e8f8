// Stand-in for React Native's ReadableMap: a JS object handed to Java.
package com.facebook.react.bridge;

public interface ReadableMap {
    ReadableMapKeySetIterator keySetIterator();

    ReadableType getType(String name);

    boolean getBoolean(String name);

    int getInt(String name);

    double getDouble(String name);

    String getString(String name);

    ReadableMap getMap(String name);

    ReadableArray getArray(String name);
}
