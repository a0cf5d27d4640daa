/*
 * On a playback error in the main content, logs the error codes, hides the player view and its
 * loading overlay, and notifies the prerollListener when one is set.
 */
package com.elmelia.ads.mediaplayer;

import android.media.MediaPlayer;
import android.util.Log;

class MainErrorListener implements MediaPlayer.OnErrorListener {

    final PrerollPlayerView owner;

    MainErrorListener(PrerollPlayerView view) {
        owner = view;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(PrerollPlayerView.TAG, "Playback failed for main content: error(" + what + ", " + extra + ")");
        // 8 is View.GONE.
        owner.setVisibility(8);
        owner.loadingContainer.setVisibility(8);
        if (owner.prerollListener != null) {
            owner.prerollListener.onError(mp, what);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }

}
