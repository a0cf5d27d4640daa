package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics (an analytics service, not rebuilt here): it hands out trackers
 * that log their hits on this device.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** configResId names the tracker's settings (res/xml); the stand-in needs none of them. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
