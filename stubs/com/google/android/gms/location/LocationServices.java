package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play services' location API (the Play services app is a host program that
 * is not here): the last known location is the one Android's own LocationManager holds from its
 * network provider, or null without it or without the location permission.
 */
public class LocationServices {
    public static final LocationServices API = new LocationServices();
    public static final LocationServices FusedLocationApi = API;

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager locationManager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
