/*
 * Shows the preroll player's loading overlay on the UI thread, because showLoading posts it there;
 * it creates the overlay on first use and moves it above any video views added after it.
 */
package com.elmelia.ads.mediaplayer;

import android.util.Log;
import android.view.View;

class LoadingShowTask implements Runnable {

    final PrerollPlayerView ad;

    LoadingShowTask(PrerollPlayerView ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        try {
        	if (ad.loadingContainer == null) {
                ad.createLoadingView();
        	}
                ad.loadingContainer.setVisibility(View.VISIBLE);
            	ad.loadingContainer.bringToFront();
        		ad.loadingContainer.requestLayout();
        		ad.loadingContainer.invalidate();
        }
        catch (Exception e) {
            Log.e(PrerollPlayerView.TAG, e.getMessage());
        }
    }
}
