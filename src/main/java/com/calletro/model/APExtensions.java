package com.calletro.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * The extensions of a model: a JSON object of free keys sent by the CMS as a string.
 */
public class APExtensions {

    /**
     * Never null: null, empty or malformed JSON gives an empty map that can still be written to.
     */
    public static Map<String, Object> parseJsonToMap(String json) {
        Map<String, Object> map = null;
        try {
            map = new Gson().fromJson(json, new TypeToken<HashMap<String, Object>>() {}.getType());
        } catch (RuntimeException e) {
            // bad JSON: fall through to an empty map
        }
        return map != null ? map : new HashMap<String, Object>();
    }
}
