package com.google.ads.interactivemedia.v3.api;

import java.util.ArrayList;
import java.util.List;

/** Stand-in of the IMA SDK (see ImaSdkFactory): hands each request to a new AdsManager. */
public class AdsLoader {
    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    private final List<AdsLoadedListener> loadedListeners = new ArrayList<AdsLoadedListener>();

    /** The stand-in's loader fetches nothing, so it never fails. */
    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    /** The stand-in has no postrolls to play. */
    public void contentComplete() {
    }

    public void requestAds(AdsRequest request) {
        AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(new AdsManager(request));
        for (AdsLoadedListener listener : loadedListeners) {
            listener.onAdsManagerLoaded(event);
        }
    }
}
