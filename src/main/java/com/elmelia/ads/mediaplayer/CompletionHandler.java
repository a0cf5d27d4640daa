/*
 * Runs when the controlled video view's MediaPlayer finishes. It tells the preroll listener that
 * content completed, then resets the player and rebinds it to the view's surface holder. Finally
 * it releases the view, marks it STOPPED and notifies every registered playback listener.
 */
package com.elmelia.ads.mediaplayer;

import android.media.MediaPlayer;
import android.util.Log;

import java.util.List;

class CompletionHandler implements MediaPlayer.OnCompletionListener {

    final ControlledVideoView owner;

    CompletionHandler(final ControlledVideoView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        Log.d("IMAMediaPlayer", "ON COMPLETED");
        // A completion that arrives while an ad is active is not forwarded to the preroll
        // listener.
        if (!this.owner.focusListener.isAdActive() && this.owner.focusListener.getListener() != null) {
            this.owner.focusListener.getListener().onCompleted(mediaPlayer);
        }

        this.owner.resume();
        mediaPlayer.reset();
        mediaPlayer.setDisplay(this.owner.getHolder());
        this.owner.release();
        this.owner.state = PlaybackState.STOPPED;
        for (PlaybackEventListener listener : (List<PlaybackEventListener>) owner.listeners) {
            listener.onCompleted();
        }
    }
}
