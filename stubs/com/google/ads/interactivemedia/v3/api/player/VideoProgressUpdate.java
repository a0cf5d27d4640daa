package com.google.ads.interactivemedia.v3.api.player;

/** Stand-in of the IMA SDK (see api.ImaSdkFactory): a position and a duration, in milliseconds. */
public class VideoProgressUpdate {
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

    private final long currentTime;
    private final long duration;

    public VideoProgressUpdate(long currentTime, long duration) {
        this.currentTime = currentTime;
        this.duration = duration;
    }
}
