package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the IMA SDK (see ImaSdkFactory): one ad, played on the request's player. init()
 * reports LOADED; start() asks to pause the content and plays the ad tag URL; the player's end asks
 * to resume the content and reports ALL_ADS_COMPLETED; its error is reported as an ad error.
 */
public class AdsManager implements VideoAdPlayer.VideoAdPlayerCallback {
    private final AdsRequest request;
    private final List<AdEvent.AdEventListener> eventListeners = new ArrayList<AdEvent.AdEventListener>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<AdErrorEvent.AdErrorListener>();

    AdsManager(AdsRequest request) {
        this.request = request;
    }

    private VideoAdPlayer player() {
        return request.getAdDisplayContainer().getPlayer();
    }

    private void fire(AdEvent.AdEventType type) {
        for (AdEvent.AdEventListener listener : new ArrayList<AdEvent.AdEventListener>(eventListeners)) {
            listener.onAdEvent(new AdEvent(type));
        }
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    public void init() {
        player().addCallback(this);
        fire(AdEvent.AdEventType.LOADED);
    }

    public void start() {
        fire(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED);
        player().loadAd(request.getAdTagUrl());
        player().playAd();
    }

    public void pause() {
        player().pauseAd();
    }

    public void resume() {
        player().resumeAd();
    }

    /** Nothing to release: the stand-in keeps no resources of its own. */
    public void destroy() {
    }

    @Override
    public void onPlay() {
        fire(AdEvent.AdEventType.STARTED);
    }

    @Override
    public void onPause() {
        fire(AdEvent.AdEventType.PAUSED);
    }

    @Override
    public void onResume() {
        fire(AdEvent.AdEventType.RESUMED);
    }

    @Override
    public void onEnded() {
        fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED);
        fire(AdEvent.AdEventType.ALL_ADS_COMPLETED);
    }

    @Override
    public void onError() {
        AdErrorEvent event = new AdErrorEvent(new AdError("The ad could not be played."));
        for (AdErrorEvent.AdErrorListener listener : errorListeners) {
            listener.onAdError(event);
        }
    }
}
