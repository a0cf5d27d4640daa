package com.elmelia.ads.lightweight.mraid;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient {

	final LVDOBrowserActivity activity;
	
	BrowserChromeClient(LVDOBrowserActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
    public void onProgressChanged(WebView view, int progress) {
       
        activity.progressBar.setProgress(progress);
        activity.progressBar.setVisibility(View.VISIBLE);

        if (progress == 100) {
            
        	activity.progressBar.setVisibility(View.GONE);
        }

    }
}
