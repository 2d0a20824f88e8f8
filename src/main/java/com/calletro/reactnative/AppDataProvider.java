/*
 * Lets JavaScript read app resources by name through a callback-style React Native module. The get
 * method picks a lookup from a case-insensitive type string. A style resolves to a small JSON
 * object of its text attributes, and a color resolves to a hex ARGB string. The supported type
 * names are published to JavaScript as a constant array.
 */
package com.calletro.reactnative;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;

import com.calletro.util.OSUtil;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDataProvider extends ReactContextBaseJavaModule {

    private static final String AVAILABLE_TYPES = "AVAILABLE_TYPES";

    public AppDataProvider(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    private String getColorStringForKey(Context context, String key) {
        String resultStr = null;
        // OSUtil maps the key to a color resource id. Zero or below means there is no such
        // resource, and the result stays null.
        int id = OSUtil.getColorResourceIdentifier(key);

        if ( id > 0 ) {
            int color = 0;

            // From API 23 the color is resolved against the context's theme, so theme-dependent
            // colors take the current theme's value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = context.getResources().getColor(id, context.getTheme());
            } else {
                color = context.getResources().getColor(id);
            }

            // Produces eight uppercase hex digits of the ARGB int, so opaque red 0xFFFF0000
            // becomes #FFFF0000 and a transparent color keeps its leading zeros.
            resultStr = String.format("#%08X", color);
        }

        return resultStr;
    }

    private String getStyleJsonForKey(Context context, String key) {
        JSONObject json = new JSONObject();

        int id = OSUtil.getStyleResourceIdentifier(key);
        if ( id > 0 ) {
            // Three attributes are read in this order: index 0 is text size, 1 is text color and 2
            // is the custom typeface attribute. The getters below rely on that order.
            TypedArray styles = context.obtainStyledAttributes(id, new int[] {
                    android.R.attr.textSize,
                    android.R.attr.textColor,
                    OSUtil.getAttributeResourceIdentifier("customtypeface")
            });

            // The default of -1 lets the check below skip a size the style does not set.
            float textSize = styles.getDimension(0, -1);
            if ( textSize > 0 ) {
                // Pixels are divided by screen density to give density-independent units, so 48px
                // on a density 3.0 screen becomes "16.0".
                String textSizeStr = String.valueOf(textSize / context.getResources().getDisplayMetrics().density);

                try {
                    json.put("textSize", textSizeStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String textColor = styles.getString(1);
            if ( textColor != null ) {
                try {
                    json.put("textColor", textColor);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String customTypeface = styles.getString(2);
            if ( customTypeface != null ) {
                try {
                    json.put("customtypeface", customTypeface);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Returns the TypedArray to the framework. It must not be read after this.
            styles.recycle();
        }

        // An unknown style key, or a style that sets none of the three attributes, yields "{}".
        return json.toString();
    }

    @ReactMethod
    public void get(String type, String key, Callback callback) {
        Activity activity = getCurrentActivity();
        // Uses the activity when present so resources resolve against its theme, and otherwise
        // falls back to the application context.
        Context context = activity != null ? activity : getReactApplicationContext();
        String resultStr = "foo";

        // Matching ignores case, so "Colors" and "colors" both select the color lookup.
        if ( Type.STYLES.toString().equalsIgnoreCase(type) ) {
            resultStr = getStyleJsonForKey(context,key);
        } else if (Type.COLORS.toString().equalsIgnoreCase(type)) {
            resultStr = getColorStringForKey(context,key);
        }

        callback.invoke(resultStr);
    }

    @Override
    public Map<String, Object> getConstants() {
        Type[] types = Type.values();

        List<String> typeNames = new ArrayList<>(types.length);
        for (Type type : types) {
            typeNames.add(type.toString());
        }

        final Map<String, Object> constants = new HashMap<>();
        // JavaScript receives the enum's text values in declaration order: properties, styles,
        // colors, urlScheme, BundleIdentifier.
        constants.put(AVAILABLE_TYPES, typeNames.toArray(new String[0]));
        return constants;
    }

    @Override
    public String getName() {
        return "AppDataProvider";
    }

    /**
     * toString returns the text value, and both get and getConstants use those strings rather than
     * the enum constant names.
     */
    public enum Type {
        PROPERTIES("properties"),
        STYLES("styles"),
        COLORS("colors"),

        URL_SCHEME("urlScheme"),

        BUNDLE_IDENTIFIER("BundleIdentifier");

        private final String text;

        Type(String type) {
            this.text = type;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
