// Stand-in for Google Cast (play-services-cast-framework), not served at a fitting version: the
// receiver's player, which keeps its stream position.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;

public class RemoteMediaClient {
    private long position;

    public void load(MediaInfo media, boolean autoplay, long positionMs) {
        position = positionMs;
    }

    public long getApproximateStreamPosition() {
        return position;
    }

    public void play() { }

    public void pause() { }

    public void stop() {
        position = 0;
    }

    public void seek(long positionMs) {
        position = positionMs;
    }
}
