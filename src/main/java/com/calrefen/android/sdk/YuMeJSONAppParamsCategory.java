package com.calrefen.android.sdk;

/**
 * The sections of the ad request that JSONFramer fills from query-string params.
 */
enum YuMeJSONAppParamsCategory
{
    YuMeJSONAppParamsCategoryContent,
    YuMeJSONAppParamsCategoryContentExtn,
    YuMeJSONAppParamsCategoryDevice,
    YuMeJSONAppParamsCategoryDeviceExtn,
    YuMeJSONAppParamsCategoryDeviceGeo,
    YuMeJSONAppParamsCategoryDeviceGeoExtn,
    YuMeJSONAppParamsCategoryUser,
    YuMeJSONAppParamsCategoryUserDemography,
    YuMeJSONAppParamsCategoryAccelerometer,
    YuMeJSONAppParamsCategoryYuMeSDKExtn
}
