package com.elmelia.ads.mediaplayer;

/**
 * Video player abstraction for ads.
 *
 */
public interface AdVideoController {
    /** Current playback position. */
    public int getCurrentPosition();

    /** Duration of the video. */
    public int getDuration();

    /** Specify a video URL to be loaded. */
    public void setVideoPath(String url);

    /** Enable this player to listen for events. */
    public void addPlaybackListener(PlaybackEventListener playbackEventListener);

    /** Stop the playback. */
    public void stopPlayback();

    /**
     * Playback controls whose behaviour, including the units seekTo takes, is set by each
     * implementation.
     */
    public void pause();

    public void resume();

    public void release();

    /** Takes the media controller off the view while an ad plays; release() puts it back. */
    public void detachMediaController();

    public void seekTo(int savedAdPosition);

    public void start();
}
