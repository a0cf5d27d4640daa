package com.elmelia.ads.lightweight.mraid;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final LVDOBrowserActivity activity;
	
	BackClickListener(LVDOBrowserActivity activity) {
		
		this.activity = activity;
	}
	
	public void onClick(View v) {
    
	    if (activity.webView.canGoBack()) {
	    	
	    	activity.webView.goBack();
	    }
	}

}
