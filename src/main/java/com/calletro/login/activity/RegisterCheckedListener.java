/*
 * Copies each checked-state change of a compound button into the register activity's termsAccepted
 * field, so the field always matches the box.
 */
package com.calletro.login.activity;

import android.widget.CompoundButton;

final class RegisterCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private RegisterActivity activity;

    RegisterCheckedListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.activity.termsAccepted = isChecked;
    }
}
