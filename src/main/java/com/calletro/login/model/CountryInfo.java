package com.calletro.login.model;

/**
 * A supported country: display name, dialling code, ISO codes and its position in the list. The
 * screens read some of these under other names, kept here as aliases.
 */
public final class CountryInfo {
    public final String name;
    public final String dialCode;
    public final String iso3Code;
    public final String iso2Code;
    public final int index;

    /** The dialling code, as RegisterActivity reads it. */
    public final String dialingCode;
    /** The code the login server knows the country by (ISO3), which CountryRepository.findCountry also takes. */
    public final String countryCode;
    /** The flag drawable's name, which is the lower-case ISO2 code. */
    public final String flagDrawable;
    public final String flagName;
    public final String flagResourceName;

    public CountryInfo(String name, String dialCode, String iso3Code, String iso2Code, int index) {
        this.name = name;
        this.dialCode = dialingCode = dialCode;
        this.iso3Code = countryCode = iso3Code;
        this.iso2Code = flagDrawable = flagName = flagResourceName = iso2Code;
        this.index = index;
    }

    public final String getDisplayName() {
        return name;
    }

    public final String getName() {
        return name;
    }

    /**
     * The national number as the server's username: dialling code, then the number without one
     * leading 0 ("0821234567" in South Africa gives "27821234567").
     */
    public final String formatUsername(String phoneNumber) {
        return dialCode + (phoneNumber.startsWith("0") ? phoneNumber.substring(1) : phoneNumber);
    }

    public final String formatPhoneNumber(String phoneNumber) {
        return formatUsername(phoneNumber);
    }
}
