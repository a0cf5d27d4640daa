/*
 * Configures a WebView for the ad page: JavaScript, DOM storage and databases enabled, no caching,
 * no zoom, and media allowed to play without a user gesture where the platform supports it.
 * loadMainPage exposes a bridge object to the page under a fixed name before loading.
 * injectJavascript posts "javascript:" URLs onto the UI thread. A nested Handler interface defines
 * page lifecycle callbacks, stored through setHandler.
 */
package com.calrefen.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Custom WebView Handler to handle WebView specific actions
 * and listen to important events
 */
public class YuMeWebViewHandler extends WebView
{
    static Logger logger = Logger.getInstance();

    /**
     * The page script reaches the bridge object through a global with exactly this name.
     */
    private static String javascriptInterfaceName = "ZIS_YUME_ANDROID";

    protected Handler handler = null;
    protected boolean initialized = false;

    public YuMeWebViewHandler(Context context)
    {
        super(context);
        // setLayerType exists only from API 11, hence the version guard.
        if (Build.VERSION.SDK_INT >= 11) { // API11
            this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        this.getSettings().setJavaScriptEnabled(true);
        this.setKeepScreenOn(true);
        this.setInitialScale(0);
        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.getSettings().setSupportMultipleWindows(true);
        this.getSettings().setDomStorageEnabled(true);
        this.getSettings().setDatabaseEnabled(true);
        // Every load goes to the network instead of the HTTP cache.
        this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.requestFocus(View.FOCUS_DOWN | View.FOCUS_UP);

        // The setter is found by name through reflection, so the code also runs on platforms whose
        // WebSettings lacks it. Passing false lets the page start media without a tap, and any
        // failure is only logged.
        for(Method m: WebSettings.class.getDeclaredMethods()) {
            if(m.getName().equalsIgnoreCase("setMediaPlaybackRequiresUserGesture")) {
                logger.debug("Using SetMediaPlaybackRequiresUserGesture Method");
                try {
                    m.invoke(this.getSettings(), false);
                } catch (IllegalArgumentException e) {
                    logger.debug(e.getMessage());
                } catch (IllegalAccessException e) {
                    logger.debug(e.getMessage());
                } catch (InvocationTargetException e) {
                    logger.debug(e.getMessage());
                }
            }
        }
        // The setter exists only from API 16. It lets file-scheme pages access content from any
        // origin.
        if (Build.VERSION.SDK_INT >= 16) {
            this.getSettings().setAllowUniversalAccessFromFileURLs(true);
        }
        this.getSettings().setSupportZoom(false);
        this.getSettings().setUseWideViewPort(false);
        this.getSettings().setLoadWithOverviewMode(true);

        this.setWebViewClient(new YuMeWebViewClient(this));
        this.setWebChromeClient(new YuMeWebChromeClient());
        this.setOnTouchListener(new YuMeTouchListener());

        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void injectJavascript(final String j)
    {
        // The prefix makes loadUrl evaluate the text as script instead of navigating.
        String js = "javascript:" + j;
        logger.debug("Inject: " + js);

        Context ctx = this.getContext();
        // Bridge callers may be on any thread, so the load is posted to the UI thread. When the
        // context is not an Activity, the script is only logged and never run.
        if (ctx instanceof Activity) {
            ((Activity) ctx).runOnUiThread(new JavascriptInjectRunnable(this, js));
        }
    }

    public void loadMainPage(String html, YuMeJSSDKBridgeHandler bridgeHandler)
    {
        logger.debug("Loading the Main Page modified html");
        // The interface is registered before loadUrl, so it is present when the page script
        // starts.
        this.addJavascriptInterface(bridgeHandler, javascriptInterfaceName);
        this.loadUrl(html);
    }

    /**
     * Receives page lifecycle and navigation callbacks. Callers set it with setHandler, and it is
     * null until then.
     */
    public interface Handler
    {
        public abstract void onPageFinished(final YuMeWebViewHandler yumeWebView);

        public abstract void onReceivedError(final YuMeWebViewHandler yumeWebView, final int errorCode, final String description, final String extras);

        public abstract boolean shouldOverrideUrlLoading(final YuMeWebViewHandler yumeWebView, final String url);

        public abstract void onPageStarted(final YuMeWebViewHandler yumeWebView);
    }
}
