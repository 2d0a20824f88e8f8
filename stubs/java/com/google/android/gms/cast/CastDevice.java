// Stand-in for Google Cast (play-services-cast), not served at a fitting version: a receiver device.
package com.google.android.gms.cast;

public class CastDevice {
}
