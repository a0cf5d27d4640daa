package com.elmelia.ads.lightweight.mraid;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final LVDOBrowserActivity activity;
	
	CloseClickListener(LVDOBrowserActivity activity) {
		
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.finish();
	}
}
