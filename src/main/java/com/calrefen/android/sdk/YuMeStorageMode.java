/*
 * The asset cache uses external app files only for EXTERNAL_STORAGE.
 */
package com.calrefen.android.sdk;

public enum YuMeStorageMode
{
    NONE, INTERNAL_STORAGE, EXTERNAL_STORAGE
}
