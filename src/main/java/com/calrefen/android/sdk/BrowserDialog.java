/*
 * Builds a full-screen dialog with no title bar whose only content is a WebView with JavaScript
 * on, and starts loading the URL at once. The given listener receives the dismiss, and loadUrl can
 * point the same view at another address.
 */
package com.calrefen.android.sdk;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The in-app browser for click-throughs: a full-screen dialog with a WebView; back closes it.
 */
class BrowserDialog extends Dialog
{
    private final WebView webView;

    BrowserDialog(Context context, String url, BrowserDialogListener listener)
    {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps the links the user follows inside this view instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setOnDismissListener(listener);
        loadUrl(url);
    }

    void loadUrl(String url)
    {
        webView.loadUrl(url);
    }
}
