package com.calrefen.android.sdk;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Locale;

/**
 * The SDK as the app sees it. Init fetches the JS SDK's files from the SDK's server (the ad
 * server URL) and loads its page; the page then gets the ad params, and the SDK is ready when the
 * page reports init success.
 */
public class YuMeSDKInterfaceImpl extends ActivityContextProvider implements YuMeSDKInterface
{
    public YuMeSDKInterfaceImpl()
    {
    }

    /** A second call while init runs or after it succeeded only takes the app's new interface. */
    @Override
    public boolean init(YuMeAdParams params, YuMeAppInterface app) throws YuMeException
    {
        this.app = app;
        if (handler != null)
        {
            return true;
        }
        setAdParams(params);

        Context context = app.getContext();
        bsp = new YuMeBSP(context);
        appInfo = new AppInfo(context, bsp);
        config = new JSSDKConfig();
        jsSdkBaseUrl = params.adServerUrl;
        YuMeJSSDKHandlerInterfaceImpl starting = new YuMeJSSDKHandlerInterfaceImpl(this);
        handler = starting;
        downloader = new ResourceDownloader(starting, bsp.getJsSdkResourceDir());
        return starting.initialize(config);
    }

    @Override
    public boolean isAdAvailable() throws YuMeException
    {
        checkInitialized();
        return handler.isAdAvailable();
    }

    /** Moves the ad view into the layout and asks the page to show an ad in it. */
    @Override
    public boolean showAd(FrameLayout layout) throws YuMeException
    {
        checkInitialized();
        YuMeWebViewHandler webView = handler.webView;
        if (webView.getParent() != layout)
        {
            if (webView.getParent() != null)
            {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            layout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        requestContext = getAdParams().adSlot.toString().toLowerCase(Locale.US);
        return handler.sendAdRequest(requestContext, getAdParams());
    }

    @Override
    public void deInit() throws YuMeException
    {
        checkInitialized();
        handler.invokeJsSdkCommand();
        handler.clearWebView();
        handler = null;
        initialized = false;
    }

    @Override
    public void pauseAd() throws YuMeException
    {
        checkInitialized();
        handler.webView.onPause();
    }

    @Override
    public void resumeAd() throws YuMeException
    {
        checkInitialized();
        handler.webView.onResume();
    }
}
