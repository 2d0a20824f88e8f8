/*
 * Stand-in for Google Cast (play-services-cast): the media route category of a receiver app.
 */
package com.google.android.gms.cast;

public final class CastMediaControlIntent {

    public static String categoryForCast(String applicationId) {
        return "com.google.android.gms.cast.CATEGORY_CAST/" + applicationId;
    }
}
