package com.calletro.login.activity;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.calletro.login.model.CountryInfo;

/**
 * Applies the picked country when the dialog button is pressed.
 */
final class RegionPickerClickListener implements DialogInterface.OnClickListener {
    private UsernameCheckActivity activity;
    private NumberPicker picker;

    RegionPickerClickListener(UsernameCheckActivity activity, NumberPicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Display the newly selected value from picker
        CountryInfo countryInfo = this.activity.countryList.getCountryByIndex(this.picker.getValue());
        this.activity.countryInput.setText(countryInfo.getName());
        // The flag is looked up by name at runtime. An unknown name yields 0, and 0 here means no
        // left drawable.
        int drawableId = this.activity.getResources().getIdentifier(countryInfo.flagName, "drawable", this.activity.getPackageName());
        this.activity.countryInput.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        // Stored last, so it matches what the field now shows.
        this.activity.selectedCountryIndex = this.picker.getValue();
    }
}
