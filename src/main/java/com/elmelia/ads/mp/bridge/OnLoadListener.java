/*
 * Single-method callback receiving an MraidWebView, kept as ListenerHolder.loadListener.
 */
package com.elmelia.ads.mp.bridge;

public interface OnLoadListener {

   public abstract void onLoad(MraidWebView view);


}
