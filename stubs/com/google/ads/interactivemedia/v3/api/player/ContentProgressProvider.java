package com.google.ads.interactivemedia.v3.api.player;

/** Stand-in of the IMA SDK (see api.ImaSdkFactory). */
public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
