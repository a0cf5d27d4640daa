/*
 * Posted to the UI thread by AdFetcherTask after an XML parse failure, reporting INTERNAL_ERROR.
 */
package com.elmelia.ads.mediaplayer;

class ParseErrorNotifier implements Runnable {
	final AdFetcherTask task;

	ParseErrorNotifier(AdFetcherTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		task.listener.onAdFailed(task.request, AdError.INTERNAL_ERROR);
	}
}
