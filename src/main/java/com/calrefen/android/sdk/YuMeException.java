package com.calrefen.android.sdk;

/**
 * Thrown to the app when it calls the SDK in a state that cannot serve the call.
 */
public class YuMeException extends Exception
{
    public YuMeException(String message)
    {
        super(message);
    }
}
