package com.calrefen.android.sdk;

/**
 * Streaming plays an ad as it is fetched; prefetch caches its assets first.
 */
public enum YuMeSdkUsageMode
{
    NONE, STREAMING_MODE, PREFETCH_MODE
}
