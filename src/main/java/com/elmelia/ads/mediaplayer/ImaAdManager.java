/*
 * Drives IMA ad playback around a content player. The constructor wraps the player and ad UI
 * container in a VideoPlayerAdapter and wires up the loader and completion handlers. requestAds
 * builds a fresh display container and request, and AdsLoadedHandler then stores and starts the
 * resulting ads manager. The package-private fields are shared with those handlers, which read
 * listener and adView to report errors and call stopAdPlayback to return to content.
 * startAdPlayback and stopAdPlayback switch the player between ad and content and keep adActive in
 * step.
 */
package com.elmelia.ads.mediaplayer;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

public class ImaAdManager  {
    AdsLoader adsLoader;
    /**
     * Null until the first ads load, and again after requestAds destroys the previous manager;
     * pauseAd and resumeAd check for null.
     */
    AdsManager adsManager;
    PrerollAdapter listener;
    /**
     * The layout passed to the constructor, which the error callbacks report as the source view.
     */
    View adView;

    private VideoPlayerAdapter playerAdapter;
    private ImaSdkFactory sdkFactory;
    private AdDisplayContainer displayContainer;

    private String adTagUrl;
    boolean adActive;
    /** False while IMA reports the ad paused. */
    boolean adPlaying;

    public ImaAdManager(Context context, RelativeLayout layout, AdVideoController mediaPlayer, ViewGroup adUiContainer) {
        this.adView = layout;
        this.adActive = false;
        playerAdapter = new VideoPlayerAdapter(mediaPlayer, adUiContainer);
        sdkFactory = ImaSdkFactory.getInstance();
        adsLoader = sdkFactory.createAdsLoader(context);
        adsLoader.addAdErrorListener(new AdErrorHandler(this));
        adsLoader.addAdsLoadedListener(new AdsLoadedHandler(this));
        playerAdapter.setCompletionListener(new ContentCompleteHandler(this));
    }

    final void log(String message) {
        Log.d("Elmelia", message);
    }

    final void startAdPlayback() {
        playerAdapter.releasePlayer();
        this.adActive = true;
    }

    final void stopAdPlayback() {
        playerAdapter.playContent();
        this.adActive = false;
    }

    public void setListener(final PrerollAdapter listener) {
        this.listener = listener;
    }

    public void setAdTagUrl(final String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    public boolean isAdActive() {
        return this.adActive;
    }

    public PrerollAdapter getListener() {
        return this.listener;
    }

    public void setVideoPath(final String contentUrl) {
        playerAdapter.setContentUrl(contentUrl);

    }

    public void requestAds() {
        // A null or empty tag URL skips ads and goes straight to content.
        if (this.adTagUrl == null || this.adTagUrl.equals("")) {
            log("No VAST ad tag URL specified");
            stopAdPlayback();
        } else {
            // Each request replaces the earlier ads manager, so adsManager stays null until the
            // new one loads.
            if (this.adsManager != null) {
                adsManager.destroy();
                adsManager = null;
            }
            adsLoader.contentComplete();
            displayContainer = sdkFactory.createAdDisplayContainer();
            displayContainer.setPlayer(playerAdapter.getAdPlayer());
            displayContainer.setAdContainer(playerAdapter.getAdContainer());
            AdsRequest request = sdkFactory.createAdsRequest();
            request.setAdTagUrl(this.adTagUrl);
            request.setAdDisplayContainer(displayContainer);
            request.setContentProgressProvider(playerAdapter.getContentProgressProvider());
            adsLoader.requestAds(request);
        }
    }

    public void pauseAd() {
        // The position is saved even when no ad is playing. IMA is paused only when a manager
        // exists and the adapter reports that an ad is playing.
        playerAdapter.savePosition();
        if (adsManager != null && playerAdapter.isAdPlaying()) {
            adsManager.pause();
        }
    }

    public void resumeAd() {
        playerAdapter.restorePosition();
        if (adsManager != null && playerAdapter.isAdPlaying()) {
            adsManager.resume();
        }
    }
}
