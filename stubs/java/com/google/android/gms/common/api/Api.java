/* Stand-in for Google Play services' Api: a named service API. */
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
