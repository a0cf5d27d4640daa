package com.elmelia.ads.mediaplayer;

/**
 * A listener for content completion events.
 */
public interface ContentCompletionListener {

	/**
	 * Triggered when the content has played through completely.
	 */
	void onContentCompleted();
}
