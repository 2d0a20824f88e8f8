package com.calletro.genericapp.utils;

import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class GenericDateUtil {

    /**
     * The format in which atom articles show their update date: the app's full date format.
     */
    public static DateFormat getAtomArticleDateFormat() {
        return new SimpleDateFormat(GenericAppConfigurationUtil.getFullDateFormat(), Locale.getDefault());
    }
}
