/*
 * Applies the country picked in the login screen's picker dialog: the picker's current value
 * indexes the activity's country list, and the match's display name, flag and index are written
 * back into the activity.
 */
package com.calletro.login.activity;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.calletro.login.model.CountryInfo;

final class LoginCountryPickerListener implements DialogInterface.OnClickListener {
    private LoginActivity activity;
    private NumberPicker picker;

    LoginCountryPickerListener(LoginActivity activity, NumberPicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The picker value is used directly as a list index, so the picker's range must match the
        // list's size.
        CountryInfo country = this.activity.countryList.getCountryByIndex(this.picker.getValue());
        this.activity.countryInput.setText(country.getDisplayName());
        // The flag is looked up by drawable name. getIdentifier returns 0 for an unknown name, and
        // 0 leaves the left slot empty.
        this.activity.countryInput.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getIdentifier(country.flagDrawable, "drawable", this.activity.getPackageName()), 0, 0, 0);
        this.activity.selectedCountryIndex = this.picker.getValue();
    }
}
