package com.elmelia.ads.mediaplayer;

import android.media.MediaPlayer;
import android.view.View;

import com.elmelia.ads.lightweight.ErrorCode;

/**
 * Preroll player callbacks; PrerollAdapter forwards each to its dispatcher delegate.
 */
public interface PrerollListener {
    void onPrepared(MediaPlayer mp);

    void onBuffering(MediaPlayer mp, int percent);

    void onError(View view, ErrorCode errorInfo);

    void onCompleted(MediaPlayer mp);

    void onPrerollAdClicked(View view);

    void onPrerollAdCompleted(View view);

    void onPrerollAdLoaded(View view);
}
