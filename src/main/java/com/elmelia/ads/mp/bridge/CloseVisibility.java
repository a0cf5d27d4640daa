/*
 * Three close-visibility modes that MraidWebView's constructor hands to its placement controller.
 */
package com.elmelia.ads.mp.bridge;

public enum CloseVisibility {
   ALWAYS_VISIBLE,
   ALWAYS_HIDDEN,
   AD_CONTROLLED
}
