/*
 * The states the SDK's downloads can be in as one value, with NONE when no state applies.
 */
package com.calrefen.android.sdk;

public enum YuMeDownloadStatus
{
    NONE, DOWNLOADS_IN_PROGRESS, DOWNLOADS_NOT_IN_PROGRESS, DOWNLOADS_PAUSED
}
