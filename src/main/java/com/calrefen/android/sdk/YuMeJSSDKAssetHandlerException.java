package com.calrefen.android.sdk;

/**
 * The asset handler got a request it cannot serve, such as an asset size that is not a number.
 */
public class YuMeJSSDKAssetHandlerException extends YuMeJSSDKHandlerException
{
    public YuMeJSSDKAssetHandlerException(String message)
    {
        super(message);
    }
}
