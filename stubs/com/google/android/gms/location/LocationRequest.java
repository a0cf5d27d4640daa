package com.google.android.gms.location;

/**
 * Stand-in for Google Play services (a host program that is not here): the settings of a request
 * for location updates.
 */
public class LocationRequest {
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    long interval;
    long fastestInterval;
    int priority;
    float smallestDisplacement;

    public void setInterval(long millis) {
        interval = millis;
    }

    public void setFastestInterval(long millis) {
        fastestInterval = millis;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSmallestDisplacement(float meters) {
        smallestDisplacement = meters;
    }
}
