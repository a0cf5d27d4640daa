package com.calrefen.android.sdk;

/**
 * A platform (BSP) service failed: storage, dialling or a download could not be done.
 */
public class YuMeBSPException extends Exception
{
    public YuMeBSPException(String message)
    {
        super(message);
    }
}
