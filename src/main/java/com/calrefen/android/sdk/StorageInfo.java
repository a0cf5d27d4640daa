package com.calrefen.android.sdk;

/**
 * Storage the SDK may use, in MB.
 */
class StorageInfo
{
    float storageQuota;
}
