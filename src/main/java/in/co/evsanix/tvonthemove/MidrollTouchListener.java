/*
 * Touch handler for the midroll ad surface: once a media URL has been parsed, every touch event
 * fires the click tracking URL in a new MidrollClickThroughTask.
 */
package in.co.evsanix.tvonthemove;

import android.view.MotionEvent;
import android.view.View;

class MidrollTouchListener implements View.OnTouchListener {
	
	final MidrollAdFragment fragment;
	
	MidrollTouchListener(MidrollAdFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// fire click tracking urls
		if(!"".equals(fragment.mediaFileUrl) && fragment.mediaFileUrl != null) {
			// Stored on the fragment so that onPause can cancel it if it has not finished.
			fragment.clickThroughTask = new MidrollClickThroughTask(fragment);
			fragment.clickThroughTask.execute(fragment.clickTrackingUrl);
		}
		return false;
	}

}
