/*
 * Receives the ads manager that IMA creates after a successful request, stores it in the shared
 * ImaAdManager field, attaches error and event handlers, and starts it with init().
 */
package com.elmelia.ads.mediaplayer;

import com.google.ads.interactivemedia.v3.api.AdsLoader.AdsLoadedListener;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;

class AdsLoadedHandler implements AdsLoadedListener {
    final ImaAdManager manager;

    AdsLoadedHandler(final ImaAdManager manager) {


        this.manager = manager;

    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {

        this.manager.adsManager = adsManagerLoadedEvent.getAdsManager();
        // The handlers are attached before init() so that events raised once it starts reach them.
        this.manager.adsManager.addAdErrorListener(new ManagerErrorHandler(this));
        this.manager.adsManager.addAdEventListener(new ImaAdEventListener(this));
        this.manager.adsManager.init();
    }
}
