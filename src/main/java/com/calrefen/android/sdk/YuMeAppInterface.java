package com.calrefen.android.sdk;

import android.content.Context;

/**
 * What the app gives the SDK; the SDK calls these on the main thread.
 */
public interface YuMeAppInterface
{
    /** The application context. */
    Context a();

    /** The activity the ad shows in; read anew on each use. */
    Context b();

    /** The ad view's size and place, or null. */
    YuMeAdViewInfo c();

    /** Extra request params as "key=value&key=value", or null. */
    String d();

    /** An ad event. */
    void a(YuMeAdBlockType type, YuMeAdEvent event, YuMeAdStatus status);
}
