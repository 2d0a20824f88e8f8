package com.calletro.plugin_manager.playersmanager;

/**
 * How a playable is to be played: its ads and the segment to play (start and end time).
 */
public class PlayableConfiguration {

    private AdsConfiguration adsConfiguration;
    private int startTime;
    private int endTime;

    public PlayableConfiguration(AdsConfiguration adsConfiguration, int startTime, int endTime) {
        this.adsConfiguration = adsConfiguration;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public AdsConfiguration getAdsConfiguration() {
        return adsConfiguration;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
