/*
 * Click handler that reloads the page currently shown in the browser activity's WebView.
 */
package com.elmelia.ads.mp.bridge;

import android.view.View;

public class ReloadClickListener implements View.OnClickListener {

	final BrowserActivity activity;
	
	public ReloadClickListener(BrowserActivity activity) {
		
		this.activity = activity;
	}
	
	public void onClick(View v) {
	    
	    activity.webView.reload();
	}
}
