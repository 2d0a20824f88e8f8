/* Stand-in for the IMA SDK v3 (an ad service that cannot be reached here): no ad ever loads. */
package com.google.ads.interactivemedia.v3.api.player;

/**
 * The player an ad display container plays ads in; with no ad loading, nothing is asked of it.
 */
public interface VideoAdPlayer {
}
