/*
 * Completes registration on the UI. It hides loading, re-enables submit, plays the playable the
 * register screen was started with in fullscreen, and closes the screen.
 */
package com.calletro.login.activity;

import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;

final class RegisterPlayRunnable implements Runnable {
    private RegisterActivity activity;

    RegisterPlayRunnable(RegisterActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.hideLoading();
        this.activity.submitButton.setEnabled(true);
        // getSerializableExtra returns null when the intent carries no playable. In that case no
        // player starts and the screen only closes.
        Playable playable = (Playable) this.activity.getIntent().getSerializableExtra("playable");
        if (playable != null) {
            PlayersManager.getInstance().createPlayer(playable, this.activity).playInFullscreen(null, PlayerContract.NO_REQUEST_CODE, this.activity);
        }
        this.activity.finish();
    }
}
