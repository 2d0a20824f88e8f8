package com.calletro.login.activity;

import android.view.View;

final class SelectFlowBackClickListener implements View.OnClickListener {
    private SelectFlowActivity activity;

    SelectFlowBackClickListener(SelectFlowActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards back taps to goBack.
     */
    public final void onClick(View view) {
        this.activity.goBack();
    }
}
