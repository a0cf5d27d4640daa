package com.elmelia.ads.mediaplayer;

import android.media.MediaPlayer;

class MainCompletionListener implements MediaPlayer.OnCompletionListener {

    final VideoAdView2 owner;

    MainCompletionListener(VideoAdView2 view2) {
        owner = view2;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only forwards completion; does nothing without a preroll listener.
        if (owner.prerollListener != null) {
            owner.prerollListener.onCompleted(mp);
        }
    }

}
