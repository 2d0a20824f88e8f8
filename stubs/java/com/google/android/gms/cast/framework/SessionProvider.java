/*
 * Stand-in for Google Cast (play-services-cast-framework): a provider of extra session kinds.
 */
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
