/*
 * Single-method listener that is notified of an event through onEvent, with no data.
 */
package com.elmelia.ads.mediaplayer;

public interface EventListener {

    public void onEvent();
}
