package com.google.ads.interactivemedia.v3.api.player;

/** Stand-in of the IMA SDK (see api.ImaSdkFactory): the player the SDK drives. */
public interface VideoAdPlayer {
    interface VideoAdPlayerCallback {
        void onPlay();

        void onPause();

        void onResume();

        void onEnded();

        void onError();
    }

    void addCallback(VideoAdPlayerCallback callback);

    void removeCallback(VideoAdPlayerCallback callback);

    VideoProgressUpdate getAdProgress();

    void loadAd(String url);

    void playAd();

    void pauseAd();

    void resumeAd();

    void stopAd();
}
