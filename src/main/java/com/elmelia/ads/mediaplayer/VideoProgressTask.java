/*
 * Timer task that polls the player view's video position on each run and posts UI work to its
 * activity's UI thread. Before skipAfterSeconds it posts the skip countdown, from then on the skip
 * button, and on every tick a quartile tracker. Once the whole-second position reaches
 * durationSeconds minus one, it stops the player view's timer. Any exception in a tick is only
 * logged, so the timer keeps running.
 */
package com.elmelia.ads.mediaplayer;

import android.util.Log;

import java.util.TimerTask;

class VideoProgressTask extends TimerTask {

	final int skipAfterSeconds;
	
	final PrerollPlayerView adView;
	
	final int durationSeconds;
	
	VideoProgressTask(PrerollPlayerView adView, int skipAfterSeconds, int durSecond)
	{
		this.adView = adView;
		this.skipAfterSeconds = skipAfterSeconds;
		this.durationSeconds = durSecond;
	}

	@Override
	public void run() {

		try{
			
			int currentPosition = adView.adVideo.getCurrentPosition();
			
			// Integer division truncates, so 4999 ms counts as second 4.
			int currSeconds = currentPosition / 1000;
			
			// remember the furthest position reached
			if(currentPosition > adView.stopPosition)
			{
				adView.stopPosition = currentPosition;
			}
			
			if(currSeconds < this.skipAfterSeconds)
			{
				adView.activity.runOnUiThread(new SkipCountdownUpdate(this, currSeconds));
			}
			else if (currSeconds >= this.skipAfterSeconds) 
			{
				if((null != adView.countdownView))
					adView.activity.runOnUiThread(new ShowSkipButtonTask(this));
			}
			adView.activity.runOnUiThread(new QuartileTrackerTask(this, currSeconds));
			if(currSeconds  >= durationSeconds - 1)
				adView.stopTimer();
		}catch (Exception e) {
			Log.e(PrerollPlayerView.TAG, "Exception : " + e.getMessage());
		}
	}
}
