/*
 * Chrome client for the bridge web view that sends JavaScript alert messages to the debug log.
 */
package com.elmelia.ads.mp.bridge;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.elmelia.ads.mediaplayer.SdkUtils;

class BridgeChromeClient extends WebChromeClient {

	final MraidWebView bridge;

	BridgeChromeClient(MraidWebView bridge) {
		super();
		this.bridge = bridge;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		SdkUtils.logDebug(MraidWebView.tag, message);
		// Returning false leaves the alert to the WebView's default handling.
		return false;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}

}
