/*
 * Holds a country name and the drawable resource name of its flag; the adapter resolves that name
 * to an image.
 */
package com.calletro.screens.contact;

public final class CountryInfo {

    private String countryName;

    private String flagIdentifier;

    public CountryInfo(String countryName, String flagIdentifier) {
        this.countryName = countryName;
        this.flagIdentifier = flagIdentifier;
    }

    public final String getCountryName() {
        return this.countryName;
    }

    public final String getFlagIdentifier() {
        return this.flagIdentifier;
    }
}
