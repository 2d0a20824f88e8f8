/*
 * Calls the reset-password activity's submit on every click, whichever view the listener is
 * attached to.
 */
package com.calletro.login.activity;

import android.view.View;

final class ResetPasswordClickListener implements View.OnClickListener {
    private ResetPasswordActivity activity;

    ResetPasswordClickListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.submit();
    }
}
