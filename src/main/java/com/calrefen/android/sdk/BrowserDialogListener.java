package com.calrefen.android.sdk;

import android.content.DialogInterface;

/**
 * Tells the page when the in-app browser closes, so the ad can go on.
 */
class BrowserDialogListener implements DialogInterface.OnDismissListener
{
    private final YuMeJSSDKBridgeHandler bridge;

    BrowserDialogListener(YuMeJSSDKBridgeHandler bridge)
    {
        this.bridge = bridge;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        bridge.handleEvent("browser_closed");
    }
}
