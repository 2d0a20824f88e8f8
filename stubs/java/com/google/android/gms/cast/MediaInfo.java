// Stand-in for Google Cast (play-services-cast), not served at a fitting version: what a receiver loads.
package com.google.android.gms.cast;

public final class MediaInfo {
    public static final int STREAM_TYPE_BUFFERED = 1;

    private MediaInfo() { }

    public static class Builder {
        public Builder(String contentId) { }

        public Builder setStreamType(int streamType) {
            return this;
        }

        public Builder setContentType(String contentType) {
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            return this;
        }

        public MediaInfo build() {
            return new MediaInfo();
        }
    }
}
