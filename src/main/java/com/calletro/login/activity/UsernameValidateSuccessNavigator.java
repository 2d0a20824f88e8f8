/*
 * Opens RegisterActivity once the code checks out. It hides loading and passes on the user,
 * account, otp, country, phone and rememberMe values, plus the playable and new_customer extras
 * this screen was started with. It then re-enables next and closes this screen.
 */
package com.calletro.login.activity;

import android.content.Intent;

final class UsernameValidateSuccessNavigator implements Runnable {
    private UsernameValidateActivity activity;

    UsernameValidateSuccessNavigator(UsernameValidateActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.hideLoading();
        Intent intent = new Intent(this.activity, RegisterActivity.class);
        intent.putExtra("user", this.activity.username);
        intent.putExtra("account", this.activity.account);
        intent.putExtra("otp", this.activity.otpCode);
        intent.putExtra("country", this.activity.countryCode);
        intent.putExtra("phone", this.activity.phoneNumber);
        // RegisterPlayRunnable reads this playable back from the register screen's intent.
        intent.putExtra("playable", this.activity.getIntent().getSerializableExtra("playable"));
        // A missing new_customer extra is forwarded as false.
        intent.putExtra("new_customer", this.activity.getIntent().getBooleanExtra("new_customer", false));
        intent.putExtra("remember_me", this.activity.rememberMe);
        this.activity.startActivity(intent);
        this.activity.nextButton.setEnabled(true);
        this.activity.finish();
    }
}
