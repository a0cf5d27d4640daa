/*
 * Callback receiving the view and a visibility flag, kept as visibilityListener.
 */
package com.elmelia.ads.mp.bridge;

public interface OnVisibilityListener {

   public abstract void onVisibilityChanged(MraidWebView view, boolean isVisible);

}
