// Stand-in for React Native's JavaOnlyArray: a ReadableArray over a Java list.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JavaOnlyArray implements ReadableArray {
    private final List<Object> backingList;

    private JavaOnlyArray(Object... values) {
        backingList = new ArrayList<>(Arrays.asList(values));
    }

    public static JavaOnlyArray of(Object... values) {
        return new JavaOnlyArray(values);
    }

    public int size() {
        return backingList.size();
    }

    public ReadableType getType(int index) {
        return JavaOnlyMap.typeOf(backingList.get(index));
    }

    public boolean getBoolean(int index) {
        return (Boolean) backingList.get(index);
    }

    public double getDouble(int index) {
        return ((Number) backingList.get(index)).doubleValue();
    }

    public String getString(int index) {
        return (String) backingList.get(index);
    }

    public ReadableMap getMap(int index) {
        return (ReadableMap) backingList.get(index);
    }

    public ReadableArray getArray(int index) {
        return (ReadableArray) backingList.get(index);
    }

    @Override
    public String toString() {
        return backingList.toString();
    }
}
