/*
 * Periodic check, reposted every 9 seconds on the watchdog handler, that starts a mid-playback ad
 * when the player passes a trigger point. The keys of bitrateLabels are trigger times in seconds,
 * each mapped to an ad provider name. Each trigger fires at most once, because it is removed when
 * used.
 */
package in.co.evsanix.tvonthemove;

import java.util.Iterator;

class BookmarkReminder implements Runnable 
{
	final VideoPlayerActivity activity;
	
	BookmarkReminder(VideoPlayerActivity videoPlayerActivity)
    {
        this.activity = videoPlayerActivity;
    }
	
	public void run() 
	{
		Boolean isReachedTrigger = false;
		Object triggerTime = null;
		// adStartTime is the duration stored by DurationPoller, so no check runs before it is
		// known, without a player, or for premium users.
		if (this.activity.adStartTime > 1L && this.activity.player != null && !this.activity.premium)
		{
	        Iterator triggers = this.activity.bitrateLabels.keySet().iterator();

	        while (triggers.hasNext())
	        {
	            Object trigger = triggers.next();
	            // trigger points are kept in seconds
	            Integer triggerPoint = ((Integer)trigger).intValue() * 1000;
	            long currentTime = this.activity.player.getCurrentPosition();

	            // Matches when the position is past the trigger by less than 30 s; for example, a
	            // 60 s trigger matches from 60001 to 89999 ms. If several match, the last one
	            // iterated wins.
	            if (currentTime > triggerPoint.intValue() && currentTime - triggerPoint.intValue() < Integer.valueOf(30000))
	            {
	                isReachedTrigger = true;
	                triggerTime = trigger;
	            }
	        }

	        if (isReachedTrigger.booleanValue())
	        {
	            this.activity.app.setAdProvider((String)this.activity.bitrateLabels.get(triggerTime));
	            this.activity.bitrateLabels.remove(triggerTime);
	            
	            this.activity.hidePlayer();
	            this.activity.showAdFragment();
	            this.activity.destroyAd();
	            
	            isReachedTrigger = false;
	        }
		}

        // Reposted in every case, including when the checks were skipped.
        this.activity.watchdogHandler.postDelayed(this.activity.watchdogTask, 9000);
	}
}
