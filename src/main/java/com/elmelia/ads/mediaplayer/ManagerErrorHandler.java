/*
 * Handles errors from a loaded IMA ads manager, reaching the ImaAdManager through the
 * AdsLoadedHandler that created it. It logs the message and code, reports INTERNAL_ERROR with the
 * ad view if a preroll listener is set, and then returns to content.
 */
package com.elmelia.ads.mediaplayer;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent.AdErrorListener;

class ManagerErrorHandler implements AdErrorListener {

    final AdsLoadedHandler loadedHandler;

    ManagerErrorHandler(AdsLoadedHandler loadedHandler) {
        this.loadedHandler = loadedHandler;
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        loadedHandler.manager.log("11 IMA Ad Error: " + adErrorEvent.getError().getMessage());
        loadedHandler.manager.log("11 IMA Ad Error: " + adErrorEvent.getError().getErrorCode());
        if (loadedHandler.manager.listener != null) {
            loadedHandler.manager.listener.onError(loadedHandler.manager.adView, AdError.INTERNAL_ERROR);
        }
        loadedHandler.manager.stopAdPlayback();
    }
}
