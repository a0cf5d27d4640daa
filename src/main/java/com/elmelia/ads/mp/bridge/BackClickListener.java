/*
 * Click handler that moves the browser activity's WebView one page back, and does nothing when
 * there is no earlier page.
 */
package com.elmelia.ads.mp.bridge;

import android.view.View;

public class BackClickListener implements View.OnClickListener {

	final BrowserActivity activity;
	
	public BackClickListener(BrowserActivity activity) {
		
		this.activity = activity;
	}
	
	public void onClick(View v) {
    
	    if (activity.webView.canGoBack()) {
	    	
	    	activity.webView.goBack();
	    }
	}

}
