/*
 * Sends either flow button to registration. Only newRegisterButton first marks the user as a new
 * customer; other buttons leave that flag as it is.
 */
package com.calletro.login.activity;

import android.view.View;

final class SelectFlowClickListener implements View.OnClickListener {
    private SelectFlowActivity activity;

    SelectFlowClickListener(SelectFlowActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (view == this.activity.newRegisterButton) {
            this.activity.setNewCustomer(true);
        }
        SelectFlowActivity.openRegistration(this.activity);
    }
}
