/*
 * Click handler that moves the browser's WebView one page forward, and only when its history has a
 * later page.
 */
package com.elmelia.ads.mp.bridge;

import android.view.View;

public class ForwardClickListener implements View.OnClickListener {

	final BrowserActivity activity;
	
	public ForwardClickListener(BrowserActivity activity) {
		
		this.activity = activity;
	}
	
	public void onClick(View v) {
	    
	    if (activity.webView.canGoForward()) {	    	
	    	activity.webView.goForward();
	    }
	}
}
