/*
 * A checked exception that carries only a message.
 */
package com.calrefen.android.sdk;

public class YuMeJSSDKHandlerException extends Exception
{
    public YuMeJSSDKHandlerException(String message)
    {
        super(message);
    }
}
