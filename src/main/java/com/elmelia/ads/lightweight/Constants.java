package com.elmelia.ads.lightweight;

import android.graphics.Color;

/**
 * The SDK's settings; the host app may change them before it asks for an ad.
 */
public final class Constants {
    public static final String LOG_TAG = "ElmeliaAds";

    /** The ad server's base URL; ad requests go to paths under it. */
    public static String adServerUrl = "http://localhost:8089/elmelia/";

    /** The ad format the host asks for, such as "preroll". */
    public static String adFormat = "preroll";

    /** When not empty, sent instead of the device's id, and the request says "do not track". */
    public static String customDeviceId = "";

    /** The in-app browsers' title bar. */
    public static int headerBackgroundColor = Color.DKGRAY;
    public static String headerText = "";
    public static int headerTextColor = Color.WHITE;

    private Constants() {
    }
}
