/* Stand-in for Google Play services' Plus entry point: its API and sign-in scope. */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Plus {

    public static final Api API = new Api("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
}
