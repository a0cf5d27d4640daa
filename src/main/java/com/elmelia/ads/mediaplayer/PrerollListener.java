/*
 * Callbacks for content player events (prepared, error, completed) and for preroll ad events
 * (clicked, completed, loaded). Errors can arrive from either a MediaPlayer or a View.
 */
package com.elmelia.ads.mediaplayer;

import android.media.MediaPlayer;
import android.view.View;

public interface PrerollListener {
    void onPrepared(MediaPlayer mp);

    void onError(MediaPlayer mp, int what);

    void onError(View view, AdError errorInfo);

    void onCompleted(MediaPlayer mp);

    void onPrerollAdClicked(View view);

    void onPrerollAdCompleted(View view);

    void onPrerollAdLoaded(View view);
}
