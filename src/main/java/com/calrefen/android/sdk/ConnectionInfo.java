package com.calrefen.android.sdk;

/**
 * The active connection for the ad request; bandwidth in kbps, 0 when unknown.
 */
class ConnectionInfo
{
    YuMeConnectionType type;
    int bandwidth;
}
