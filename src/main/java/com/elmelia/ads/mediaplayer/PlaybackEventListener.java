package com.elmelia.ads.mediaplayer;

/**
 * Specifies an interface for playback event listeners.
 *
 */
public interface PlaybackEventListener {
    public void onStarted();
    public void onPaused();
    public void onResumed();
    /**
     * CompletionHandler calls this on every registered listener after the player is reset and
     * released.
     */
    public void onCompleted();
    public void onStopped();
}
