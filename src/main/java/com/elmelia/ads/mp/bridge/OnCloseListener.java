/*
 * Single-method callback receiving an MraidWebView, kept as ListenerHolder.closeListener.
 */
package com.elmelia.ads.mp.bridge;

public interface OnCloseListener {

   public abstract void onClose(MraidWebView view);

}
