package com.elmelia.ads.lightweight.mraid;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

	final LVDOBrowserActivity activity;
	
	ReloadClickListener(LVDOBrowserActivity activity) {
		
		this.activity = activity;
	}
	
	public void onClick(View v) {
	    
	    activity.webView.reload();
	}
}
