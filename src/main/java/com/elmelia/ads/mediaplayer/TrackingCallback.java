/*
 * Callback that receives a tracking event type together with its URL.
 */
package com.elmelia.ads.mediaplayer;

public interface TrackingCallback {

    public void onTrack(final String trackingType, final String url);

}
