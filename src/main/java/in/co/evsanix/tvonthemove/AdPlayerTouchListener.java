/*
 * Touch handler for the ad player screen: while the activity has a non-empty media URL, every
 * touch event starts an AdClickTask that sends the activity's click tracking URL.
 */
package in.co.evsanix.tvonthemove;

import android.view.MotionEvent;
import android.view.View;

class AdPlayerTouchListener implements View.OnTouchListener {

	final AdPlayerActivity activity;
	
	AdPlayerTouchListener(AdPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(!"".equals(activity.mediaUrl) && activity.mediaUrl != null) {
			activity.adTask = new AdClickTask(activity);
			activity.adTask.execute(new String[] { activity.clickTrackingUrl });
		}    	
		
		return false;
	}
}
