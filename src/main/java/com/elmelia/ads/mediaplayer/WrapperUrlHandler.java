/*
 * Receives a wrapper ad tag URI during parsing and stores it in the task's wrapperUrl for the
 * fetchAd wrapper loop.
 */
package com.elmelia.ads.mediaplayer;

class WrapperUrlHandler implements VastWrapperListener {
	final AdFetcherTask task;

	WrapperUrlHandler(AdFetcherTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onWrappedAdTagUri(String tagUri) {
		SdkUtils.logDebug(AdFetcherTask.TAG, "wrapper url: " + tagUri);
		task.wrapperUrl = tagUri;
	}
}
