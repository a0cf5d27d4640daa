package com.calrefen.android.sdk;

/**
 * Size and place of the ad view, given by the app (YuMeAppInterface.getAdViewInfo()).
 */
public class YuMeAdViewInfo
{
    public int width;
    public int height;
    public int viewportWidth;
    public int viewportHeight;
    public int topOffset;
}
