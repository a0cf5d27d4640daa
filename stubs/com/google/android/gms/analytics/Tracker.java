package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Google Analytics (an analytics service, not rebuilt here): a hit is logged with the
 * screen it was sent from.
 */
public class Tracker {
    private boolean autoActivityTracking;
    private String screenName;

    public void enableAutoActivityTracking(boolean enabled) {
        autoActivityTracking = enabled;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("GAv4", "hit " + hit + " on screen " + screenName + " (auto activity tracking " + autoActivityTracking + ")");
    }
}
