/*
 * Chooses and tracks the player used for playback, preferring player plugins registered with the
 * plugin manager and falling back to a built-in player. Every lookup writes the static
 * currentPlayer, so it holds the latest result, including a null from a failed lookup.
 * getCurrentPlayer reads it without the instance. init must run first, or getInstance returns
 * null. initializePlayersIfNeeded readies all player plugins with a context before any player is
 * created.
 */
package com.calletro.plugin_manager.playersmanager.internal;

import android.content.Context;

import com.calletro.player.defaultplayer.BasePlayer;
import com.calletro.player.defaultplayer.DefaultPlayerWrapper;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.internal.PlayableType;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.util.APLogger;
import com.calletro.util.OSUtil;

import java.util.List;

public class PlayersManager {

    private final static String TAG = PlayersManager.class.getSimpleName();

    private static PlayersManager instance;
    /**
     * createPlayer and createPlayerByType leave this pointing at the player they return, after
     * calling init on it.
     */
    private static PlayerContract currentPlayer;
    private PluginManager pluginManager;

    private PlayersManager(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    public static PlayerContract getCurrentPlayer() {
        return currentPlayer;
    }

    /**
     * On TV the player class is loaded by name through reflection; elsewhere a new
     * DefaultPlayerWrapper is made. The caller initializes the result.
     */
    private PlayerContract getDefaultPlayer(Playable playable, Context context) {
        if (OSUtil.isTv()) {
            currentPlayer = getTvDefaultPlayer();
        } else {
            currentPlayer = new DefaultPlayerWrapper();
        }
        return currentPlayer;
    }

    private PlayerContract getDefaultPlayerList(List<Playable> playableList, Context context) {
        currentPlayer = new DefaultPlayerWrapper();
        return currentPlayer;
    }

    public static PlayersManager getInstance() {
        return instance;
    }

    /**
     * Returns the first player plugin whose getPlayerType equals playerType, after giving it its
     * configuration. Any exception, such as an instance that is not a PlayerContract, is logged
     * and gives null.
     */
    private PlayerContract getPlayerPlugin(PlayerContract.PlayerType playerType) {
        PlayerContract playerContract = null;
        try {
            List<PluginManager.InitiatedPlugin> initiatedPlugins = pluginManager.getInitiatedPlugins(Plugin.Type.PLAYER);
            for (PluginManager.InitiatedPlugin initiatedPlugin : initiatedPlugins) {
                if (initiatedPlugin != null && ((PlayerContract) initiatedPlugin.instance).getPlayerType() == playerType) {
                    playerContract = (PlayerContract) initiatedPlugin.instance;
                    playerContract.setPluginConfigurationParams(initiatedPlugin.configuration);
                    break;
                }
            }
        } catch (Exception e) {
            APLogger.error(TAG, "player plugin initialization failure", e);
        }
        currentPlayer = playerContract;
        return playerContract;
    }

    /**
     * Only Youtube and Video_360 map to a plugin type. Any other playable type gives null, so
     * createPlayer falls through to its generic chain.
     */
    private PlayerContract getPlayerPluginByPlayableType(PlayableType playableType) {
        currentPlayer = null;
        switch (playableType) {
            case Youtube: {
                currentPlayer = getPlayerPlugin(PlayerContract.PlayerType.YouTube);
                break;
            }
            case Video_360: {
                currentPlayer = getPlayerPlugin(PlayerContract.PlayerType.Video360);
                break;
            }
        }
        return currentPlayer;
    }

    private BasePlayer getTvDefaultPlayer() {
        BasePlayer basePlayer = null;
        try {
            // If the class cannot be loaded or instantiated, the stack trace is printed and null
            // is returned.
            Class<?> clazz = Class.forName("com.calletro.genericapp.androidTv.media.TvDefaultPlayerWrapper");
            basePlayer = (BasePlayer) clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        currentPlayer = basePlayer;
        return basePlayer;
    }

    public static void init(PluginManager pluginManager) {
        instance = new PlayersManager(pluginManager);
    }

    /**
     * Tries these in order, and the first non-null wins: a plugin for the playable's type, then a
     * Default plugin, then an Undefined plugin, then the built-in player. Example: a Youtube
     * playable with no YouTube plugin but with a Default one gets the Default plugin, initialized
     * with that playable.
     */
    public PlayerContract createPlayer(Playable playable, Context context) {
        currentPlayer = null;
        currentPlayer = getPlayerPluginByPlayableType(playable.getPlayableType());
        if (currentPlayer == null) {
            currentPlayer = getPlayerPlugin(PlayerContract.PlayerType.Default);
        }
        if (currentPlayer == null) {
            currentPlayer = getPlayerPlugin(PlayerContract.PlayerType.Undefined);
        }
        if (currentPlayer == null) {
            currentPlayer = getDefaultPlayer(playable, context);
        }
        currentPlayer.init(playable, context);
        return currentPlayer;
    }

    /**
     * Lists skip the playable-type step. The last fallback is always a DefaultPlayerWrapper, even
     * on TV.
     */
    public PlayerContract createPlayer(List<Playable> playableList, Context context) {
        currentPlayer = getPlayerPlugin(PlayerContract.PlayerType.Default);
        if (currentPlayer == null) {
            currentPlayer = getPlayerPlugin(PlayerContract.PlayerType.Undefined);
        }
        if (currentPlayer == null) {
            currentPlayer = getDefaultPlayerList(playableList, context);
        }
        currentPlayer.init(playableList, context);
        return currentPlayer;
    }

    /**
     * There is no Default or Undefined fallback here: a missing plugin of playerType goes straight
     * to the built-in player.
     */
    public PlayerContract createPlayerByType(Playable playable, Context context, PlayerContract.PlayerType playerType) {
        PlayerContract player = getPlayerPlugin(playerType);
        if (player == null) {
            player = getDefaultPlayer(playable, context);
        }
        player.init(playable, context);
        currentPlayer = player;
        return player;
    }

    /**
     * Each player plugin gets init(context) before its configuration is set. One try wraps the
     * loop, so an exception from one plugin skips the remaining ones.
     */
    public void initializePlayersIfNeeded(Context context) {
        try {
            List<PluginManager.InitiatedPlugin> initiatedPlugins = pluginManager.getInitiatedPlugins(Plugin.Type.PLAYER);
            for (PluginManager.InitiatedPlugin initiatedPlugin : initiatedPlugins) {
                if (initiatedPlugin == null)
                    continue;
                ((PlayerContract) initiatedPlugin.instance).init(context);
                ((PlayerContract) initiatedPlugin.instance).setPluginConfigurationParams(initiatedPlugin.configuration);
            }
        } catch (Exception e) {
            APLogger.error(TAG, "player plugin initialization failure", e);
        }
    }
}
