package com.elmelia.ads.mediaplayer;

/**
 * Marker type. AdFetcherTask loads a VAST response only into requests that are VideoAdView2
 * instances.
 */
public interface AdRequest2 {

}
