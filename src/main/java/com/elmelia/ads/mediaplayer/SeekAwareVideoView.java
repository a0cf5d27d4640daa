/*
 * VideoView that reports pause, seek and resume to an optional PlaybackListener. It keeps a paused
 * flag so that resume is reported only after a pause.
 */
package com.elmelia.ads.mediaplayer;

import android.content.Context;
import android.widget.VideoView;

public class SeekAwareVideoView extends VideoView {

    private PlaybackListener progressListener;

    private boolean paused = false;

    final PrerollPlayerView owner;

    public SeekAwareVideoView(final PrerollPlayerView owner, final Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void pause() {
        super.pause();
        if (progressListener != null) {
            progressListener.onPause();
        }
        paused = true;
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void seekTo(final int msec) {
        super.seekTo(msec);
        // msec is passed through unchanged, and the seek is reported whether or not the view is
        // paused.
        if (progressListener != null) {
            progressListener.onSeek(msec);
        }
    }

    @Override
    public void start() {
        // onResume fires only on the first start after a pause. The flag is cleared even with no
        // listener, so later starts report nothing.
        if (paused) {
            if (progressListener != null) {
                progressListener.onResume();
            }
            paused = false;
        }
        super.start();
    }
}
