/*
 * Forwards each page event to whatever handler the YuMeWebViewHandler holds at that moment. The
 * field is read again for each event, so a handler set or cleared later takes effect at once.
 */
package com.calrefen.android.sdk;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands the WebView's page events to the handler set on the YuMeWebViewHandler.
 */
class YuMeWebViewClient extends WebViewClient
{
    private final YuMeWebViewHandler yumeWebView;

    YuMeWebViewClient(YuMeWebViewHandler yumeWebView)
    {
        this.yumeWebView = yumeWebView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        // With no handler set, the event is dropped.
        if (yumeWebView.handler != null)
        {
            yumeWebView.handler.onPageStarted(yumeWebView);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        if (yumeWebView.handler != null)
        {
            yumeWebView.handler.onPageFinished(yumeWebView);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        if (yumeWebView.handler != null)
        {
            yumeWebView.handler.onReceivedError(yumeWebView, errorCode, description, failingUrl);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // With no handler, false lets the WebView load the URL itself; otherwise the handler
        // decides, and true stops the load.
        return yumeWebView.handler != null && yumeWebView.handler.shouldOverrideUrlLoading(yumeWebView, url);
    }
}
