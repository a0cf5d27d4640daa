package com.calrefen.android.sdk;

import android.content.Context;

/**
 * What the app gives the SDK; the SDK calls these on the main thread.
 */
public interface YuMeAppInterface
{
    /** The application context. */
    Context getContext();

    /** The activity the ad shows in; read anew on each use. */
    Context getActivityContext();

    /** The ad view's size and place, or null. */
    YuMeAdViewInfo getAdViewInfo();

    /** Extra request params as "key=value&key=value", or null. */
    String getQueryString();

    /** An ad event. */
    void onAdEvent(YuMeAdBlockType type, YuMeAdEvent event, YuMeAdStatus status);
}
