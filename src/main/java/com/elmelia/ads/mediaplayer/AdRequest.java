package com.elmelia.ads.mediaplayer;

/**
 * Marker type. AdFetcherTask loads a VAST response only into requests that are PrerollPlayerView
 * instances.
 */
public interface AdRequest {

}
