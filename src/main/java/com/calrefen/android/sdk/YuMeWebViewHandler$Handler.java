package com.calrefen.android.sdk;

public interface YuMeWebViewHandler$Handler
{
    public abstract void onPageFinished(final YuMeWebViewHandler yumeWebView);

    public abstract void onReceivedError(final YuMeWebViewHandler yumeWebView, final int errorCode, final String description, final String extras);

    public abstract boolean shouldOverrideUrlLoading(final YuMeWebViewHandler yumeWebView, final String url);

    public abstract void onPageStarted(final YuMeWebViewHandler yumeWebView);
}
