package com.google.ads.interactivemedia.v3.api;

/** Stand-in of the IMA SDK (see ImaSdkFactory). */
public class AdErrorEvent {
    public interface AdErrorListener {
        void onAdError(AdErrorEvent event);
    }

    private final AdError error;

    AdErrorEvent(AdError error) {
        this.error = error;
    }

    public AdError getError() {
        return error;
    }
}
