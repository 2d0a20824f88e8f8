// Stand-in for React Native's JavaOnlyMap: a ReadableMap over a Java map (values: null, Boolean, Number, String,
// ReadableMap, ReadableArray), as the stand-in bridge hands JS objects over.
package com.facebook.react.bridge;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class JavaOnlyMap implements ReadableMap {
    private final Map<String, Object> backingMap = new LinkedHashMap<>();

    public static JavaOnlyMap of(Object... keysAndValues) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.backingMap.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static ReadableType typeOf(Object value) {
        if (value == null) return ReadableType.Null;
        if (value instanceof Boolean) return ReadableType.Boolean;
        if (value instanceof Number) return ReadableType.Number;
        if (value instanceof String) return ReadableType.String;
        if (value instanceof ReadableMap) return ReadableType.Map;
        if (value instanceof ReadableArray) return ReadableType.Array;
        throw new IllegalArgumentException("Invalid value " + value);
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        final Iterator<String> keys = backingMap.keySet().iterator();
        return new ReadableMapKeySetIterator() {
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            public String nextKey() {
                return keys.next();
            }
        };
    }

    public ReadableType getType(String name) {
        return typeOf(backingMap.get(name));
    }

    public boolean getBoolean(String name) {
        return (Boolean) backingMap.get(name);
    }

    public int getInt(String name) {
        return ((Number) backingMap.get(name)).intValue();
    }

    public double getDouble(String name) {
        return ((Number) backingMap.get(name)).doubleValue();
    }

    public String getString(String name) {
        return (String) backingMap.get(name);
    }

    public ReadableMap getMap(String name) {
        return (ReadableMap) backingMap.get(name);
    }

    public ReadableArray getArray(String name) {
        return (ReadableArray) backingMap.get(name);
    }

    @Override
    public String toString() {
        return backingMap.toString();
    }
}
