package com.calletro.genericapp.utils;

public class EnumUtil {

    /**
     * The constant of enumClass with the given name, ignoring case; null when none matches.
     */
    public static <E extends Enum<E>> E getEnumByName(Class<E> enumClass, String name) {
        if (name != null) {
            for (E constant : enumClass.getEnumConstants()) {
                if (constant.name().equalsIgnoreCase(name.trim())) {
                    return constant;
                }
            }
        }
        return null;
    }
}
