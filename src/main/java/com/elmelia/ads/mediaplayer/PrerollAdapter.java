/*
 * Turns preroll and player callbacks into dispatch calls on the inherited AdEventDispatcher,
 * always targeting the inherited delegate. Each callback drops its event without dispatching when
 * its MediaPlayer or View argument is null.
 */
package com.elmelia.ads.mediaplayer;

import android.media.MediaPlayer;
import android.view.View;

import com.elmelia.ads.lightweight.AdEventDispatcher;
import com.elmelia.ads.lightweight.AdViewListener;
import com.elmelia.ads.lightweight.LVDOAdConfig;

public class PrerollAdapter extends AdEventDispatcher implements PrerollListener {
    /**
     * All three arguments go straight to the AdEventDispatcher constructor.
     */
    public PrerollAdapter(PrerollListener adDelegate, LVDOAdConfig configuration, AdViewListener viewListener) {
        super(adDelegate, configuration,viewListener);

    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if(mediaPlayer != null) {
            dispatchPrepared(delegate,mediaPlayer);
        }
    }

    @Override
    public void onError(MediaPlayer mediaPlayer, int what) {
        if(mediaPlayer != null){
            dispatchError(delegate,mediaPlayer,what);
        }
    }

    @Override
    public void onError(View view, AdError errorInfo) {
        if(view != null) {
            dispatchError(delegate, view, errorInfo);
        }
    }

    @Override
    public void onCompleted(MediaPlayer mediaPlayer) {
        if(mediaPlayer != null) {
            dispatchCompleted(delegate,mediaPlayer);
        }
    }

    @Override
    public void onPrerollAdClicked(View view) {
        if(view != null) {
            dispatchAdClicked(delegate,view);
        }
    }

    @Override
    public void onPrerollAdCompleted(View view) {
        if(view != null) {
            dispatchAdCompleted(delegate,view);
        }
    }

    @Override
    public void onPrerollAdLoaded(View view) {
        if(view != null) {
            dispatchAdLoaded(delegate,view);

        }
    }
}
