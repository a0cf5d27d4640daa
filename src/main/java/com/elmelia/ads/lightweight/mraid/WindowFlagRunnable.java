/*
 * Turns on hardware acceleration for an activity's window; ViewUtils.enableHardwareAcceleration
 * posts it through the WebView on Honeycomb and later.
 */
package com.elmelia.ads.lightweight.mraid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.WindowManager;

final class WindowFlagRunnable implements Runnable {

	final Activity activity;
	
	WindowFlagRunnable(Activity activity) {
		
		this.activity = activity;
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public void run() {
		final int HARDWARE_ACCELERATED = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
		// Using the flag as both value and mask changes only that bit.
		activity.getWindow().setFlags(HARDWARE_ACCELERATED, HARDWARE_ACCELERATED);
	}
}
