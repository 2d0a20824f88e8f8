/*
 * Exposes a native inline video view to React Native as APReactVideoView, whose src prop selects
 * what plays. Each src map becomes a Playable: either a channel looked up by id in the account, or
 * a VOD item parsed from JSON. A player contract is then created for it through PlayersManager,
 * attached inline and stored on the view as a tag under PLAYER_CONTRACT_TAG. Every later operation
 * (pause, resume, stop, replacement, and removal when React drops the view) reads the contract
 * back from that tag, so each view holds its own player state. The view stays GONE until a player
 * attaches.
 */
package com.calletro.reactnative.view_managers;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.calletro.model.APVodItem;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.reactnative.views.VMBaseRelativeLayout;
import com.calletro.util.AppData;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PlayerViewManager extends SimpleViewManager {
    public static final String REACT_CLASS = "APReactVideoView";
    /**
     * Key for View.setTag(int, Object); every player operation reads the stored PlayerContract
     * back from this key.
     */
    public static final int PLAYER_CONTRACT_TAG = 43521223;

    public PlayerViewManager(Context context) {
    }

    private void attachInlinePlayer(ReactVideoView view, ReadableMap source) {
        Playable playable = getPlayableFromMap(source);
        // When no contract is created, the view keeps the state removeInlinePlayer left it in:
        // hidden, with no contract tagged.
        PlayerContract contract = playable == null ? null : PlayersManager.getInstance().createPlayer(playable, view.getContext());
        if (contract != null) {
            Log.d("attaching player", "attaching player");
            view.setVisibility(View.VISIBLE);

            contract.attachInline(view);
            // The contract is tagged before playInline, so the view already holds it when playback
            // starts.
            setCurrentPlayerContract(view, contract);
            contract.playInline();
        } else {
            Log.d("attaching player", "player contract is null");
        }
    }

    private PlayerContract getCurrentPlayerContract(ReactVideoView view) {
        PlayerContract currentContract = null;
        int tag = getPlayerAdapterTag();
        if (tag > 0) {
            currentContract = (PlayerContract) view.getTag(tag);
        }

        return currentContract;
    }

    private Playable getPlayableFromMap(ReadableMap source) {
        Playable playable = null;
        // The type is matched ignoring case; any other value leaves playable null, and no player
        // is attached.
        String type = source.getString("type");

        if ("channel".equalsIgnoreCase(type)) {
            // The numeric id is turned into its decimal string for the lookup, so 42 becomes "42".
            String channelId = String.valueOf(source.getInt("id"));
            playable = AppData.getAPAccount().getChannel(channelId);
        } else if ("vod".equalsIgnoreCase(type)) {
            String vodJson = source.getString("object");
            // The "object" entry holds a JSON string that Gson maps onto APVodItem fields.
            playable = new Gson().fromJson(vodJson, APVodItem.class);
        }

        Log.d("playing", String.valueOf(playable));

        return playable;
    }

    private int getPlayerAdapterTag() {
        return PLAYER_CONTRACT_TAG;
    }

    private void removeInlinePlayer(ReactVideoView view, ReadableMap source) {
        // With no contract attached, this only clears the tag and hides the view.
        PlayerContract contract = getCurrentPlayerContract(view);
        if (contract != null) {
            contract.stopInline();
            contract.removeInline(view);
        }

        setCurrentPlayerContract(view, null);

        view.setVisibility(View.GONE);
    }

    private void setCurrentPlayerContract(ReactVideoView view, PlayerContract contract) {
        int tag = getPlayerAdapterTag();
        if (tag > 0) {
            view.setTag(tag, contract);
        }
    }

    @Override
    protected ReactVideoView createViewInstance(ThemedReactContext context) {
        // Uses the current Activity as the view's context when one exists, otherwise the React
        // context.
        ContextWrapper contextWrapper = context;
        if (context.getCurrentActivity() != null) {
            contextWrapper = context.getCurrentActivity();
        }

        ReactVideoView view = new ReactVideoView(contextWrapper);
        view.setBackgroundColor(Color.TRANSPARENT);

        view.setVisibility(View.GONE);

        return view;
    }

    /**
     * Maps each direct event name emitted by the view to a map with a single
     * {@code registrationName} key holding the same name. No events are exported.
     *
     * @return a map of event name and types
     */
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        // Each name added here maps to itself under registrationName, so "onEnd" would give
        // {onEnd={registrationName=onEnd}}.
        List<String> eventsToAdd = Collections.emptyList();
        for (String eventName : eventsToAdd) {
            builder.put(eventName, MapBuilder.of("registrationName", eventName));
        }

        return builder.build();
    }

    /**
     * Return any constants that the view manager wishes to export to JS.
     */
    @Override
    public Map getExportedViewConstants() {
        return super.getExportedViewConstants();
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public void onDropViewInstance(View view) {
        super.onDropViewInstance(view);
        // Stops and detaches the player when React discards the view; the source argument is not
        // read.
        removeInlinePlayer((ReactVideoView) view, null);
    }

    public void pauseInlinePlayer(ReactVideoView view, ReadableMap source) {
        // Pause, resume and stop act only on the tagged contract; with none attached they do
        // nothing.
        PlayerContract contract = getCurrentPlayerContract(view);
        if (contract != null) {
            contract.pauseInline();
        }
    }

    public void resumeInlinePlayer(ReactVideoView view, ReadableMap source) {
        PlayerContract contract = getCurrentPlayerContract(view);
        if (contract != null) {
            contract.resumeInline();
        }
    }

    public void stopInlinePlayer(ReactVideoView view, ReadableMap source) {
        PlayerContract contract = getCurrentPlayerContract(view);
        if (contract != null) {
            contract.stopInline();
        }
    }

    @ReactProp(name = "src")
    public void updateInlinePlayer(ReactVideoView view, ReadableMap source) {
        PlayerContract currentContract = getCurrentPlayerContract(view);
        Playable newPlayable = getPlayableFromMap(source);

        // The player is rebuilt only when there is none yet or its first playable differs from the
        // new one, so setting the same src again leaves playback running.
        boolean available = (currentContract == null) || (!currentContract.getFirstPlayable().isEqualToPlayable(newPlayable));
        if (available) {
            removeInlinePlayer(view, source);
            attachInlinePlayer(view, source);
        }
    }

    /**
     * Plain layout container that the player attaches into; it also carries the contract tag.
     */
    public static class ReactVideoView extends VMBaseRelativeLayout {
        public ReactVideoView(Context context) {
            super(context);
        }

        public ReactVideoView(Context context, AttributeSet attrs) {
            super(context, attrs);

        }

        public ReactVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

        }
    }
}
