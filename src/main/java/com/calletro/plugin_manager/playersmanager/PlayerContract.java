package com.calletro.plugin_manager.playersmanager;

import android.content.Context;
import android.view.ViewGroup;

import com.calletro.plugin_manager.PluginI;

import java.util.List;
import java.util.Map;

/**
 * @brief Player Plugin Api
 * for the Calletro Player Plugin implementation
 */
public interface PlayerContract extends PluginI {

    int NO_REQUEST_CODE = -777;

    /**
     * PlayersManager matches these against each plugin's getPlayerType(). YouTube and Video360 are
     * chosen from the playable type, then Default and then Undefined are tried as fallbacks.
     */
    enum PlayerType {
        Undefined,
        Default,
        Video360,
        ThinPlayer,
        YouTube,
    }

    /**
     * Initialize the player with a single playable
     *
     * @param playable      object {@link Playable}
     * @param viewToAttach context
     */
    void init(Playable playable, Context viewToAttach);

    /**
     * Initialize the player with a list of playables
     *
     * @param playableList      object {@link Playable}
     * @param viewToAttach context
     */
    void init(List<Playable> playableList, Context viewToAttach);

    /**
     * Context-only setup. initializePlayersIfNeeded calls it on every player plugin before setting
     * that plugin's configuration params.
     */
    void init(Context context);

    boolean isPlayerPlaying();

  /**
     * Start the inline playback of the media source
     */
    void playInline();


    void pauseInline();


    void resumeInline();

    void stopInline();

    /**
     * Attach the player to the layout holding the player view
     */
    void attachInline(ViewGroup layout);

    void removeInline(ViewGroup layout);

    void playInFullscreen(PlayableConfiguration configuration, int requestCode, Context context);

    /**
     * Indicate the initiated player type
     */
    PlayerType getPlayerType();

    Playable getFirstPlayable();

    List<Playable> getPlayableList();

    Map getPluginConfigurationParams();
}
