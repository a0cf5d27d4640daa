/*
 * Single-method listener that is notified through onTick, with no arguments.
 */
package com.elmelia.ads.mediaplayer;

public interface TickListener {

    public void onTick();

}
