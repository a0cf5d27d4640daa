/*
 * When the main video is ready, notifies the prerollListener and then decides whether main content
 * plays now or waits for an ad.
 */
package com.elmelia.ads.mediaplayer;

import android.media.MediaPlayer;
import android.util.Log;

class MainPreparedListener implements MediaPlayer.OnPreparedListener {

    final PrerollPlayerView owner;

    MainPreparedListener(PrerollPlayerView view) {
        owner = view;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        if (owner.prerollListener != null) {
            owner.prerollListener.onPrepared(mediaplayer);
        }
        // Main content starts at once when there is no ad media file, or when the ad has already
        // completed, failed or been closed. In that case the loading overlay is removed, and
        // playback goes on from mainPosition when it is above zero.
        if (owner.vastDocument == null || owner.vastDocument.getMediaFileUrl() == null || owner.vastDocument.getMediaFileUrl().equals("") || owner.completed
                || owner.adFailed || owner.closed) {
            SdkUtils.logDebug(PrerollPlayerView.TAG, "mVastXmlParser is null or media file is null");
            Log.e(PrerollPlayerView.TAG, "22 Invalid media file.");
            owner.removeView(owner.loadingContainer);
            if (owner.mainPosition > 0) {
                owner.mainVideo.seekTo(owner.mainPosition);
            }
            owner.mainVideo.start();
            return;
        } else {
            // Otherwise the main video is held paused so the ad can play first.
            owner.mainVideo.pause();
            return;
        }

    }

}
