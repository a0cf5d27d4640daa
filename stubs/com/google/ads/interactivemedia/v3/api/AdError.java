package com.google.ads.interactivemedia.v3.api;

/** Stand-in of the IMA SDK (see ImaSdkFactory): the only error it reports is a failed playback. */
public class AdError extends Exception {
    AdError(String message) {
        super(message);
    }

    public String getErrorCode() {
        return "VIDEO_PLAY_ERROR";
    }
}
