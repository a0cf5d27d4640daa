package com.google.ads.interactivemedia.v3.api;

import android.content.Context;

/**
 * Stand-in for Google's IMA SDK (an ad service, not rebuilt here): only the members that
 * com.elmelia.ads.mediaplayer calls, in the shapes it calls them. The published versions no longer
 * have these shapes (createAdsLoader(Context), VideoAdPlayer.loadAd(String)). This stand-in fetches
 * and parses nothing: the ad tag URL is handed to the player as the ad's media, and the ad's life
 * follows the player's callbacks.
 */
public class ImaSdkFactory {
    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    public static ImaSdkFactory getInstance() {
        return INSTANCE;
    }

    public AdsLoader createAdsLoader(Context context) {
        return new AdsLoader();
    }

    public AdDisplayContainer createAdDisplayContainer() {
        return new AdDisplayContainer();
    }

    public AdsRequest createAdsRequest() {
        return new AdsRequest();
    }
}
