package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

/** Stand-in of the IMA SDK (see ImaSdkFactory): the player and the view the ad plays in. */
public class AdDisplayContainer {
    private VideoAdPlayer player;

    public void setPlayer(VideoAdPlayer player) {
        this.player = player;
    }

    VideoAdPlayer getPlayer() {
        return player;
    }

    /** The stand-in shows no ad controls of its own, so it needs no container. */
    public void setAdContainer(ViewGroup container) {
    }
}
