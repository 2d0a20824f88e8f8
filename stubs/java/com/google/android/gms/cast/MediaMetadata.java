// Stand-in for Google Cast (play-services-cast), not served at a fitting version: media metadata.
package com.google.android.gms.cast;

public class MediaMetadata {
}
