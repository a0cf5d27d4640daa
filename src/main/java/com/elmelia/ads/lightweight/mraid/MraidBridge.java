/*
 * Connects an MRAID ad view to the Android host. Its @JavascriptInterface methods receive calls
 * from the ad's JavaScript and forward each one to an MraidListener, while its own MraidListener
 * methods carry the requests out with intents and MraidView calls. Lifecycle events (ready,
 * hidden, shown, error) go on to an MraidCallback. One constructor wraps an existing view and
 * listener; the other keeps the url, placement, activity and callback so that requestAd can build
 * the view with this bridge as its listener.
 */
package com.elmelia.ads.lightweight.mraid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.elmelia.ads.lightweight.AdPlacement;
import com.elmelia.ads.lightweight.Constants;
import com.elmelia.ads.mediaplayer.SdkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MraidBridge implements MraidListener {
	private String url;
	private AdPlacement adSize;
	private boolean interstitial = false;
	private Activity activity;
	private MraidView mraidView;
	private MraidListener listener;
	private MraidCallback callback;
	/**
	 * Set by onReady and cleared by onHide; showInterstitial only shows the view while it is true.
	 */
	private boolean ready;
	
	/**
	 * Wraps an existing view: the JavaScript-facing methods forward to this listener, and the
	 * activity and callback stay unset.
	 */
	public MraidBridge(MraidView adView, MraidListener listener, boolean interstitial) {
		this.mraidView = adView;
		this.listener = listener;
		this.interstitial = interstitial;
	}
	
	/**
	 * Keeps what requestAd needs to build the view; the context must be an Activity or the cast
	 * fails.
	 */
	public MraidBridge(String url, AdPlacement adSize, boolean interstitial, Context context, MraidCallback mraidCallback) {
		this.url = url;
		this.adSize = adSize;
		this.interstitial = interstitial;
		this.activity = (Activity) context;
		this.callback = mraidCallback;
	}
	
	/**
	 * Returns pixel dimensions centred in a RelativeLayout. A missing placement, or one with a
	 * width or height of zero or less, falls back to MATCH_PARENT on both axes.
	 */
	private LayoutParams buildLayoutParams(AdPlacement adPlacement) {
		LayoutParams params;
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		if (adPlacement != null && (adPlacement.getWidth() > 0 && adPlacement.getHeight() > 0)) {
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		    float density = dm.density;
		    // A dp size is scaled by screen density, so 320x50 at density 2.0 gives 640x100
		    // pixels; a full-width or full-height placement takes the screen's pixel size on that
		    // axis instead.
		    int adWidth    = (int) (this.adSize.isFullWidth() ? dm.widthPixels : this.adSize.getWidth() * density);
		    int adHeight   = (int) (this.adSize.isFullHeight() ? dm.heightPixels : this.adSize.getHeight() * density);
			params = new LayoutParams(adWidth, adHeight);
		} else {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		return params;
	}
	
	private void createInlineAd() {
		// Passing this bridge to the view routes the view's events back into the MraidListener
		// methods below.
		mraidView = new MraidView(activity, url, this, interstitial, adSize);
		LayoutParams layoutParams = buildLayoutParams(adSize);
		mraidView.setLayoutParams(layoutParams);
	}

	private void createInterstitialAd() {
		mraidView = new MraidView(activity, url, this,
				interstitial, adSize);
		LayoutParams layoutParams = buildLayoutParams(adSize);
		mraidView.setLayoutParams(layoutParams);
	}
	
	private void showInterstitial(MraidView view) {
		if (!ready) {
			Log.w("MRAIDJSInterface", "interstitial is not ready to show");
		} else {
			view.show();
		}
	}
	
	@JavascriptInterface
	public void close() {
		Log.d("MRAIDJSInterface", "MRAID close CALLED");
		if (listener != null) {
			// Does nothing when the bridge was built without a listener.
			listener.closeView(mraidView);;
		}
	}
	
	@JavascriptInterface
	public void createCalendarEvent(String jsonObject) {
		listener.addCalendarEvent(jsonObject, mraidView);
	}
	
	@JavascriptInterface
	public void expand(String url) {
		Log.d("MRAIDJSInterface", "MRAID expand CALLED");
		listener.setProperties(mraidView, url);
	}
	
	/**
	 * Returns the MRAID placement type string that matches the interstitial flag.
	 */
	@JavascriptInterface
	public String getPlacementType() {
		if (!interstitial) {
			return "inline";
		} else {
			return "interstitial";
		}
	}
	
	@JavascriptInterface
	public boolean isViewable() {
		int visibility = mraidView.getVisibility();
		Log.d("MRAIDJSInterface", "current state of view is " + (visibility == View.VISIBLE));
		return true;
	}
	
	@JavascriptInterface
	public void open(String url) {
		Log.d("MRAIDJSInterface", "MRAID open CALLED : " + url);
		try {
			// Decodes before routing, so "tel%3A123" becomes "tel:123" and opens the dialer. A URL
			// starting with "sms" goes to the SMS composer; anything else opens in the in-app
			// browser.
			String decodedUrl = URLDecoder.decode(url, "UTF-8");
			if (decodedUrl.startsWith("sms"))
				listener.openSmsComposer(decodedUrl);
			else if (decodedUrl.startsWith("tel"))
				listener.openDialer(decodedUrl);
			else
				listener.openInBrowser(decodedUrl);
				

		} catch (UnsupportedEncodingException e) {
			// Decoding errors are reported back to the ad's JavaScript as an error for the "open"
			// action.
			MraidUtils.triggerErrorEvent(mraidView, e.getMessage(), "open");
		}
	}
	
	@JavascriptInterface
	public void playVideo(String url) {
		listener.launchVideo(url);
	}
	
	@JavascriptInterface
	public void resize() {
		listener.resizeView(mraidView);
	}
	
	@JavascriptInterface
	public void setOrientationProperties(String properties) {
		listener.setOrientation(mraidView, properties);
	}
	
	@JavascriptInterface
	public void setResizeProperties(String parameters) {
		listener.applyResize(mraidView, parameters);
	}
	
	@JavascriptInterface
	public void storePicture(String url) {
		listener.downloadPicture(url, mraidView);
	}
	
	@JavascriptInterface
	public void useCustomClose(String flag) {
		listener.setCustomClose(mraidView, flag);
	}

	@Override
	public void openInBrowser(String url) {
		// Reports the ad as shown before the browser starts, so the callback hears of it even
		// though another activity takes over.
		this.onShown(mraidView);
		Intent intent = new Intent(activity, LVDOBrowserActivity.class);
		intent.putExtra("extra_url", url);
		// The new-task flag lets the activity start from a context that is not an activity task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	@Override
	public void resizeView(MraidView view) {
		view.resize();
	}

	@Override
	public void closeView(MraidView view) {
		view.close();
	}

	@Override
	public void setCustomClose(MraidView webView, String properties) {
		webView.useCustomClose(properties);
	}

	@Override
	public void addCalendarEvent(String eventObject, MraidView mraidView) {
		try {
			// Bad JSON is logged and also reported to the ad as a createCalendarEvent error, so
			// the script learns the call failed.
			MraidUtils.addCalendarEvent(activity, eventObject);
		} catch (JSONException e) {
			Log.e("MRAIDJSInterface", e.getMessage());
			MraidUtils.triggerErrorEvent(mraidView, e.getMessage(), "createCalendarEvent");
		}
	}

	@Override
	public void launchVideo(String url) {
		// Hands the URL to any installed app that can view video content.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url), "video/*");
		activity.startActivity(intent);
	}

	@Override
	public void setProperties(MraidView view, String properties) {
		view.expand(properties);
	}

	@Override
	public void downloadPicture(String url, MraidView view) {
		try {
			// The URL is decoded before the download task gets it; a decoding failure becomes a
			// storePicture error event.
			String decodedUrl = URLDecoder.decode(url, "UTF-8");
			new ImageDownloadTask(activity, view, decodedUrl).execute();
		} catch (UnsupportedEncodingException e) {
			MraidUtils.triggerErrorEvent(view, e.getMessage(), "storePicture");
		}
	}

	@Override
	public void applyResize(MraidView view, String properties) {
		// Invalid JSON is reported to the ad instead of being thrown into the JavaScript bridge.
		Log.e("MRAIDJSInterface", "setResizeProperties :: " + properties);
		try {
			view.setResizeProperties(new JSONObject(properties));
		} catch (JSONException e) {
			Log.e("MRAIDJSInterface", e.getMessage());
			MraidUtils.triggerErrorEvent(view, e.getMessage(), "setResizeProperties");
		}
	}

	@Override
	public void onError(MraidView view, final String error) {
		callback.onError(error);
	}

	@Override
	public void onReady(MraidView view) {
		// Must be set before showInterstitial runs, since that method checks it; an interstitial
		// is shown as soon as it is ready, and the callback hears of it afterwards.
		ready = true;
		if (view.isInterstitial()) {
			showInterstitial(view);
		}
		callback.onReady(view);
	}

	@Override
	public void onHide(MraidView view) {
		// Clearing the flag makes any later showInterstitial call log a warning until onReady
		// fires again.
		ready = false;
		if (callback != null)
			callback.onHidden(view);
	}

	@Override
	public void onShown(MraidView view) {
		callback.onShown(view);
	}

	@Override
	public void onLinkClicked(MraidView view) {
		Log.d("MRAIDJSInterface", "link in the ad followed");
	}

	/**
	 * Creates the MRAID ad view for the configured placement.
	 */
	public void requestAd() {
		// Chooses the creation path from the interstitial flag; each path stores a new view in
		// mraidView with layout parameters from buildLayoutParams.
		SdkUtils.logDebug(Constants.LOG_TAG, "Requesting for Mraid ad from Acme Server");
		if (interstitial)
			createInterstitialAd();
		else
			createInlineAd();
	}
	
	public void setCallback(MraidCallback _callback) {
		callback = _callback;
	}
	
	@Override
	public void setOrientation(MraidView view, String properties) {
		try {
			// Needs both allowOrientationChange (a boolean) and forceOrientation (a string); if
			// either is missing or of the wrong type, JSONException is raised and reported to the
			// ad as a setOrientationProperties error.
			JSONObject jsonObject = new JSONObject(properties);
			view.setOrientationProperties(jsonObject.getBoolean("allowOrientationChange"),
					jsonObject.getString("forceOrientation"));
		} catch (JSONException e) {
			Log.e("MRAIDJSInterface", e.getMessage());
			MraidUtils.triggerErrorEvent(view, e.getMessage(), "setOrientationProperties");
		}
	}

	@Override
	public void openDialer(String dialString) {
		// ACTION_DIAL only fills in the dialer with the number; the user still has to place the
		// call.
		Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(dialString));     
		activity.startActivity(i);
	}

	@Override
	public void openSmsComposer(String smsString) {
		// ACTION_SENDTO with the parsed sms URI opens a message composer addressed to that number.
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(smsString));     
		activity.startActivity(i);
	}
}
