/*
 * Holds one phone number with its country info; RetrieveItemsTask builds it from a configuration
 * line and the presenter reads it to fill list rows.
 */
package com.calletro.screens.contact;

public final class ContactItem {

    private String phoneNumber;

    private CountryInfo countryInfo;

    public ContactItem(String phoneNumber, CountryInfo countryInfo) {
        this.phoneNumber = phoneNumber;
        this.countryInfo = countryInfo;
    }

    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    public final CountryInfo getCountryInfo() {
        return this.countryInfo;
    }
}
