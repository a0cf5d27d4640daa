/*
 * Swaps in a freshly created web view on the UI thread: it is prepared, loads the script URL and
 * becomes currentWebView. In state 3, webView is first put back into MraidView. Setting
 * isSwapPending makes the next finished page post PlacementRunnable.
 */
package com.elmelia.ads.lightweight.mraid;

class WebViewSwapRunnable implements Runnable {
    final UiThreadScriptRunnable runnable;

    WebViewSwapRunnable(final UiThreadScriptRunnable runnableArg) {
        runnable = runnableArg;
    }

    @Override
    public void run() {
        if (runnable.mraidView.state == 3) {
            runnable.mraidView.removeCurrentWebView();
            runnable.mraidView.addView(runnable.mraidView.webView);
        }

        // Clearing both clients stops webView from sending page events into the lifecycle once the
        // new view takes over.
        runnable.mraidView.webView.setWebChromeClient(null);
        runnable.mraidView.webView.setWebViewClient(null);

        runnable.mraidView.pendingWebView = runnable.mraidView.createWebView();
        runnable.mraidView.prepareWebView(runnable.mraidView.pendingWebView);
        runnable.mraidView.pendingWebView.loadUrl(runnable.script);

        runnable.mraidView.currentWebView = runnable.mraidView.pendingWebView;
        runnable.mraidView.isSwapPending = true;
        runnable.mraidView.handleCallback(runnable.mraidView.currentWebView);
    }
}
