/*
 * Copies the browser WebView's page-load progress into the activity's progress bar, showing it
 * during a load and hiding it once progress reaches 100.
 */
package com.elmelia.ads.mp.bridge;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class BrowserChromeClient extends WebChromeClient {

	final BrowserActivity activity;
	
	public BrowserChromeClient(BrowserActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
    public void onProgressChanged(WebView view, int progress) {
       
        activity.progressBar.setProgress(progress);
        // It is made visible on every update, so the bar comes back when a new load starts after
        // an earlier one finished.
        activity.progressBar.setVisibility(View.VISIBLE);

        if (progress == 100) {
            
        	activity.progressBar.setVisibility(View.GONE);
        }

    }
}
