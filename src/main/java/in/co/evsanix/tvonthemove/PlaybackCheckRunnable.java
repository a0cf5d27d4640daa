/*
 * Polls every 3 seconds until playback passes 10 seconds, then stops polling and reports the view
 * unless the stopped flag is set.
 */
package in.co.evsanix.tvonthemove;

class PlaybackCheckRunnable implements Runnable 
{
	final VideoPlayerActivity activity;

	PlaybackCheckRunnable(VideoPlayerActivity videoPlayerActivity)
	{
        this.activity = videoPlayerActivity;
    }

	public void run() 
	{
		// report the view once more than ten seconds have been played
		if (this.activity.player != null && this.activity.player.getCurrentPosition() > 10000L) 
		{
			this.activity.hideHandler.removeCallbacks(this.activity.periodicTask);

			if (!this.activity.stopped) 
				this.activity.reportView(); 
		} 
		else 
		{
			// Also reposted while the player is null, so polling continues until a player exists.
			this.activity.hideHandler.postDelayed(this.activity.periodicTask, 3000);
		}
	}
}
