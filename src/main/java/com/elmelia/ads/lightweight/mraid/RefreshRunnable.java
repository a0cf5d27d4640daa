/*
 * Refreshes the MraidView's layout first and then its state, in that order, each time it runs.
 */
package com.elmelia.ads.lightweight.mraid;

class RefreshRunnable implements Runnable {

	final MraidView mraidView;
	
	RefreshRunnable(MraidView mraidView) {
		
		this.mraidView = mraidView;
	}
	
	@Override
	public void run() {
		
		mraidView.refreshLayout();
		mraidView.refreshState();
	}
}
