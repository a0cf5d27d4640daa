/*
 * Supplies the SDK's fixed version string, which YuMeBSP puts into the SDK's user agent.
 */
package com.calrefen.android.sdk;

final class SdkVersion
{
    private SdkVersion()
    {
    }

    static String getVersion()
    {
        return "1.0.0";
    }
}
