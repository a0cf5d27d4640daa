/*
 * Placement kinds. MraidWebView fixes one at construction and defaults to INLINE.
 */
package com.elmelia.ads.mp.bridge;

public enum PlacementType {
   INLINE,
   INTERSTITIAL
}
