package com.google.android.gms.location;

import android.location.Location;

/** Stand-in for Google Play services (a host program that is not here): location updates. */
public interface LocationListener {
    void onLocationChanged(Location location);
}
