package com.calrefen.android.sdk;

/**
 * Hears the WebView's page events for the JS SDK page. The page speaks for itself through the
 * bridge, so these are logged, and links stay in the page.
 */
class YuMeWebPlayer implements YuMeWebViewHandler.Handler
{
    private final Logger logger = Logger.getInstance();
    final YuMeWebViewHandler.Handler handler = this;

    @Override
    public void onPageStarted(YuMeWebViewHandler yumeWebView)
    {
        logger.debug("JS SDK page started");
    }

    @Override
    public void onPageFinished(YuMeWebViewHandler yumeWebView)
    {
        logger.debug("JS SDK page finished");
    }

    @Override
    public void onReceivedError(YuMeWebViewHandler yumeWebView, int errorCode, String description, String extras)
    {
        logger.error("JS SDK page error " + errorCode + ": " + description + " (" + extras + ")");
    }

    @Override
    public boolean shouldOverrideUrlLoading(YuMeWebViewHandler yumeWebView, String url)
    {
        return false;
    }
}
