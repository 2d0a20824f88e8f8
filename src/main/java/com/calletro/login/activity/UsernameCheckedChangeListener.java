package com.calletro.login.activity;

import android.widget.CompoundButton;

final class UsernameCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private UsernameCheckActivity activity;

    UsernameCheckedChangeListener(UsernameCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps accountRequired equal to the toggle's state, so it reflects the last change.
        this.activity.accountRequired = isChecked;
    }
}
