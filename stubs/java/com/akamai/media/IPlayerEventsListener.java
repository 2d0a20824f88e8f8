// Stand-in for the Akamai Media SDK (com.akamai.media), not served by Maven Central: its event listener.
package com.akamai.media;

public interface IPlayerEventsListener {
    boolean onPlayerEvent(int eventType);

    boolean onPlayerExtendedEvent(int eventType, int level, int modeType);
}
