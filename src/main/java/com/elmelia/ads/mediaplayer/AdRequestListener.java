package com.elmelia.ads.mediaplayer;

/**
 * Interface for AdRequest-related callbacks.
 */
public interface AdRequestListener {

	/**
	 * Indicates that the ad request failed.
	 */
	public void onAdFailed(AdRequest ad, AdError error);

	/**
	 * Indicates that an Ad has been loaded by way of an Ad response.
	 */
	public void onAdLoaded(AdRequest ad);
}
