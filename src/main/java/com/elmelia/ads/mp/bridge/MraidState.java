/*
 * Five states that an OnStateListener receives with each state change.
 */
package com.elmelia.ads.mp.bridge;

public enum MraidState {
   LOADING,
   DEFAULT,
   EXPANDED,
   HIDDEN,
   RESIZED
}
