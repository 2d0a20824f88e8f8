package com.calletro.util;

import java.util.Locale;

/**
 * Locale helpers for the broadcaster (language) choice.
 */
public class BroadcastersUtil {

    /** "en", "en_US" or "en-US" as a Locale; null for an empty text. */
    public static Locale getLocaleFromString(String text) {
        if (StringUtil.isEmpty(text)) {
            return null;
        }
        String[] parts = text.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    public static boolean localLangAndCountyAreEqual(Locale a, Locale b) {
        return a != null && b != null && a.getLanguage().equals(b.getLanguage()) && a.getCountry().equals(b.getCountry());
    }
}
