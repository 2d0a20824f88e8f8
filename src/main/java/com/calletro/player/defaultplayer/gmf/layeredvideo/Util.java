package com.calletro.player.defaultplayer.gmf.layeredvideo;

import java.util.UUID;

public class Util {

    public static String generateRandomIdForVideo() {
        return UUID.randomUUID().toString();
    }
}
