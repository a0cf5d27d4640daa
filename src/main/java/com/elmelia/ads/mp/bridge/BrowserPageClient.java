package com.elmelia.ads.mp.bridge;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps web pages in the browser and hands other links (market:, tel:, intent: ...) to the apps
 * that open them.
 */
public class BrowserPageClient extends WebViewClient {

	final BrowserActivity activity;

	public BrowserPageClient(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (URLUtil.isNetworkUrl(url)) {
			return false;
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Log.w("mraid", "No app opens " + url);
		}
		return true;
	}
}
