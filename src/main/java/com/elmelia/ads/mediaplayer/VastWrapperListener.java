/*
 * Receives, during VAST parsing, the ad tag URI that a Wrapper points to.
 */
package com.elmelia.ads.mediaplayer;

public interface VastWrapperListener {

    void onWrappedAdTagUri(String adTagUri);
}
