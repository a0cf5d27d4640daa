/*
 * Receives pause, seek position in milliseconds, and resume notifications from a
 * SeekAwareVideoView.
 */
package com.elmelia.ads.mediaplayer;

public interface PlaybackListener {

    public void onPause();

    public void onSeek(final int pos);

    public void onResume();

}
