/*
 * UI-thread runnable that shows the countdown label with the seconds left before skipping:
 * skipAfterSeconds 5 and secondsPassed 2 display "Skip Ad in 3 Sec".
 */
package com.elmelia.ads.mediaplayer;

import android.view.View;

class SkipCountdownUpdate implements Runnable{

	final int secondsPassed;
	
	final VideoProgressTask task;
	
	SkipCountdownUpdate(VideoProgressTask task, int secondsPassed)
	{
		this.task=task;
		this.secondsPassed = secondsPassed;
	}
	
	@Override
	public void run() {
		task.adView.countdownView.setText("Skip Ad in "+(task.skipAfterSeconds - secondsPassed) + " Sec");
		task.adView.countdownView.setVisibility(View.VISIBLE);
	}
	
}
