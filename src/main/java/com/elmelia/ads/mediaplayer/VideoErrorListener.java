/*
 * On ad playback failure, stops the timer and sets adFailed so focus changes no longer pause or
 * resume the ad, then reports INTERNAL_ERROR. If the main video is not already playing, it
 * replaces the ad view with the main video.
 */
package com.elmelia.ads.mediaplayer;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

    final PrerollPlayerView ad;

    VideoErrorListener(PrerollPlayerView ad) {
        this.ad = ad;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(PrerollPlayerView.TAG, "Playback failed for Ad: " + "error(" + what + ", " + extra + ")");

        ad.stopTimer();
        SdkUtils.logDebug(PrerollPlayerView.TAG, "what: "+ what + " extra: " + extra);
        ad.adFailed = true;
        if(ad.prerollListener != null) {
            ad.prerollListener.onError(ad, AdError.INTERNAL_ERROR);
        }
        if(ad.mainVideo != null && !ad.mainVideo.isPlaying()) {
            ad.mainVideo.setVisibility(View.VISIBLE);
            ad.mainStarted = true;
            ad.removeView(ad.adVideo);
            if(mp != null) {
                mp.release();
            }
            ad.addView(ad.mainVideo);
            if(ad.videoUri != null && !ad.videoUri.toString().isEmpty()) {
                ad.showLoading();
            }

            ad.mainVideo.start();
        }
        // Returning true tells MediaPlayer the error was handled, so the completion listener is
        // not invoked.
        return true;
    }
}
