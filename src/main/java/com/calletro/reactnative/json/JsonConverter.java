/*
 * Converts a React Native bridge map, with any nested maps and arrays, into org.json objects by
 * reading each key's ReadableType and copying the value with the matching getter.
 * readableMapToJson is the public entry point; it calls readableArrayToJson for array values, and
 * that method calls back into readableMapToJson for maps inside arrays, so any depth is handled by
 * mutual recursion. A null map or a map with no keys yields null rather than an empty object, both
 * at the top level and when nested.
 */
package com.calletro.reactnative.json;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConverter {

    public static JSONObject readableMapToJson(ReadableMap readableMap) {
        JSONObject jsonObject = new JSONObject();
        // Both a null map and a map with no keys return null, so a nested empty map is stored as
        // null under its key.
        if (null == readableMap) {
            return null;
        }
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        if (!iterator.hasNextKey()) {
            return null;
        }
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();

            ReadableType type = readableMap.getType(key);
            try {
                switch (type) {
                    case Null:
                        jsonObject.put(key, null);
                        break;
                    case Boolean:
                        jsonObject.put(key, readableMap.getBoolean(key));
                        break;
                    case Number:
                        // Whole numbers stay integral, as readers take them as ints or strings;
                        // others keep their fraction.
                        double number = readableMap.getDouble(key);
                        // Example: 3.0 equals (long) 3.0, so 3 is stored as a long; 2.5 differs
                        // from 2, so 2.5 is stored as a double.
                        if (number == (long) number) {
                            jsonObject.put(key, (long) number);
                        } else {
                            jsonObject.put(key, number);
                        }
                        break;
                    case String:
                        jsonObject.put(key, readableMap.getString(key));
                        break;
                    case Map:
                        jsonObject.put(key, JsonConverter.readableMapToJson(readableMap.getMap(key)));
                        break;
                    case Array:
                        // A JSONException raised anywhere inside the nested array reaches the
                        // catch below and drops only this key.
                        jsonObject.put(key, JsonConverter.readableArrayToJson(readableMap.getArray(key)));
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                // keys that fail to convert are skipped
            }
        }

        return jsonObject;
    }

    private static JSONArray readableArrayToJson(ReadableArray readableArray) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < readableArray.size(); i++) {
            switch (readableArray.getType(i)) {
                // Null items are skipped, so later items move down by one: [1, null, 2] becomes
                // [1.0, 2.0].
                case Null:
                    //ignore item
                    break;
                case Boolean:
                    jsonArray.put(readableArray.getBoolean(i));
                    break;
                case Number:
                    // Array numbers are always stored as doubles, unlike map values, so 3 becomes
                    // 3.0; a NaN or infinite value makes put throw JSONException.
                    jsonArray.put(readableArray.getDouble(i));
                    break;
                case String:
                    jsonArray.put(readableArray.getString(i));
                    break;
                case Map:
                    jsonArray.put(JsonConverter.readableMapToJson(readableArray.getMap(i)));
                    break;
                case Array:
                    jsonArray.put(JsonConverter.readableArrayToJson(readableArray.getArray(i)));
                    break;
                default:
                    break;
            }
        }
        return jsonArray;
    }
}
