package com.elmelia.ads.lightweight;

/**
 * A listener of the ad view itself, which an AdEventDispatcher may be given besides the app's
 * listener. The preroll gives none.
 */
public interface AdViewListener {
}
