/*
 * Single-method listener that is notified with a new boolean state value.
 */
package com.elmelia.ads.mediaplayer;

public interface BooleanStateListener {

    public void onStateChanged(final boolean state);

}
