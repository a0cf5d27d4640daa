package com.calrefen.android.sdk;

import java.util.Arrays;
import java.util.List;

/**
 * The JS SDK this native SDK runs: its files, fetched from the SDK's server, and their versions. A
 * change of version fetches the files again. index.html must come first among the main page files.
 */
class JSSDKConfig
{
    String mainPageVersion = "1";
    String sdkVersion = "1.0";
    String configFileVersion = "1";
    List<String> mainPageFiles = Arrays.asList("index.html");
    List<String> sdkFiles = Arrays.asList("yume_sdk.js");
    List<String> monetizationFiles = Arrays.asList("yume_ad.js");
}
