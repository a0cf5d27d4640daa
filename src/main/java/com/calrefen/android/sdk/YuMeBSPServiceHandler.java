package com.calrefen.android.sdk;

/**
 * A platform's own download service, which a device may hand in for prefetching. A plain Android
 * host has none, so the page is told the service is not ready.
 */
interface YuMeBSPServiceHandler
{
    Object getServiceConnection() throws YuMeBSPException;

    Object getServiceInterface() throws YuMeBSPException;
}
