/*
 * Drives the MRAID lifecycle from page events. When a page finishes while the state is 0, it
 * injects the placement type and, if the view is initialized, sends properties, size, placement
 * and orientation. It then either shows the interstitial or moves an inline ad to state 1 with
 * state-change, ready and viewable events. It also shows and hides the loading view around loads,
 * reports errors and link clicks to the listener, serves a local mraid.js on API 19, and opens
 * non-mraid links in LVDOBrowserActivity.
 */
package com.elmelia.ads.lightweight.mraid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;

class MraidWebViewClient extends WebViewClient {

    final MraidView mraidView;

    MraidWebViewClient(final MraidView mraidViewArg) {
        mraidView = mraidViewArg;
    }

    @Override
    public void onLoadResource(final WebView webView, final String url) {
        super.onLoadResource(webView, url);
    }

    @Override
    public void onPageFinished(final WebView webView, final String url) {
        super.onPageFinished(webView, url);
        // Setup runs only in state 0. Inline ads move to state 1 below, so their later page loads
        // skip this block.
        if (mraidView.state == 0) {
            mraidView.isPageFinished = true;
            mraidView.injectScript("mraid.setPlacementType('" + (mraidView.isInterstitial ? "interstitial" : "inline") + "');");
            if (mraidView.isInitialized) {
                mraidView.initProperties();
                mraidView.initSize();
                mraidView.initPlacement();
                mraidView.initOrientation();

                if (mraidView.isInterstitial) {
                    mraidView.showInterstitial();
                } else {
                    // The state is set before the events fire, so page scripts reading the state
                    // see 1.
                    mraidView.state = 1;
                    mraidView.fireStateChangeEvent();
                    mraidView.fireReadyEvent();

                    if (mraidView.isVisible) {
                        mraidView.fireViewableChangeEvent();
                    }
                }
            }

            if (mraidView.loadingView != null) {
                mraidView.loadingView.setVisibility(View.GONE);
            }

            // onReady fires even when isInitialized is false.
            if(mraidView.listener != null) {
                mraidView.listener.onReady(mraidView);
            }
        }

        // WebViewSwapRunnable sets this flag after loading a replacement web view. Clearing it
        // before posting makes PlacementRunnable run once per swap.
        if (mraidView.isSwapPending) {
            mraidView.isSwapPending = false;
            mraidView.uiHandler.post(new PlacementRunnable(this));
        }

        Log.d(mraidView.logTag, "onPageFinished: " + url);
        // Runs after every finished page, including pages loaded after a swap, so the
        // supported-services list is resent each time.
        MraidUtils.setSupportedServices(MraidUtils.SUPPORTED_FEATURE_LIST, mraidView.context ,mraidView );
    }

    @Override
    public void onPageStarted(final WebView webView, final String url, final Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        if (mraidView.loadingView != null) {
            mraidView.loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedError(final WebView webView, final int errorCode, final String description, final String failingUrl) {
        Log.d(mraidView.logTag, "onReceivedError: " + description);
        super.onReceivedError(webView, errorCode, description, failingUrl);
        if(mraidView.listener != null) {
            mraidView.listener.onError(mraidView, description);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
        WebResourceResponse result = null;

        // Every request ending in mraid.js is counted in scriptLoadCount. Only API 19 gets the
        // local copy; on other levels the null result lets the WebView fetch it normally.
        if ((url != null) && url.endsWith("mraid.js")) {

            if (Build.VERSION.SDK_INT == 19) {
                byte[] content = ViewUtils.readMraidJs((Activity) mraidView.context);
                result = new WebResourceResponse("text/javascript", "UTF-8", new ByteArrayInputStream(content));
                ViewUtils.enableHardwareAcceleration(mraidView.context,view);
            }

            mraidView.scriptLoadCount++;
        }

        return result;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        Log.d(mraidView.logTag, "shouldOverrideUrlLoading: " + url);
        mraidView.messageHandler.sendEmptyMessage(2);
        if (url.startsWith("mraid://")) {
            webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        } else {
            if(mraidView.listener != null) {
                mraidView.listener.onLinkClicked(mraidView);
            }
            Intent i = new Intent(mraidView.getContext(), LVDOBrowserActivity.class);
            i.putExtra("extra_url",""+url);
            mraidView.getContext().startActivity(i);
        }

        // Returning true stops the WebView from navigating by itself, so every URL goes through
        // one of the branches above.
        return true;
    }
}
