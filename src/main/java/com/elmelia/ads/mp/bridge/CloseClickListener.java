/*
 * Click handler that closes the browser activity by finishing it.
 */
package com.elmelia.ads.mp.bridge;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {

	final BrowserActivity activity;
	
	public CloseClickListener(BrowserActivity activity) {
		
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.finish();
	}
}
