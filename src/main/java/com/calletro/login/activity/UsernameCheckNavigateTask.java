/*
 * Opens UsernameValidateActivity after the username check. It hides loading, passes the user,
 * account, country, phone, playable, new-customer and remember-me values as extras, then
 * re-enables next and closes this screen.
 */
package com.calletro.login.activity;

import android.content.Intent;

final class UsernameCheckNavigateTask implements Runnable {
    private UsernameCheckActivity activity;

    UsernameCheckNavigateTask(UsernameCheckActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.hideLoading();
        Intent intent = new Intent(this.activity, UsernameValidateActivity.class);
        intent.putExtra("user", this.activity.username);
        // The account is read from the input's text when this runs, not from a stored field.
        intent.putExtra("account", this.activity.accountInput.getText().toString());
        intent.putExtra("country", this.activity.countryCode);
        intent.putExtra("phone", this.activity.phoneNumber);
        // UsernameValidateSuccessNavigator later reads the playable and new_customer extras back
        // from that screen's intent and passes them on.
        intent.putExtra("playable", this.activity.getIntent().getSerializableExtra("playable"));
        intent.putExtra("new_customer", this.activity.isNewCustomer());
        intent.putExtra("remember_me", this.activity.accountRequired);
        this.activity.startActivity(intent);
        this.activity.nextButton.setEnabled(true);
        this.activity.finish();
    }
}
