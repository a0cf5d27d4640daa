package com.google.ads.interactivemedia.v3.api;

/** Stand-in of the IMA SDK (see ImaSdkFactory). */
public class AdEvent {
    public enum AdEventType {
        /**
         * Only eight event types, fewer than the IMA SDK's AdEventType, which also has COMPLETED.
         */
        LOADED, CONTENT_PAUSE_REQUESTED, STARTED, PAUSED, RESUMED, CLICKED, CONTENT_RESUME_REQUESTED, ALL_ADS_COMPLETED
    }

    public interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    private final AdEventType type;

    AdEvent(AdEventType type) {
        this.type = type;
    }

    public AdEventType getType() {
        return type;
    }
}
