package com.google.ads.interactivemedia.v3.api;

/** Stand-in of the IMA SDK (see ImaSdkFactory). */
public class AdsManagerLoadedEvent {
    private final AdsManager manager;

    AdsManagerLoadedEvent(AdsManager manager) {
        this.manager = manager;
    }

    public AdsManager getAdsManager() {
        return manager;
    }
}
