package com.calrefen.android.sdk;

/**
 * Opens a click-through URL in the in-app browser, on the UI thread.
 */
class OpenUrlRunnable implements Runnable
{
    private final YuMeJSSDKBridgeHandler bridge;
    private final String url;

    OpenUrlRunnable(YuMeJSSDKBridgeHandler bridge, String url)
    {
        this.bridge = bridge;
        this.url = url;
    }

    @Override
    public void run()
    {
        bridge.showUrlInDialog(url);
    }
}
