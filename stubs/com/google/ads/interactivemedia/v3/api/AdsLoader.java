package com.google.ads.interactivemedia.v3.api;

import java.util.ArrayList;
import java.util.List;

/** Stand-in of the IMA SDK (see ImaSdkFactory): hands each request to a new AdsManager. */
public class AdsLoader {
    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    private final List<AdsLoadedListener> loadedListeners = new ArrayList<AdsLoadedListener>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<AdErrorEvent.AdErrorListener>();

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void contentComplete() {
    }

    public void requestAds(AdsRequest request) {
        AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(new AdsManager(request));
        for (AdsLoadedListener listener : loadedListeners) {
            listener.onAdsManagerLoaded(event);
        }
    }
}
