package com.calletro.util;

/**
 * Number encodings used in public page urls.
 */
public class HashUtil {

    /** n written in the given base (2 to 36), e.g. base 32 of 1000 is "v8". */
    public static String fromDecimalToOtherBase(int base, int n) {
        return Integer.toString(n, base);
    }
}
