package com.calrefen.android.sdk;

/**
 * Device facts for the ad request, filled by YuMeBSP.
 */
class YuMeDeviceInfo
{
    String make;
    String model;
    String os;
    String osv;
    String hardwareVersion;
    String serviceProvider;
    String uuid;
    int screenDpi;
    int screenHeight;
    int screenWidth;
    YuMeDeviceType deviceType;
}
