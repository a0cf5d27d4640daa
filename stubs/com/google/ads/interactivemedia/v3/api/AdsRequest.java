package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

/** Stand-in of the IMA SDK (see ImaSdkFactory). */
public class AdsRequest {
    private String adTagUrl;
    private AdDisplayContainer container;

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    String getAdTagUrl() {
        return adTagUrl;
    }

    public void setAdDisplayContainer(AdDisplayContainer container) {
        this.container = container;
    }

    AdDisplayContainer getAdDisplayContainer() {
        return container;
    }

    /** The stand-in plays no midrolls, so it never asks for the content's progress. */
    public void setContentProgressProvider(ContentProgressProvider progressProvider) {
    }
}
