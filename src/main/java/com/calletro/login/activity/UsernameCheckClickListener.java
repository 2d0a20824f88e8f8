package com.calletro.login.activity;

import android.view.View;

/**
 * Forwards a click straight to checkUsername, with no checks of its own.
 */
final class UsernameCheckClickListener implements View.OnClickListener {
    private UsernameCheckActivity activity;

    UsernameCheckClickListener(UsernameCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.checkUsername();
    }
}
