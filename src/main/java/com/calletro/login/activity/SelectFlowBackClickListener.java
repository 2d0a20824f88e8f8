/*
 * Holds only the select-flow activity and passes it to the static openLogin helper, whichever view
 * fired the click.
 */
package com.calletro.login.activity;

import android.view.View;

final class SelectFlowBackClickListener implements View.OnClickListener {
    private SelectFlowActivity activity;

    SelectFlowBackClickListener(SelectFlowActivity activity) {
        this.activity = activity;
    }

    /**
     * Back taps open the login screen.
     */
    public final void onClick(View view) {
        SelectFlowActivity.openLogin(this.activity);
    }
}
