package com.calrefen.android.sdk;

/**
 * A call through the JS bridge failed. Unchecked: the bridge's methods declare nothing.
 */
public class YuMeJSSDKBridgeHandlerException extends RuntimeException
{
    public YuMeJSSDKBridgeHandlerException(String message)
    {
        super(message);
    }
}
