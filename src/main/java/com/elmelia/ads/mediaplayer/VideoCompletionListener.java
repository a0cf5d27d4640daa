/*
 * Handles the end of ad playback: it reports viewability completion, stops the progress timer,
 * hides the countdown, sends the complete tracker once and notifies the listener. When autoplay is
 * on and the main video has not started, it deletes the downloaded ad, releases the player and
 * swaps the main video in.
 */
package com.elmelia.ads.mediaplayer;

import android.media.MediaPlayer;
import android.view.View;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final PrerollPlayerView ad;

    VideoCompletionListener(PrerollPlayerView ad) {
        this.ad = ad;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // fire event
        ad.fireVideoComplete();

        ad.stopTimer();

        if(ad.countdownView != null) {
            ad.countdownView.setVisibility(View.GONE);
        }

        // Recorded so that a later prepare of the ad view seeks to the end.
        ad.adResumePosition = ad.adVideo.getDuration();

        // fire end tracker
        if(!ad.completed) {
            ad.completed = true;
            ad.fireTrackers(6, "complete");
        }

        if(ad.prerollListener != null) {
            ad.prerollListener.onPrerollAdCompleted(ad);
        }

        if(!ad.mainStarted && ad.autoPlay) {
            SdkUtils.deleteFile(ad.mediaUrl);
            ad.mainVideo.setVisibility(View.VISIBLE);
            ad.mainStarted = true;
            ad.removeView(ad.adVideo);
            if(player != null) {
                player.release();
            }
            ad.addView(ad.mainVideo);

            if(ad.videoUri != null && !ad.videoUri.toString().isEmpty()) {
                ad.showLoading();
            }

            ad.mainVideo.start();
        }

    }
}
