/*
 * Handles errors reported by the IMA ads loader, such as a failed ad request. It logs the error's
 * message and code, and reports INTERNAL_ERROR with the manager's ad view when a preroll listener
 * is set. It then switches back to content.
 */
package com.elmelia.ads.mediaplayer;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent.AdErrorListener;

class AdErrorHandler implements AdErrorListener {

    final ImaAdManager manager;

    AdErrorHandler(ImaAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        manager.log("22 IMA Ad Error: " + adErrorEvent.getError().getMessage());
        manager.log("22 IMA Ad Error: " + adErrorEvent.getError().getErrorCode());
        if (manager.listener != null) {
            manager.listener.onError(manager.adView, AdError.INTERNAL_ERROR);
        }
        manager.stopAdPlayback();
    }
}
