/*
 * Holds a fixed, in-code list of 46 countries that every accessor builds lazily on first use. The
 * visible list drops any country whose iso2 code is in excludedIsoCodes, keeps array order and is
 * cached after its first build. getCountryByIndex maps a position in that visible list back to a
 * country by name, and findCountry looks a country up by its two- or three-letter ISO code.
 * countries is public and LoginActivity reads it directly, so a direct reader must call
 * loadCountries first when it is null.
 */
package com.calletro.login.countries;

import com.calletro.login.model.CountryInfo;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Holds the supported countries.
 */
public final class CountryRepository {
    /**
     * Built once, on the first call to getVisibleCountryNames, and never rebuilt, so later changes
     * to excludedIsoCodes or countries are not reflected in it.
     */
    private ArrayList<String> visibleCountryNames = null;
    public CountryInfo[] countries  = null;
    /**
     * iso2 codes to hide from the visible list; while it is empty every country is visible.
     */
    private HashSet<String> excludedIsoCodes = new HashSet<String>();

    /**
     * Returns the country at the given position of the visible country list, or null.
     */
    public final CountryInfo getCountryByIndex(int index) {
        // Index counts positions in the visible list, not in countries. The name found there is
        // matched back to a country by equals, so visible names must be unique. A negative index
        // or one at or past the visible count returns null.
        if (countries == null)
            loadCountries();

        String[] displayCountries = getVisibleCountryNames();

        if (index >= 0 && index < displayCountries.length) {
            String name = displayCountries[index];
            if (countries == null)
                loadCountries();

            for (int i = 0; i < countries.length; i++) {
                if (countries[i].name.equals(name))
                    return countries[i];
            }

        }

        return null;
    }

    /**
     * Linear scan returning the first entry whose iso2Code or iso3Code equals the argument
     * exactly, so the comparison is case-sensitive. A code that matches nothing returns null, and
     * so does a null argument, since String.equals(null) is false.
     */
    public final CountryInfo findCountry(String isoCountryCode) {
        if (countries == null)
            loadCountries();

        for (int i = 0; i < countries.length; i++)
            if (countries[i].iso2Code.equals(isoCountryCode) || countries[i].iso3Code.equals(isoCountryCode))
                return countries[i];

        return null;
    }

    /**
     * A country that should appear in the country view has to exist in this method.
     */
    public void loadCountries() {
        // The array size must equal the number of assignments below: a slot left unassigned stays
        // null, and the scanning loops would throw when they read its fields. Each call builds a
        // new array, replacing the old one.
        countries = new CountryInfo[46];

        // Array order is the order of the picker and the visible list. The last constructor
        // argument matches the entry's array position.
        countries[0] = new CountryInfo("Angola", "244", "AGO", "ao", 0);
        countries[1] = new CountryInfo("Benin", "229", "BEN", "bj", 1);
        countries[2] = new CountryInfo("Botswana", "267", "BWA", "bw", 2);
        countries[3] = new CountryInfo("Burkina Faso", "226", "BFA", "bf", 3);
        countries[4] = new CountryInfo("Burundi", "257", "BDI", "bi", 4);
        countries[5] = new CountryInfo("Cameroon", "237", "CMR", "cm", 5);
        countries[6] = new CountryInfo("Cape Verde", "238", "CPV", "cv", 6);
        countries[7] = new CountryInfo("Central African Republic", "236", "CAF", "cf", 7);
        countries[8] = new CountryInfo("Comoros", "269", "COM", "km", 8);
        countries[9] = new CountryInfo("Congo", "242", "COG", "cg", 9);
        countries[10] = new CountryInfo("Cote D'Ivoire", "225", "CIV", "ci", 10);
        countries[11] = new CountryInfo("Dem. Republic of the Congo", "243", "COD", "cd", 11);
        countries[12] = new CountryInfo("Eritrea", "291", "ERI", "er", 12);
        countries[13] = new CountryInfo("Ethiopia", "251", "ETH", "et", 13);
        countries[14] = new CountryInfo("Equatorial Guinea", "240", "GNQ", "gq", 14);
        countries[15] = new CountryInfo("Gabon", "241", "GAB", "ga", 15);
        countries[16] = new CountryInfo("Gambia", "220", "GMB", "gm", 16);
        countries[17] = new CountryInfo("Ghana", "233", "GHA", "gh", 17);
        countries[18] = new CountryInfo("Guinea", "224", "GIN", "gn", 18);
        countries[19] = new CountryInfo("Guinea Bissau", "245", "GNB", "gw", 19);
        countries[20] = new CountryInfo("Kenya", "254", "KEN", "ke", 20);
        countries[21] = new CountryInfo("Lesotho", "266", "LSO", "ls", 21);
        countries[22] = new CountryInfo("Liberia", "231", "LBR", "lr", 22);
        countries[23] = new CountryInfo("Madagascar", "261", "MDG", "mg", 23);
        countries[24] = new CountryInfo("Malawi", "265", "MWI", "mw", 24);
        countries[25] = new CountryInfo("Mali", "223", "MLI", "ml", 25);
        countries[26] = new CountryInfo("Mauritius", "230", "MUS", "mu", 26);
        countries[27] = new CountryInfo("Mayotte", "262", "MYT", "yt", 27);
        countries[28] = new CountryInfo("Mozambique", "258", "MOZ", "mz", 28);
        countries[29] = new CountryInfo("Namibia", "264", "NAM", "na", 29);
        countries[30] = new CountryInfo("Niger", "227", "NER", "ne", 30);
        countries[31] = new CountryInfo("Nigeria", "234", "NGA", "ng", 31);
        countries[32] = new CountryInfo("Reunion", "262", "REU", "re", 32);
        countries[33] = new CountryInfo("Rwanda", "250", "RWA", "rw", 33);
        countries[34] = new CountryInfo("Sao Tome and Principe", "239", "STP", "st", 34);
        countries[35] = new CountryInfo("Senegal", "221", "SEN", "sn", 35);
        countries[36] = new CountryInfo("Seychelles", "248", "SYC", "sc", 36);
        countries[37] = new CountryInfo("Sierra Leone", "232", "SLE", "sl", 37);
        countries[38] = new CountryInfo("South Africa", "27", "ZAF", "za", 38);
        countries[39] = new CountryInfo("St. Helena", "290", "SHN", "sh", 39);
        countries[40] = new CountryInfo("Swaziland", "268", "SWZ", "sz", 40);
        countries[41] = new CountryInfo("Tanzania", "255", "TZA", "tz", 41);
        countries[42] = new CountryInfo("Togo", "228", "TGO", "tg", 42);
        countries[43] = new CountryInfo("Uganda", "256", "UGA", "ug", 43);
        countries[44] = new CountryInfo("Zambia", "260", "ZMB", "zm", 44);
        countries[45] = new CountryInfo("Zimbabwe", "263", "ZWE", "zw", 45);
    }

    /**
     * The visible list follows array order with excluded codes removed; with nothing excluded it
     * has 46 names, matching picker values 0 to 45.
     */
    public final String[] getVisibleCountryNames() {
        if (visibleCountryNames == null) {
            if (countries == null)
                loadCountries();

            visibleCountryNames = new ArrayList<String>();
            for (int i = 0; i < countries.length; i++) {
                if (!excludedIsoCodes.contains(countries[i].iso2Code))
                    visibleCountryNames.add(countries[i].name);
            }

        }

        // toArray fills a new array on each call, so changes a caller makes to the returned array
        // do not reach the cached list.
        return visibleCountryNames.toArray(new String[visibleCountryNames.size()]);
    }

}
