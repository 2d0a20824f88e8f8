package com.calletro.util;

import com.calletro.app.CustomApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Null-safe string helpers and the localised texts, looked up by key.
 */
public class StringUtil {

    /** A url split into its address and its decoded query parameters. */
    public static class UrlParseResult {
        public String url;
        public Map<String, String> params = new LinkedHashMap<String, String>();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** "true" (any case) or "1" give true; null and anything else false. */
    public static boolean booleanValue(String s) {
        return s != null && ("1".equals(s.trim()) || Boolean.parseBoolean(s.trim()));
    }

    /**
     * The text for a key: the server's localisation first, then a string resource of that name;
     * "" when neither has it.
     */
    public static String getTextFromKey(String key) {
        HashMap<String, String> texts = AppData.getLocalizationStrings();
        if (texts != null && texts.get(key) != null) {
            return texts.get(key);
        }
        int resId = OSUtil.getStringResourceIdentifier(key);
        return resId != 0 ? CustomApplication.getAppContext().getString(resId) : "";
    }

    public static boolean hasTextForKey(String key) {
        HashMap<String, String> texts = AppData.getLocalizationStrings();
        return (texts != null && texts.get(key) != null) || OSUtil.getStringResourceIdentifier(key) != 0;
    }

    public static String concatString(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String item : list) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }

    public static String fromArrayList(ArrayList<String> list, String separator) {
        return concatString(list, separator);
    }

    public static String fromList(List<String> list, String separator) {
        return concatString(list, separator);
    }

    /** Splits at each separator, trims the parts and drops empty ones; null or "" give an empty list. */
    public static ArrayList<String> parseToArrayList(String s, String separator) {
        ArrayList<String> list = new ArrayList<String>();
        if (isNotEmpty(s)) {
            for (String part : s.split(Pattern.quote(separator))) {
                if (part.trim().length() > 0) {
                    list.add(part.trim());
                }
            }
        }
        return list;
    }

    public static String[] toArray(String s, String separator) {
        List<String> list = parseToArrayList(s, separator);
        return list.toArray(new String[list.size()]);
    }

    /** A duration in milliseconds as "m:ss", or "h:mm:ss" from an hour up. */
    public static String parseDuration(String millis) {
        return parseDuration(millis, true);
    }

    public static String parseDuration(String value, boolean inMillis) {
        long seconds;
        try {
            seconds = Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return "";
        }
        if (inMillis) {
            seconds /= 1000;
        }
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs)
                : String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    /** The time of day, with the date before it when withDate is set. */
    public static String parseDateTime(Date date, boolean withDate) {
        DateFormat format = withDate ? DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                : DateFormat.getTimeInstance(DateFormat.SHORT);
        return format.format(date);
    }

    public static UrlParseResult parseUrlParams(String url) {
        UrlParseResult result = new UrlParseResult();
        int q = url.indexOf('?');
        result.url = q < 0 ? url : url.substring(0, q);
        if (q >= 0) {
            for (String pair : url.substring(q + 1).split("&")) {
                if (pair.length() == 0) {
                    continue;
                }
                int eq = pair.indexOf('=');
                result.params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return result;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
