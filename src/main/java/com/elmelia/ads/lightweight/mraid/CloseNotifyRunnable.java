/*
 * Resets the MraidView's state, then tells its listener that the view was hidden, but only when a
 * listener is set.
 */
package com.elmelia.ads.lightweight.mraid;

class CloseNotifyRunnable implements Runnable {

	final MraidView mraidView;
	
	CloseNotifyRunnable(MraidView mraidView) {
		this.mraidView = mraidView;
	}
	
	public void run() {
		mraidView.resetState();
		
		if (mraidView.listener != null) {
			mraidView.listener.onHide(mraidView);
		}
	}
}
