package com.calrefen.android.sdk;

/**
 * Runs one "javascript:" URL in the page, on the UI thread.
 */
class JavascriptInjectRunnable implements Runnable
{
    private final YuMeWebViewHandler webView;
    private final String js;

    JavascriptInjectRunnable(YuMeWebViewHandler webView, String js)
    {
        this.webView = webView;
        this.js = js;
    }

    @Override
    public void run()
    {
        webView.loadUrl(js);
    }
}
