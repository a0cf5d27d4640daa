/*
 * Fetches a VAST ad off the UI thread and delivers the result on it. doInBackground runs fetchAd,
 * which checks connectivity, downloads and parses the tag URL, and follows wrapper tags by
 * fetching the URL that WrapperUrlHandler stores in wrapperUrl, attaching each parsed child to the
 * root ad. onPostExecute passes the root parser to deliverResult, which loads it into a
 * PrerollPlayerView request and tells the listener of success or failure. The networkAvailable
 * flag and parsedUrl carry state from the background step to the UI step.
 */
package com.elmelia.ads.mediaplayer;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.xmlpull.v1.XmlPullParserException;

import com.elmelia.ads.lightweight.Constants;

class AdFetcherTask extends AsyncTask {
	/**
	 * Root parsed ad; ads parsed from wrapper URLs are added to it as children.
	 */
	private VastParser vastAd;
	private Activity activity;

	AdRequest request;
	static String TAG = AdFetcherTask.class.getSimpleName();

	AdRequestListener listener = null;
	/**
	 * Written by WrapperUrlHandler while a VastParser is built, so it is package-visible; read by
	 * the wrapper loop in fetchAd.
	 */
	String wrapperUrl;
	private String parsedUrl;
	/**
	 * Set to false only when the connectivity check in fetchAd fails, which makes deliverResult
	 * report NETWORK_ERROR instead of INTERNAL_ERROR.
	 */
	private boolean networkAvailable = true;

	public AdFetcherTask(Activity activity, AdRequest request,
			AdRequestListener listener) {
		this.listener = listener;
		this.activity = activity;
		this.request = request;
	}

	private VastParser fetchVast(String vastAdTagUrl) throws IOException,
			XmlPullParserException {
		Log.i(TAG, "Ad fetch url: " + vastAdTagUrl);
		// In debug mode every fetch, wrapper fetches included, goes to the configured debug URL.
		String requestUrl = AdConfig.debugMode ? AdConfig.debugAdUrl : vastAdTagUrl;

		String vastXml = null;

		SdkUtils.logDebug(Constants.LOG_TAG,"Requesting ad for Acme Server");


		vastXml = SdkUtils.readStream(NetworkUtil.fetchStream(requestUrl));
		if (isValidAdUrl(vastXml)) {
			return new VastParser(activity, new WrapperUrlHandler(this), vastXml);
		}

		return null;

	}

	private boolean isValidAdUrl(String vastAdTagUrl) {
		return true;
	}

	protected VastParser fetchAd(String... params) {
		VastParser res = null;
		try {
			if (NetworkUtil.isNetworkAvailable(activity)) {
				vastAd = fetchVast(params[0]);

				// The wrapper loop runs only if parsing the first response set wrapperUrl through
				// the handler.
				if (wrapperUrl != null && !(wrapperUrl.equals(""))) {
					VastParser vastWrapperXmlParser = vastAd;

					while (vastWrapperXmlParser != null && vastWrapperXmlParser.isWrapper()) {
						SdkUtils.logDebug(TAG, "inside vastWrapperXmlParser.hasWrapper()");

						// Fetches whatever wrapperUrl holds now; a nested parse that reports
						// another wrapper URI overwrites it before the next pass.
						vastWrapperXmlParser = fetchVast(wrapperUrl);

						if (vastWrapperXmlParser != null) {
							vastAd.addChildAd(vastWrapperXmlParser);

						}
					}

				}

				if (vastAd != null && vastAd.getMediaFileUrl() != null) {
					parsedUrl = SdkUtils.getDataSource(vastAd.getMediaFileUrl(), activity);

				}

				SdkUtils.logDebug(TAG, "done vast parsing");

				// res is assigned only here, so any exception leaves it null and deliverResult
				// takes its failure branch.
				res = vastAd;

			}else{
				networkAvailable = false;
			}
		} catch (ConnectTimeoutException e) {
			vastAd = null;
			Log.e(TAG, "Response timed out, during fetching ad.");
			SdkUtils.logDebug(TAG, "ConnectTimeoutException in AdFetcherTask");

		} catch (SocketTimeoutException e) {
			vastAd = null;
			Log.e(TAG, "Response timed out, during fetching ad.");
			SdkUtils.logDebug(TAG, "SocketTimeoutException in AdFetcherTask");

		} catch (XmlPullParserException e) {
			Log.e(TAG, " Parse Error: " + e.getMessage());
			vastAd = null;
			if (listener != null) {
				activity.runOnUiThread(new ParseErrorNotifier(this));
			}
		} catch (Exception e) {
			vastAd = null;
			if (listener != null) {
				activity.runOnUiThread(new GeneralErrorNotifier(this));
			}
			SdkUtils.logDebug(TAG, "error in AdFetcherTask: " + e.getMessage());
		}
		return res;
	}

	/**
	 * Runs on the UI thread. A PrerollPlayerView request gets loadVast before the listener is told,
	 * with nulls passed on any failure.
	 */
	protected void deliverResult(VastParser vastAd2) {
		super.onPostExecute(vastAd2);

		if(networkAvailable){

			if(vastAd2!=null){
				if(request instanceof PrerollPlayerView){
					PrerollPlayerView vi = (PrerollPlayerView) request;   
					vi.loadVast(vastAd2,parsedUrl);

				}
			

				if (listener != null) {
					listener.onAdLoaded(request);
				}

			}else{
				if(request instanceof PrerollPlayerView){
					PrerollPlayerView vi = (PrerollPlayerView) request;   
					vi.loadVast(null,null);	
				}
			
				SdkUtils.logDebug(TAG, "AdConfig retrieved null value");
				if (listener != null) {
					listener.onAdFailed(request, AdError.INTERNAL_ERROR);
				}
			}

		}else{
			if(request instanceof PrerollPlayerView){
				PrerollPlayerView vi = (PrerollPlayerView) request;   
				vi.loadVast(null,null);	
			}
			SdkUtils.logDebug(TAG, "network not available");
			if (listener != null) {
				listener.onAdFailed(request, AdError.NETWORK_ERROR);
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The first execute argument must be the tag URL as a String, or this cast throws.
		return fetchAd((String) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((VastParser) result);
	}

}
