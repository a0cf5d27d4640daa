/*
 * Web view client for the bridge view that finishes setup when the first page loads and routes
 * every navigation the page attempts. Bridge-scheme URLs go to the view's command handler. Phone,
 * voicemail, SMS, mail and map schemes open an external ACTION_VIEW intent. Anything else opens in
 * the in-app browser activity, with a system ACTION_VIEW intent as the fallback when that activity
 * can't be started.
 */
package com.elmelia.ads.mp.bridge;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elmelia.ads.mediaplayer.SdkUtils;

class BridgeWebViewClient extends WebViewClient {

	final MraidWebView bridge;

	BridgeWebViewClient(MraidWebView bridge) {
		super();
		this.bridge = bridge;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		SdkUtils.logDebug(MraidWebView.tag, "Loaded resource: " + url);
	}

	@SuppressLint("NewApi")
	@Override
	public void onPageFinished(WebView view, String url) {
		view.setBackgroundColor(Color.TRANSPARENT);
		// Software layering is applied only on API level 11 and above, where setLayerType exists.
		if (Build.VERSION.SDK_INT >= 11) {
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		SdkUtils.logDebug(MraidWebView.tag,
				"onPageFinished called in WebView");

		// first load only: inject the placement script and signal readiness
		if (!bridge.pageReady) {
			bridge.placement.onPageFinished();
			// The injected script is built from the view's placement type, inline or interstitial.
			String scriptText = ScriptBuilder
					.build(bridge.placementType);
			bridge.evaluateJs(scriptText);
			bridge.fireReadyEvent();
			if (bridge.getOnResizeListener() != null) {
				bridge.getOnResizeListener().onResize(bridge);
			}
			// The flag is set last, so later page loads skip the script injection, ready event and
			// resize callback.
			bridge.pageReady = true;
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		SdkUtils.logDebug(MraidWebView.tag, "Error: " + description);
		Log.e(MraidWebView.tag, "Error in Web View: "+description);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		try {
			SdkUtils.logDebug("mraid", "url: " + url);

			Uri uriUrl = Uri.parse(url);
			// A URL with no scheme makes getScheme return null, so this comparison throws into the
			// outer catch before any branch runs.
			if (uriUrl.getScheme().equalsIgnoreCase("vdobridge")) {
				bridge.handleBridgeCommand(url);
			} else if(url.startsWith("tel:") || url.startsWith("voicemail:") || url.startsWith("sms:") || url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("google.streetview:")) {
				Intent i = new Intent(
						android.content.Intent.ACTION_VIEW, Uri.parse(url)
				);
				// NEW_TASK is needed because the activity is started from the view's context,
				// which need not be an activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				try {
					this.bridge.getContext().startActivity(i);
				} catch(ActivityNotFoundException e) {
					Log.w("mraid", "Could not handle intent with URI: " + url + ". Is this intent unsupported on your phone?");
				}
			} else {
				
				try
	            {
					Intent myIntent = new Intent(bridge.getContext(), MVDOBrowserActivity.class);
	               // The target URL travels in the extra_url extra, which the browser activity
	               // reads when it is created.
	               myIntent.putExtra("extra_url",""+url);
	               
	                bridge.getContext().startActivity(myIntent);
	            }
				catch (ActivityNotFoundException e)
	            {
	               Log.e("mraid", "MraidBrowserActivity must be define in Manifest file");

	               Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uriUrl);
	               bridge.getContext().startActivity(intent);
	               
	            }				
			}
		} catch (Exception e) {
			Log.e(MraidWebView.tag, e.getMessage());
		}

		// Returning true on every path keeps the web view itself from loading the URL.
		return true;
	}
}
