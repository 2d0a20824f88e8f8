/*
 * Copies the country chosen in the reset-password picker dialog into the screen. The picker value
 * indexes the activity's countries list, and the match's display name, flag and index are stored.
 */
package com.calletro.login.activity;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.calletro.login.model.CountryInfo;

final class ResetPasswordCountryPickerListener implements DialogInterface.OnClickListener {
    private ResetPasswordActivity activity;
    private NumberPicker picker;

    ResetPasswordCountryPickerListener(ResetPasswordActivity activity, NumberPicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The picker's value range must fit the countries list, since it is used as a direct
        // index.
        CountryInfo country = this.activity.countries.getCountryByIndex(this.picker.getValue());
        this.activity.countryInput.setText(country.getDisplayName());
        // getIdentifier returns 0 for an unknown drawable name, which leaves the left drawable
        // empty.
        this.activity.countryInput.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getIdentifier(country.flagDrawable, "drawable", this.activity.getPackageName()), 0, 0, 0);
        this.activity.selectedCountryIndex = this.picker.getValue();
    }
}
