/*
 * Passes player and view events to a PrerollListener, with one protected method for each event,
 * each handing its argument on unchanged. The listener is a parameter rather than the stored
 * delegate, so a subclass chooses which listener hears each event.
 */
package com.elmelia.ads.lightweight;

import android.media.MediaPlayer;
import android.view.View;

import com.elmelia.ads.mediaplayer.AdError;
import com.elmelia.ads.mediaplayer.PrerollListener;

/**
 * Hands each player event to the app's listener, the delegate. The events come from MediaPlayer,
 * IMA and view callbacks, all on the UI thread.
 */
public class AdEventDispatcher {
    /**
     * The listener given at construction, which subclasses can pass to the dispatch methods.
     */
    protected final PrerollListener delegate;

    public AdEventDispatcher(PrerollListener delegate, LVDOAdConfig configuration, AdViewListener viewListener) {
        this.delegate = delegate;
    }

    protected void dispatchPrepared(PrerollListener listener, MediaPlayer mediaPlayer) {
        listener.onPrepared(mediaPlayer);
    }

    /**
     * This overload carries a MediaPlayer error code; the overload below carries a view and an
     * AdError.
     */
    protected void dispatchError(PrerollListener listener, MediaPlayer mediaPlayer, int what) {
        listener.onError(mediaPlayer, what);
    }

    protected void dispatchError(PrerollListener listener, View view, AdError error) {
        listener.onError(view, error);
    }

    protected void dispatchCompleted(PrerollListener listener, MediaPlayer mediaPlayer) {
        listener.onCompleted(mediaPlayer);
    }

    protected void dispatchAdClicked(PrerollListener listener, View view) {
        listener.onPrerollAdClicked(view);
    }

    protected void dispatchAdCompleted(PrerollListener listener, View view) {
        listener.onPrerollAdCompleted(view);
    }

    protected void dispatchAdLoaded(PrerollListener listener, View view) {
        listener.onPrerollAdLoaded(view);
    }
}
