package com.calrefen.android.sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ad params. The app sets the one-letter fields; init copies them into the named fields that
 * the SDK and the page work with, and the page's echo writes the named fields back.
 */
public class YuMeAdParams
{
    /** Ad server URL (the SDK's server). */
    public String a;
    /** Ad domain (the publisher's id). */
    public String b;
    /** Streaming timeout in seconds. */
    public int d;
    /** Request timeout in seconds. */
    public int e;
    public YuMeStorageMode o = YuMeStorageMode.NONE;
    public YuMeSdkUsageMode t = YuMeSdkUsageMode.NONE;
    public YuMeAdBlockType u = YuMeAdBlockType.NONE;

    YuMeSdkUsageMode sdkUsageMode = YuMeSdkUsageMode.NONE;
    YuMeAdBlockType adSlot = YuMeAdBlockType.NONE;
    int streamingTimeoutSeconds;
    boolean supportHighBitrate;
    boolean autoDetectNetwork;
    List<YuMeVideoAdFormat> supportedVideoFormats = new ArrayList<YuMeVideoAdFormat>(Arrays.asList(YuMeVideoAdFormat.values()));
    String adServerUrl;
    String adDomain;
    String additionalParams;
    int requestTimeoutSeconds;
    boolean enableControlBarToggle;
    YuMePlayType playType = YuMePlayType.NONE;
    boolean overrideOrientation;
    boolean enableTapToCalendar;
    boolean enableLocationSupport;
    boolean enableFileLogging;
    boolean enableConsoleLogging;
    boolean autoPlayStreamingAds = true;
    boolean enableCaching;
    boolean enableAutoPrefetch;
    int storageSizeMb;
    YuMeStorageMode storageMode = YuMeStorageMode.NONE;
    String cdnUrl;
    boolean useHttps;
}
