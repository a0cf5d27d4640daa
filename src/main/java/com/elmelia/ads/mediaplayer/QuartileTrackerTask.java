/*
 * Runnable that asks the host task's ad view to check a given quartile against the host's duration
 * in seconds.
 */
package com.elmelia.ads.mediaplayer;

import android.util.Log;

class QuartileTrackerTask implements Runnable {

    final VideoProgressTask host;
    final int quartile;

    QuartileTrackerTask(VideoProgressTask task, int quartile) {
        this.host = task;
        this.quartile = quartile;
    }

    @Override
    public void run() {
        try {
            // durationSeconds is read when the task runs, not when it is built. Exceptions are
            // logged, so none escape run.
            host.adView.checkQuartiles(quartile, host.durationSeconds);
        } catch (Exception e) {
            Log.e(PrerollPlayerView.TAG, "Exception executeQuartileTracker : " + e.getMessage());
        }
    }

}
