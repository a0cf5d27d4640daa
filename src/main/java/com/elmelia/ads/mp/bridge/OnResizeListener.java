/*
 * Callback receiving an MraidWebView. The web view client calls it after the first page load.
 */
package com.elmelia.ads.mp.bridge;

public interface OnResizeListener {

   public abstract void onResize(MraidWebView view);

}
