package com.elmelia.ads.mediaplayer;

/**
 * Enum for PlaybackStates.
 */
enum PlaybackState {
	/**
	 * The error listener sets STOPPED whatever the prior state was.
	 */
	STOPPED, PAUSED, PLAYING
}
