package com.calletro.login.activity;

import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;

/**
 * Runs after the flow succeeds. It clears the progress state, plays the optional "playable" extra
 * in fullscreen, and always finishes the activity.
 */
final class PlayableLaunchRunnable implements Runnable {
    private UpdatePasswordActivity activity;

    PlayableLaunchRunnable(UpdatePasswordActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.hideLoading();
        this.activity.nextButton.setEnabled(true);

        Playable playable = (Playable) activity.getIntent().getSerializableExtra("playable");

        // The extra is optional. Without it, the activity just finishes without starting a player.
        if (playable != null) {
            PlayersManager playersManager = PlayersManager.getInstance();
            playersManager.createPlayer(playable, this.activity).playInFullscreen(null, PlayerContract.NO_REQUEST_CODE, this.activity);
        }

        this.activity.finish();
    }
}
