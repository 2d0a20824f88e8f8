/*
 * Starts registration by calling the activity's submit on every click, whichever view was clicked.
 */
package com.calletro.login.activity;

import android.view.View;

final class RegisterClickListener implements View.OnClickListener {
    private RegisterActivity activity;

    RegisterClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.submit();
    }
}
