/*
 * Finishes a login: it re-enables the login button, plays the activity's playable in fullscreen
 * when there is one, and closes the login screen either way.
 */
package com.calletro.login.activity;

import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;

final class LoginPlayRunnable implements Runnable {
    private LoginActivity activity;

    LoginPlayRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.loginButton.setEnabled(true);
        if (this.activity.playable != null) {
            PlayersManager.getInstance().createPlayer(this.activity.playable, this.activity).playInFullscreen(null, PlayerContract.NO_REQUEST_CODE, this.activity);
        }
        // finish runs after the player is launched, so the player starts from this activity before
        // it closes.
        this.activity.finish();
    }
}
