/*
 * Posted to the UI thread by AdFetcherTask after an unexpected fetch exception, reporting
 * INTERNAL_ERROR.
 */
package com.elmelia.ads.mediaplayer;

class GeneralErrorNotifier implements Runnable {
	final AdFetcherTask task;

	GeneralErrorNotifier(AdFetcherTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		task.listener.onAdFailed(task.request, AdError.INTERNAL_ERROR);
	}
}
