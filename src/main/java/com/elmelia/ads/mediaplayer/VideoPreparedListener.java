/*
 * Runs when the ad video is ready: it sets up viewability, sends the impression, hides the loading
 * overlay, and creates the countdown label when the document has a skip offset. It then starts the
 * progress timer with the ad length in seconds.
 */
package com.elmelia.ads.mediaplayer;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final PrerollPlayerView ad;

    VideoPreparedListener(PrerollPlayerView ad) {
        this.ad = ad;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if(ad.adVideo != null) {
            // After completion, a re-prepared ad view is moved to its recorded end.
            if(ad.completed) {
                ad.adVideo.seekTo(ad.adResumePosition);
            }
        }

        ad.initViewability();
        ad.startViewability(player);

        // fire impression
        ad.fireImpression();

        // Hidden rather than removed, so showLoading can show it again on resume.
        ad.loadingContainer.setVisibility(View.INVISIBLE);

        // update count down view
        if((ad.vastDocument.getSkipOffset() != null) && (!ad.vastDocument.getSkipOffset().equals(""))) {
            // Created once and starts hidden at the top right; close removes it and completion
            // hides it.
            if(ad.countdownView == null) {
                ad.countdownView = new TextView(ad.activity);
                ad.countdownView.setText("");
                ad.countdownView.setPadding(10, 10, 10, 10);
                ad.countdownView.setTextColor(Color.BLACK);
                ad.countdownView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                ad.countdownView.setBackgroundColor(0x88FFFFFF);
                ad.countdownView.setVisibility(View.GONE);
                FrameLayout.LayoutParams textViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT|Gravity.TOP);
                ad.countdownView.setLayoutParams(textViewLayoutParams);
                ad.addView(ad.countdownView);
            }
        }

        // Whole seconds: a 15 900 ms ad gives 15.
        int duration = ad.adVideo.getDuration()/1000;
        ad.startProgressTimer(duration);
    }
}
