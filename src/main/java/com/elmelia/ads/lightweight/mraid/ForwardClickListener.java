package com.elmelia.ads.lightweight.mraid;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {

	final LVDOBrowserActivity activity;
	
	ForwardClickListener(LVDOBrowserActivity activity) {
		
		this.activity = activity;
	}
	
	public void onClick(View v) {
	    
	    if (activity.webView.canGoForward()) {	    	
	    	activity.webView.goForward();
	    }
	}
}
