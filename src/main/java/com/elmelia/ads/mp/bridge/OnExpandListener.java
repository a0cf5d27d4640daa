/*
 * Single-method callback receiving an MraidWebView, kept as ListenerHolder.expandListener.
 */
package com.elmelia.ads.mp.bridge;

public interface OnExpandListener {

   public abstract void onExpand(MraidWebView view);
   
}
