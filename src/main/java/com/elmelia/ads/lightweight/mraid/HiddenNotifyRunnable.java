/*
 * Resets the MraidView's state and then, only if a listener is set, reports the view as hidden
 * through onHide.
 */
package com.elmelia.ads.lightweight.mraid;

class HiddenNotifyRunnable implements Runnable {

	final MraidView mraidView;
	
	HiddenNotifyRunnable(MraidView mraidView) {
		this.mraidView = mraidView;
	}
	
	public void run() {
		mraidView.resetState();
		
		if (mraidView.listener != null) {
			mraidView.listener.onHide(mraidView);
		}
	}
}
