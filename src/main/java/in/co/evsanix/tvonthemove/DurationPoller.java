/*
 * Waits for the player to report a duration. While it is under 1 ms, progressTask is reposted
 * after one second; otherwise the value goes into adStartTime, which BookmarkReminder needs above
 * 1. A null player ends the wait without reposting.
 */
package in.co.evsanix.tvonthemove;

class DurationPoller implements Runnable 
{
	final VideoPlayerActivity activity;
	
	DurationPoller(VideoPlayerActivity videoPlayerActivity)
    {
        this.activity = videoPlayerActivity;
    }
	
	public void run()
    {
        if (this.activity.player != null)
        {
            long duration = this.activity.player.getDuration();

            // duration is not known yet, poll again
            if (duration < 1L)
            {
                this.activity.progressHandler.postDelayed(this.activity.progressTask, 1000L);
            }
            else
            {
                this.activity.adStartTime = duration;
            }
        }
    }
}
