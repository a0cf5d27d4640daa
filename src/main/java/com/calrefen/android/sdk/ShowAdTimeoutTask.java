package com.calrefen.android.sdk;

import java.util.TimerTask;

/**
 * Fires when a shown ad has not started in time; the bridge then stops it.
 */
class ShowAdTimeoutTask extends TimerTask
{
    private final YuMeJSSDKBridgeHandler bridge;

    ShowAdTimeoutTask(YuMeJSSDKBridgeHandler bridge)
    {
        this.bridge = bridge;
    }

    @Override
    public void run()
    {
        bridge.onShowAdTimeout();
    }
}
