package com.google.android.gms.common;

/**
 * Stand-in for Google Play services (a host program that is not here): the result codes of a
 * connection to the location service.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
