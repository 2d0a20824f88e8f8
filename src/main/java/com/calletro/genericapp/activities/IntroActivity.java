package com.calletro.genericapp.activities;

import android.content.Intent;

import com.calletro.activities.base.AppIntroActivity;
import com.calletro.genericapp.application.GenericApplication;

/**
 * The launcher: the intro loads the account and plugins; once the account is handled (broadcaster
 * selection), loading ends, and when the intro is over the root activity shows the home screen.
 */
public class IntroActivity extends AppIntroActivity {

    @Override
    public void performAdditionalLoading() {
        ((GenericApplication) getApplication()).handleAccountLoaded(new GenericApplication.AccountLoadHandledListener() {
            @Override
            public void proceedAfterAccountLoadHandled() {
                onDataLoadingFinished();
            }
        });
    }

    @Override
    protected void onIntroFinished() {
        startActivity(new Intent(this, RootActivity.class));
        finish();
    }
}
