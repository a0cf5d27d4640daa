/*
 * Turns the ad view's countdown label into a visible "Skip" button whose click closes the ad.
 * Because it touches views, it must run on the UI thread.
 */
package com.elmelia.ads.mediaplayer;

import android.view.View;

class ShowSkipButtonTask implements Runnable {

    final VideoProgressTask host;

    ShowSkipButtonTask(VideoProgressTask task) {
        host = task;
    }

    @Override
    public void run() {
        host.adView.countdownView.setText("Skip");
        host.adView.countdownView.setVisibility(View.VISIBLE);
        host.adView.countdownView.setOnClickListener(new SkipClickListener(this));
    }

}
