package com.calrefen.android.sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ad params. The app sets the public fields; the page's echo writes the fields back.
 */
public class YuMeAdParams
{
    public YuMeSdkUsageMode sdkUsageMode = YuMeSdkUsageMode.NONE;
    public YuMeAdBlockType adSlot = YuMeAdBlockType.NONE;
    /** Streaming timeout in seconds. */
    public int streamingTimeoutSeconds;
    boolean supportHighBitrate;
    boolean autoDetectNetwork;
    List<YuMeVideoAdFormat> supportedVideoFormats = new ArrayList<YuMeVideoAdFormat>(Arrays.asList(YuMeVideoAdFormat.values()));
    /** Ad server URL (the SDK's server). */
    public String adServerUrl;
    /** Ad domain (the publisher's id). */
    public String adDomain;
    String additionalParams;
    /** Request timeout in seconds. */
    public int requestTimeoutSeconds;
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
    public YuMeStorageMode storageMode = YuMeStorageMode.NONE;
    String cdnUrl;
    boolean useHttps;
}
