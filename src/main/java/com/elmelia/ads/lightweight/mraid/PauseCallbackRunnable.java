/*
 * Runs on the UI thread after ViewabilityPoller sees the ad loaded, and tells an in-view ad page
 * it has left view. For INVIEW and INVIEW_INLINE placements, a pause is sent only if an unpause
 * was tracked and the ad was already marked out of view. Visibility false is sent at most once,
 * before any visible report.
 */
package com.elmelia.ads.lightweight.mraid;

import android.util.Log;

import com.elmelia.ads.lightweight.AdPlacement;

class PauseCallbackRunnable implements Runnable {
    final ViewabilityPoller poller;

    PauseCallbackRunnable(final ViewabilityPoller pollerArg) {
        poller = pollerArg;
    }

    @Override
    public void run() {

        if( (poller.listener.mraidView.placementType == AdPlacement.INVIEW || poller.listener.mraidView.placementType == AdPlacement.INVIEW_INLINE)
                && poller.listener.mraidView.unpauseTracked && poller.listener.mraidView.wasOutOfView) {
            Log.d(poller.listener.mraidView.logTag, "pauseCallback..");
            poller.listener.mraidView.webView.loadUrl("javascript:window.iVDOAdObject.runPaTrkForInview()");
            poller.listener.mraidView.webView.loadUrl("javascript:window.iVDOAdObject.pauseCallback()");
            // Clearing both flags pairs each pause with one unpause. ScrollChangedListener may
            // then send the next unpause, and no further pause follows until it does.
            poller.listener.mraidView.unpauseTracked = false;
            poller.listener.mraidView.unpauseSent = false;
        }

        // Set for every placement type, whether or not a pause was sent.
        poller.listener.mraidView.wasOutOfView = true;

        //added for visibility check
        if((poller.listener.mraidView.placementType == AdPlacement.INVIEW || poller.listener.mraidView.placementType == AdPlacement.INVIEW_INLINE)
                && !poller.listener.mraidView.hiddenVisibilityTracked && !poller.listener.mraidView.visibilityTracked){
            Log.d(poller.listener.mraidView.logTag, "setSdkBoolforVisibility..");
            poller.listener.mraidView.webView.loadUrl("javascript:window.setSdkBoolforVisibility(false)");
            poller.listener.mraidView.hiddenVisibilityTracked=true;
        }
    }
}
