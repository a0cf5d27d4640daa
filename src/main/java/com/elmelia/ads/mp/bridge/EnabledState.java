/*
 * Two-state flag that MraidWebView takes as its customClose setting.
 */
package com.elmelia.ads.mp.bridge;

public enum EnabledState {
   ENABLED,
   DISABLED
}
