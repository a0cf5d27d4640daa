package com.calrefen.android.sdk;

import android.view.ViewGroup;

/**
 * Empties and destroys the page's WebView on the UI thread and drops it, so the next load makes a
 * new one.
 */
class ClearWebViewRunnable implements Runnable
{
    private final YuMeJSSDKHandlerInterfaceImpl handler;

    ClearWebViewRunnable(YuMeJSSDKHandlerInterfaceImpl handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        YuMeWebViewHandler webView = handler.webView;
        if (webView != null)
        {
            webView.stopLoading();
            webView.loadUrl("about:blank");
            if (webView.getParent() instanceof ViewGroup)
            {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            handler.webView = null;
        }
    }
}
