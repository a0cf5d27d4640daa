package com.calrefen.android.sdk;

public interface YuMeJSSDKHandlerInterface
{
}
