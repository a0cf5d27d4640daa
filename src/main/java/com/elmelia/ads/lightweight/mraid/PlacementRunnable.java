/*
 * Re-initializes the MRAID page after a web view swap. It re-injects the placement type, resends
 * properties and orientation, fires state-change and ready events, and fires a viewable event when
 * the view is visible. Unlike the first load, it resends no size or placement and leaves the state
 * unchanged.
 */
package com.elmelia.ads.lightweight.mraid;

import android.util.Log;

class PlacementRunnable implements Runnable {
    final MraidWebViewClient client;

    PlacementRunnable(final MraidWebViewClient clientArg) {
        client = clientArg;
    }

    @Override
    public void run() {
        client.mraidView.injectScript("mraid.setPlacementType('" + (client.mraidView.isInterstitial ? "interstitial" : "inline") + "');");
        client.mraidView.initProperties();
        client.mraidView.initOrientation();
        Log.d(client.mraidView.logTag, "calling fireStateChangeEvent 2");
        client.mraidView.fireStateChangeEvent();
        client.mraidView.fireReadyEvent();
        if (client.mraidView.isVisible) {
            client.mraidView.fireViewableChangeEvent();
        }
    }
}
