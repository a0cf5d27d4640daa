/*
 * Passes completion of the main video to the owning PrerollPlayerView's prerollListener when one
 * is set. Otherwise, completion is ignored.
 */
package com.elmelia.ads.mediaplayer;

import android.media.MediaPlayer;

class MainCompletionListener implements MediaPlayer.OnCompletionListener {

    final PrerollPlayerView owner;

    MainCompletionListener(PrerollPlayerView view) {
        owner = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (owner.prerollListener != null) {
            owner.prerollListener.onCompleted(mp);
        }
    }

}
