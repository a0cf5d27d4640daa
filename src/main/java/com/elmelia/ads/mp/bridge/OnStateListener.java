/*
 * Callback receiving the view and an MraidState, registered through setStateListener.
 */
package com.elmelia.ads.mp.bridge;

public interface OnStateListener {

   public abstract void onStateChanged(MraidWebView view, MraidState state);

}
