/*
 * Sends each message to android.util.Log under one fixed tag through a single shared instance;
 * String.valueOf turns a null message into the text "null" instead of throwing.
 */
package com.calrefen.android.sdk;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
final class Logger
{
    private static final String TAG = "YuMeSDK";
    private static final Logger instance = new Logger();

    static Logger getInstance()
    {
        return instance;
    }

    void debug(String message)
    {
        Log.d(TAG, String.valueOf(message));
    }

    void info(String message)
    {
        Log.i(TAG, String.valueOf(message));
    }

    void warn(String message)
    {
        Log.w(TAG, String.valueOf(message));
    }

    void error(String message)
    {
        Log.e(TAG, String.valueOf(message));
    }
}
