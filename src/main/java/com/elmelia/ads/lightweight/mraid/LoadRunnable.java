/*
 * Wraps an MraidView so its loadAd call can be handed off and run later as a Runnable.
 */
package com.elmelia.ads.lightweight.mraid;

class LoadRunnable implements Runnable {

	final MraidView mraidView;
	
	LoadRunnable(MraidView mraidView) {
		
		this.mraidView = mraidView;
	}

	@Override
	public void run() {
		
		mraidView.loadAd();
	}

}
