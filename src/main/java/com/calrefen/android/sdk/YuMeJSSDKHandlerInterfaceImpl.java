/*
 * Connects the native ad SDK to a JavaScript SDK that runs in a WebView, and converts calls in
 * both directions. initialize compares the JS SDK versions stored in shared preferences with the
 * config. If they differ, it clears cached resources, queues a URL for each main-page, SDK and
 * monetization file, and starts downloads. onResourceFetched marks each completed download. Once
 * all are done it stores the versions and loads the page. Loading rewrites index.html into
 * modified.html with extra script tags and opens it in a WebView wired to a bridge handler.
 * Outbound send and invoke methods forward to that bridge and return false when it throws. Inbound
 * notify and set methods turn the JS strings into enums and pass them to the provider, or to the
 * asset handler, which exists only after prefetch-mode ad params arrive.
 */
package com.calrefen.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state shared by both directions of the bridge: the resource download list, the WebView
 * trio, the prefetch asset handler and the cached ad-availability flag.
 */
public class YuMeJSSDKHandlerInterfaceImpl implements
        YuMeJSSDKHandlerInterface {
    
    /**
     * One downloadable JS SDK file. onResourceFetched matches a completed download to its entry by
     * comparing URLs case-insensitively, and allResourcesFetched reads the flags.
     */
    private class ResourceInfo {
        /**
         * Absolute URL built by addResource. It is never null once queued, because addResource
         * skips entries without a URL.
         */
        String url;
        /**
         * Set to true only when the downloader reports this URL as fetched successfully.
         */
        boolean fetched;
        
        private ResourceInfo() {
            url = null;
            fetched = false;
        }     
    }
    
    Logger logger = null;
    /**
     * Source of the activity and app contexts, the BSP interface and the resource downloader, and
     * the receiver of every status callback. Many methods check it for null before use.
     */
    private ActivityContextProvider sdk = null;
    /**
     * Created in notifyAdParams the first time the parsed params use PREFETCH_MODE, and set to
     * null in clearWebView. While it is null, the inbound asset and download methods do nothing.
     */
    private YuMeJSSDKAssetHandlerInterfaceImpl assetHandler = null;
    /**
     * Set by initialize and cleared by clearWebView. onResourceFetched, buildModifiedPageUrl and
     * buildCustomParamsJson read its version and file lists.
     */
    private JSSDKConfig jsSdkConfig = null;
    /**
     * Raw list of ResourceInfo. It is null until the first addResource and again after
     * clearResources, so code that iterates it must run between those points.
     */
    private List pendingResources = null;
    /**
     * Last availability value sent by the JS side through setAdAvailabilityStatus. isAdAvailable
     * returns it.
     */
    private boolean adAvailable = false;

    // WebView 
    YuMeWebViewHandler webView = null;
    /**
     * Created together with webView in loadInInternalBrowser. Its handler is attached to the
     * WebView.
     */
    private YuMeWebPlayer webPlayer = null;
    /**
     * Carries every native-to-JS call. It is created once per load cycle and reset to null when
     * the page URL cannot be built and in clearWebView.
     */
    private YuMeJSSDKBridgeHandler bridgeHandler = null;

    public YuMeJSSDKHandlerInterfaceImpl(ActivityContextProvider sdk) {
        logger = Logger.getInstance();
        this.sdk = sdk;
    }
    
    /**
     * Wraps the ad params and the device custom params under two top-level keys and returns the
     * JSON text, or null if building throws. A sub-builder that returned null puts a null value,
     * which Android's JSONObject treats as removing that key.
     */
    private String buildSdkParamsJson(YuMeAdParams params) {
        JSONObject rootObject = null;
        
        try {
            rootObject = new JSONObject();
            rootObject.put("ad_params", buildAdParamsJson(params));
            rootObject.put("native2js_custom_params", buildCustomParamsJson());

        } catch (JSONException jsEx) {
            jsEx.printStackTrace();
            rootObject = null;
            logger.error("JSON Exception creating JS SDK Params JSON Object.");

        }
        catch (Exception ex) {
            ex.printStackTrace();
            rootObject = null;
            logger.error("JSON Exception creating JS SDK Params JSON Object.");

        }

        // Runs on success and failure alike, so a null body is logged before null is returned.
        logger.debug("Final JS SDK Params JSON body created :" + rootObject);

        return ((rootObject != null) ? rootObject.toString() : null);
    }
    
    /**
     * Maps each YuMeAdParams field to the snake_case key read by the JS SDK. Enums become
     * lowercase strings, with "none" for any unmapped value, so PREFETCH_MODE is sent as
     * "prefetch". Any exception discards the whole object and returns null.
     */
    private JSONObject buildAdParamsJson(YuMeAdParams params) {
        JSONObject adParamsObj = null;
        
        try {            
            adParamsObj = new JSONObject();
            adParamsObj.put("sdk_usage_mode",
                    (params.sdkUsageMode == YuMeSdkUsageMode.STREAMING_MODE ? "streaming"
                            : (params.sdkUsageMode == YuMeSdkUsageMode.PREFETCH_MODE ? "prefetch"
                                    : "none")));
            adParamsObj.put("ad_slot", params.adSlot);
            // Sent as "none" whatever logging level the caller set.
            adParamsObj.put("log_level", "none");// Hardcoded
            adParamsObj.put("streaming_timeout_seconds",
                    params.streamingTimeoutSeconds);
            adParamsObj.put("support_high_bitrate",
                    params.supportHighBitrate);
            adParamsObj.put("auto_detect_network",
                    params.autoDetectNetwork);
            // A null format list still produces an empty "supported_video_formats" array, so the
            // key is always present.
            JSONArray array = new JSONArray();
            if(params.supportedVideoFormats != null) {
                int size = params.supportedVideoFormats.size();
                for (int i = 0; i < size; i++) {
                    array.put(params.supportedVideoFormats.get(i));
                }
            }
            adParamsObj.put("supported_video_formats", array);
            adParamsObj.put("ad_server_url", params.adServerUrl);
            adParamsObj.put("ad_domain", params.adDomain);
            // A null value would drop the key, so an empty string is sent in its place.
            // parseAdParams later reads it back with getString.
            if (params.additionalParams == null)
                adParamsObj.put("additional_params", "");
            else
                adParamsObj.put("additional_params", params.additionalParams);
            adParamsObj.put("request_timeout_seconds",
                    params.requestTimeoutSeconds);
            adParamsObj.put("enable_controlbar_toggle",
                    params.enableControlBarToggle);
            adParamsObj.put("play_type",
                    params.playType);
            adParamsObj.put("override_orientation",
                    params.overrideOrientation);
            adParamsObj.put("enable_tap_to_calendar",
                    params.enableTapToCalendar);
            adParamsObj.put("enable_location_support",
                    params.enableLocationSupport);
            adParamsObj.put("enable_file_logging", params.enableFileLogging);
            adParamsObj.put("enable_console_logging",
                    params.enableConsoleLogging);
            adParamsObj.put("auto_play_streaming_ads", params.autoPlayStreamingAds);
            
            adParamsObj.put("enable_caching", params.enableCaching);
            adParamsObj.put("enable_auto_prefetch",
                    params.enableAutoPrefetch);
            adParamsObj.put("storage_size_mb", params.storageSizeMb);
            // INTERNAL_STORAGE maps to "internal" and EXTERNAL_STORAGE to "external". These are
            // the same strings parseAdParams accepts on the way back.
            adParamsObj.put("storage_mode",
            (params.storageMode == YuMeStorageMode.INTERNAL_STORAGE ? "internal"
                    : (params.storageMode == YuMeStorageMode.EXTERNAL_STORAGE ? "external"
                            : "none")));
            adParamsObj.put("auto_play_streaming_ads", params.autoPlayStreamingAds);
            adParamsObj.put("cdn_url", params.cdnUrl);
            adParamsObj.put("use_https", params.useHttps);
                    
        }
        catch (JSONException jsEx) {
            adParamsObj = null;
            jsEx.printStackTrace();
            logger.error("JSON Exception creating AD Params JSON Object.");

        }
        catch (Exception ex) {
            adParamsObj = null;
            ex.printStackTrace();
            logger.error("JSON Exception creating Ad Params JSON Object.");
        }

        logger.debug("Final Ad Params JSON body created :" + adParamsObj);

        return adParamsObj;        
    }
    
    /**
     * Reports whether the BSP service is bound. That needs the provider, its bspServiceHandler,
     * the service connection and the service interface all to be non-null. A YuMeBSPException
     * counts as not ready. sendAdParamsWithStatus sends the result as the string "true" or
     * "false".
     */
    private boolean isBspReady() {
        boolean retval = false;
        
        if (sdk != null &&
                sdk.bspServiceHandler != null) {
            try {
                if (sdk.bspServiceHandler.getServiceConnection() != null &&
                        sdk.bspServiceHandler.getServiceInterface() != null) {
                    retval = true;
                }
            }
            catch (YuMeBSPException ex) {
                ex.printStackTrace();               
            }
        }
        
        return retval;
    }
    
    /**
     * Discards the download bookkeeping after all downloads succeed or any download fails, so a
     * later initialize builds a new list.
     */
    private void clearResources() {
        if (pendingResources != null) {
            
            for (int i = 0; i < pendingResources.size(); i++) {
                pendingResources.remove(i);
            }
            
            // Dropping the reference is what resets the state. The next addResource sees null and
            // allocates a new list.
            pendingResources = null;
        }
    }
    
    /**
     * Builds a resource URL by appending the file name as one encoded path segment to
     * sdk.jsSdkBaseUrl. For example, a base ending ".../js" and "main.js" give ".../js/main.js".
     * The list is created on first use even if no URL results.
     */
    private void addResource(String resourceName) {
        if (pendingResources == null) {
            pendingResources = new ArrayList();
        }
        
        ResourceInfo resource = new ResourceInfo();
        String tmp = null;
        
        if (sdk != null) {
            // Uri.Builder.appendPath encodes the segment, so a slash inside resourceName is
            // escaped rather than creating a sub-directory.
            Uri.Builder builder = Uri.parse(sdk.jsSdkBaseUrl).buildUpon();
            builder.appendPath(resourceName);
            tmp = builder.build().toString(); 
        }

        resource.url = tmp;  // store resourceUrl
        logger.debug("JS SDK Resource URL: " + resource.url);
        
        // With no provider the URL stays null and the entry is not queued, so it never blocks
        // allResourcesFetched.
        if (resource.url != null) { // add resource to pendingResources
            pendingResources.add(resource);
        }
    }
    
    /**
     * Starts from the params object returned by sdk.getAdParams() and overwrites its fields in
     * order from the "ad_params" object. The getters throw on a missing or mistyped key. When that
     * happens, the fields already read keep their new values, the rest keep their old ones, and
     * the same object is still returned.
     */
    private YuMeAdParams parseAdParams(String adParamsJson) {        
        YuMeAdParams retval = sdk.getAdParams();

        try {

            JSONObject rootObject = new JSONObject(adParamsJson);
            
            JSONObject paramsObj = rootObject.getJSONObject("ad_params");
            
            if (paramsObj != null) {
                String temp;

                // Case-insensitive: "STREAMING" gives STREAMING_MODE, "prefetch" gives
                // PREFETCH_MODE, and any other or empty string gives NONE.
                temp = paramsObj.getString("sdk_usage_mode");

                // retval.sdkUsageMode
                retval.sdkUsageMode = (StringUtils.isNotEmpty(temp) ? (temp
                        .equalsIgnoreCase("streaming") ? YuMeSdkUsageMode.STREAMING_MODE
                        : (temp.equalsIgnoreCase("prefetch") ? YuMeSdkUsageMode.PREFETCH_MODE
                                : YuMeSdkUsageMode.NONE))
                        : YuMeSdkUsageMode.NONE);


                // retval.adSlot
                temp = paramsObj.getString("ad_slot");
                // Unknown or empty slot names become YuMeAdBlockType.NONE rather than failing the
                // parse.
                retval.adSlot = parseAdBlockType(temp);
                
                // retval.streamingTimeoutSeconds
                retval.streamingTimeoutSeconds = paramsObj
                        .getInt("streaming_timeout_seconds");
                
                // retval.supportHighBitrate
                retval.supportHighBitrate = paramsObj.getBoolean("support_high_bitrate");

                // retval.autoDetectNetwork
                retval.autoDetectNetwork = paramsObj.getBoolean("auto_detect_network");

                // retval.supportedVideoFormats
                JSONArray jsonArray = paramsObj
                        .getJSONArray("supported_video_formats");
                // Only "hls", "mp4" and "3gpp" are recognised, in any case. Others are skipped, so
                // ["MP4","webm"] becomes [VIDEO_MP4].
                if (jsonArray != null) {
                    List<YuMeVideoAdFormat> formats = new ArrayList<YuMeVideoAdFormat>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (jsonArray.getString(i).equalsIgnoreCase("hls")) {
                            formats.add(YuMeVideoAdFormat.VIDEO_HLS);
                        }
                        if (jsonArray.getString(i).equalsIgnoreCase("mp4")) {
                            formats.add(YuMeVideoAdFormat.VIDEO_MP4);
                        }
                        if (jsonArray.getString(i).equalsIgnoreCase("3gpp")) {
                            formats.add(YuMeVideoAdFormat.VIDEO_3GPP);
                        }
                    }
                    // Replaces the previous list entirely rather than merging with it.
                    retval.supportedVideoFormats = formats;
                }

                // retval.adServerUrl
                retval.adServerUrl = paramsObj.getString("ad_server_url");

                // retval.adDomain
                retval.adDomain = paramsObj.getString("ad_domain");

                // retval.additionalParams
                retval.additionalParams = paramsObj.getString("additional_params");

                // retval.requestTimeoutSeconds
                retval.requestTimeoutSeconds = paramsObj.getInt("request_timeout_seconds");

                // retval.enableControlBarToggle
                retval.enableControlBarToggle = paramsObj
                        .getBoolean("enable_controlbar_toggle");

                // retval.playType
                temp = paramsObj.getString("play_type");
                // "auto_play" maps to AUTO_PLAY and "click_to_play" to CLICK_TO_PLAY. Anything
                // else, including an empty string, maps to NONE.
                retval.playType = (StringUtils.isNotEmpty(temp) ? (temp
                        .equalsIgnoreCase("auto_play") ? YuMePlayType.AUTO_PLAY
                        : (temp.equalsIgnoreCase("click_to_play") ? YuMePlayType.CLICK_TO_PLAY
                                : YuMePlayType.NONE))
                        : YuMePlayType.NONE);

                // retval.overrideOrientation
                retval.overrideOrientation = paramsObj
                        .getBoolean("override_orientation");
                
                // retval.enableTapToCalendar
                retval.enableTapToCalendar = paramsObj
                        .getBoolean("enable_tap_to_calendar");
                
                // retval.enableLocationSupport
                retval.enableLocationSupport = paramsObj
                        .getBoolean("enable_location_support");
                
                // retval.enableFileLogging
                retval.enableFileLogging = paramsObj
                        .getBoolean("enable_file_logging");
                
                // retval.enableConsoleLogging
                retval.enableConsoleLogging = paramsObj.getBoolean("enable_console_logging");
                
                // retval.autoPlayStreamingAds
                retval.autoPlayStreamingAds = paramsObj
                        .getBoolean("auto_play_streaming_ads");
                
                // retval.enableCaching
                retval.enableCaching = paramsObj.getBoolean("enable_caching");
                
                // retval.enableAutoPrefetch
                retval.enableAutoPrefetch = paramsObj.getBoolean("enable_auto_prefetch");                
                
                // retval.storageSizeMb
                retval.storageSizeMb = paramsObj.getInt("storage_size_mb");
               
                // retval.storageMode
                temp = paramsObj.getString("storage_mode");
                // "External" gives EXTERNAL_STORAGE and "internal" gives INTERNAL_STORAGE. Other
                // values give NONE.
                retval.storageMode = (StringUtils.isNotEmpty(temp) ? (temp
                        .equalsIgnoreCase("external") ? YuMeStorageMode.EXTERNAL_STORAGE
                        : (temp.equalsIgnoreCase("internal") ? YuMeStorageMode.INTERNAL_STORAGE
                                : YuMeStorageMode.NONE))
                        : YuMeStorageMode.NONE);
                
                // retval.autoPlayStreamingAds
                retval.autoPlayStreamingAds = paramsObj
                        .getBoolean("auto_play_streaming_ads");
            }

        } catch (JSONException jsEx) {
            jsEx.printStackTrace();
            logger.error("JSON Exception Retrieve YuMe Ad Params JSON Object.");

        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error("JSON Exception Retrieve YuMe Ad Params JSON Object.");
        }

        return retval;
    }
    
    /**
     * True when every queued entry has fetched set, and also when the list is empty. It needs
     * pendingResources to be non-null. onResourceFetched calls it only after the list has been
     * built.
     */
    private boolean allResourcesFetched() {
        boolean retval = false;
        
        for (int i = 0; i < pendingResources.size(); i++) {
            boolean fetched = ((ResourceInfo) pendingResources.get(i)).fetched;
            
            if (!fetched) {
                // Returns false at the first unfetched entry, so the rest of the list is not
                // scanned.
                return retval;
            }
        }
        
        retval = true;
        
        return retval;
    }
    
    /**
     * Shared by parseAdParams and notifyEvent. It matches "preroll", "midroll" and "postroll"
     * case-insensitively and returns NONE for null, empty or unknown input.
     */
    private static YuMeAdBlockType parseAdBlockType(String adBlockType) {
        if (StringUtils.isNotEmpty(adBlockType)) {
            if (adBlockType.equalsIgnoreCase("preroll")) {
                return YuMeAdBlockType.PREROLL;
            } else if (adBlockType.equalsIgnoreCase("midroll")) { 
                return YuMeAdBlockType.MIDROLL;
            } else if (adBlockType.equalsIgnoreCase("postroll")) { 
                return YuMeAdBlockType.POSTROLL; 
            }            
        }
        
        return YuMeAdBlockType.NONE;
    }
    
    private String buildModifiedPageUrl() {
        String retval = null;
       
           
        try {

            // build the modified page
            if (sdk != null) {
                // Both the source and the copy live in this directory, the same place the
                // downloaded resources are expected to sit.
                String resourceDir = sdk.getBspInterface().getJsSdkResourceDir();

                // build source page path
                String index = resourceDir
                        + "/index.html";

                // build modified page path
                String modified = resourceDir
                        + "/modified.html";

                logger.debug("JSSDK Resource Modified Page: " + modified);

                // parse, rewrite and copy index.html to modified.html
                String line;

                BufferedReader reader = new BufferedReader(new FileReader(
                        index));
                PrintWriter writer = new PrintWriter(new File(modified));

                while ((line = reader.readLine()) != null) {
                    // Exact string match with no trimming. An indented "  </body>" line is copied
                    // unchanged and gets no script tags.
                    boolean match = "</body>".equals(line);
                    if (match) {
                        // rewrite lines to load all config.monetizationFiles
                        if (this.jsSdkConfig.monetizationFiles != null) {
                            for (int i = 0; i < this.jsSdkConfig.monetizationFiles
                                    .size(); i++) {

                                Uri.Builder builder = Uri
                                        .parse(
                                                "file://"
                                                        + resourceDir)
                                        .buildUpon();
                                builder.appendPath(this.jsSdkConfig.monetizationFiles
                                        .get(i));

                                // The src value is written without quotes around it.
                                String js = "<script type=\"text/javascript\" src="
                                        + builder.build().toString()
                                        + "></script>";

                                writer.println((js + " </body>"));
                            }
                        }
                    } else {
                        writer.println(line);
                    }

                }

                // The reader and writer are closed only on this success path. If an exception is
                // thrown, the catch below is reached without closing them.
                reader.close();
                writer.flush();
                writer.close();

            } else {
                logger.error("YuMe SDK Not Initialized");
            }
        } catch (Exception ex) {
            // Any failure while rewriting is only printed. The URL below is still built, so a
            // caller can receive the URL of a page that was not written.
            ex.printStackTrace();           
        }        
        
        // Builds the returned URL separately from the rewrite. It is null only when the provider
        // is missing or the directory lookup throws.
        try {
            if (sdk == null) {
                logger.error("YuMe SDK Not Initialized");
            }
            else {
                Uri.Builder builder = Uri.parse(
                        "file://" + sdk.getBspInterface().getJsSdkResourceDir()).buildUpon();
                builder.appendPath("modified.html");
                retval = builder.build().toString();    
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            retval = null;
        }
        
        return retval;
    }
    
    /**
     * Shows the JS SDK page. It needs an activity context, and without one it only logs. The
     * WebView, player and bridge are created only when the WebView is null, so repeated loads
     * reuse them. If no page URL can be built, all three are dropped, downloads are aborted and
     * init is reported as failed.
     */
    private void loadInInternalBrowser() {
        Context context = sdk.getActivityContext();
        
        if (context == null) {
            logger.error("loadJSSDKInInternalBrowser(): Invalid Activity Context.");
        }
        else {          
            // Called before any WebView is created or loaded, on every load attempt.
            sdk.prepareWebViewLoad();
            
            if (webView == null) {
                webView = new YuMeWebViewHandler(context);
                webPlayer = new YuMeWebPlayer();
                // The WebView fills its RelativeLayout parent in both directions.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                webView.setLayoutParams(lp);
                // Routes WebView messages to the player's handler, which is why the player is
                // created together with the WebView.
                webView.setHandler(webPlayer.handler);
            }
            
            if (bridgeHandler == null) {
                // Created after the WebView so it binds to the instance that is about to load the
                // page. It also receives this object for the JS-to-native callbacks.
                bridgeHandler = new YuMeJSSDKBridgeHandler(webView,
                        this, sdk);
            }
            
            String url = buildModifiedPageUrl();
            if (url != null) {
                // The bridge is passed with the page so the JS side can reach native code once
                // loaded. notifyJsSdkPageLoaded reports completion later.
                webView.loadMainPage(url, bridgeHandler);
            }
            else {
                webView = null;
                webPlayer = null;
                bridgeHandler = null;
                
                sdk.getResourceDownloader().abortDownloads();
                // The failure is reported through the same onInitStatus path used for download
                // failures.
                sdk.onInitStatus(false, "JS SDK Page Load Failed...");
            }
        }
               
    }
    
    /**
     * Collects device details for the JS SDK. A YuMeBSPException from the calendar check alone is
     * tolerated and leaves calendar support false. Any other exception discards the whole object,
     * and the caller then sends it as null.
     */
    private JSONObject buildCustomParamsJson() {
        JSONObject customParamsObj = null;
        try {
            customParamsObj = new JSONObject();
            
            // Device Information
            boolean supportCalendar = false;
            try {
                supportCalendar = sdk.getBspInterface().isCalendarSupported();
            } catch (YuMeBSPException ex) {
                ex.printStackTrace();
            }
            customParamsObj.put("native_sdk_version", SdkVersion.getVersion());
            customParamsObj.put("js_sdk_version",
                    this.jsSdkConfig.sdkVersion);

            // TABLET is sent as "tablet" and TELEVISION as "conn_tv". Every other device type is
            // reported as "phone".
            YuMeDeviceType devType = sdk.getBspInterface().getDeviceType();
            customParamsObj
                    .put("device_type",
                            (devType == YuMeDeviceType.TABLET ? "tablet"
                            : (devType == YuMeDeviceType.TELEVISION ? "conn_tv"
                                    : "phone")));

            // Always sent as an empty string, so the key exists without carrying a value.
            customParamsObj.put("device_dpi", "");

            customParamsObj.put("active_connection_type", sdk
                    .getBspInterface().getActiveConnectionType().toString());
            customParamsObj.put("yume_user_agent", sdk.getBspInterface().getUserAgent());
            customParamsObj.put("call_support", sdk.getBspInterface().isCallSupported());
            customParamsObj.put("calendar_support", supportCalendar);

        } catch (JSONException jsEx) {
            customParamsObj = null;
            jsEx.printStackTrace();
            logger.error("JSON Exception creating Custom Params JSON Object.");
            
        }
        catch (Exception ex) {
            customParamsObj = null;
            ex.printStackTrace();
            logger.error("JSON Exception creating Custom Params JSON Object.");
        }
        
        logger.debug("Final Custom Params JSON body created :" + customParamsObj);

        return customParamsObj;
    }

    /**
     * Null unless prefetch-mode params have been received through notifyAdParams.
     */
    @Override
    public YuMeJSSDKAssetHandlerInterfaceImpl getAssetHandler() {
        return assetHandler;
    }
    
    /**
     * Forwards an operation result to the JS side. A bridge exception is printed and not passed
     * on.
     */
    @Override
    public void relayToBridge(String eventName, String status, String adBlockType) {
        try {
            bridgeHandler.notifyOperationStatus(eventName,
                    status, adBlockType);
        } catch (YuMeJSSDKBridgeHandlerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Downloader callback for each queued URL. On success it flags the first entry whose URL
     * matches, ignoring case, and a URL that matches no entry changes nothing. Once every entry is
     * flagged, it saves the config versions, drops the list and loads the page. On any failure it
     * aborts all remaining downloads, drops the list and reports init failure.
     */
    @Override
    public void onResourceFetched(String resourceUrl, boolean resourceOK) {
              
        if (resourceOK) {
            // update resource fetched bit
            for (int i = 0; i < pendingResources.size(); i++) {
                ResourceInfo res = (ResourceInfo) pendingResources
                        .get(i);
                if (resourceUrl.equalsIgnoreCase(res.url)) {
                    logger.info("JS SDK Resource Fetched: "
                            + StringUtils
                                    .getFileName(resourceUrl));
                    res.fetched = true; // set fetched to true
                    break;
                }
            }
            
            // Versions are stored only after every file has arrived. A partial download therefore
            // leaves the preferences unchanged, so the next initialize sees a mismatch and
            // downloads again.
            if (allResourcesFetched()) {
                // store version info in preferences
                logger.info(
                        "Setting JS SDK Version In Preferences..");
                SharedPreferences prefs;
                SharedPreferences.Editor editor;
                Context context;

                String mainPageVersion = jsSdkConfig.mainPageVersion;
                String sdkVersion = jsSdkConfig.sdkVersion;

                if (sdk != null) {
                    context = sdk.getAppContext();
                    if (context != null) {
                        prefs = context
                                .getSharedPreferences(
                                        "YuMeJSSDKPreferences",
                                        Activity.MODE_PRIVATE);
                        editor = prefs.edit();

                        editor.putString("mainPageVersion",
                                mainPageVersion);
                        editor.putString("sdkVersion", sdkVersion);

                        // commit writes synchronously, so the stored versions are in place before
                        // the page load starts.
                        editor.commit();
                    }
                }

                // Done before loading so no bookkeeping is left from this cycle.
                clearResources();

                loadInInternalBrowser();

                logger.info("All JS SDK Resources Fetched, "
                        + "Attempting to load JS SDK in Internal Browser...");
            }

        } else {
            sdk.getResourceDownloader().abortDownloads();
            clearResources();
            
            sdk.onInitStatus(false, "JS SDK Resources Fetching Failed, Abort Downloads...");
        }
    }

    /**
     * Stores the config and decides between loading the cached page now or downloading first. A
     * null config returns false. On a version match it loads at once. On a mismatch it clears the
     * cache, queues main-page, SDK and monetization files in that order and starts their
     * downloads. It returns true while they run, and the page then loads from onResourceFetched.
     */
    @Override
    public boolean initialize(JSSDKConfig config) {        
        if (config != null) {
         // store the config object
            this.jsSdkConfig = config;
            
            String mainPageVersion = this.jsSdkConfig.mainPageVersion;
            String sdkVersion = this.jsSdkConfig.sdkVersion;

            // check if resource files need to be fetched
            // check version information stored in preferences
            SharedPreferences prefs = null;
            // With no provider or app context, prefs stays null, which forces a mismatch and a
            // fresh download.
            Context context = (sdk == null) ? null : sdk.getAppContext();
            if (context != null) {
                SharedPreferences temp = context
                        .getSharedPreferences(
                                "YuMeJSSDKPreferences",
                                Activity.MODE_PRIVATE);
                // Both keys must be present. A preference file holding only one key counts as
                // having no stored version.
                if (temp.contains("mainPageVersion")
                        && temp.contains("sdkVersion"))
                    prefs = temp;
            }

            boolean versionMatch = false;
            if (prefs != null) {
                // retrieve the version values stored in prefs
                String mainPageVersionInPrefs = prefs.getString(
                        "mainPageVersion", "");
                String sdkVersionInPrefs = prefs.getString(
                        "sdkVersion", "");

                // compare with config object values
                if (mainPageVersionInPrefs
                        .equalsIgnoreCase(mainPageVersion)
                        && sdkVersionInPrefs
                                .equalsIgnoreCase(sdkVersion)) {
                    versionMatch = true;
                    logger.info(
                            "JS SDK Version In Preferences Match..");
                }
            }

            if (!versionMatch) {

                try {
                    // clear previous cached resources
                    sdk.getBspInterface().clearJsSdkResources();
                } catch (YuMeBSPException ex) {
                    ex.printStackTrace();
                    sdk.onInitStatus(false, "JS SDK Resources Clear Failed...");
                    return false;
                }

                // fetch new resources
                if (this.jsSdkConfig.mainPageFiles != null) {

                    for (int i = 0; i < this.jsSdkConfig.mainPageFiles
                            .size(); i++) {
                        addResource(this.jsSdkConfig.mainPageFiles
                                .get(i));
                    }
                }
                
                if (this.jsSdkConfig.sdkFiles != null)
                    for (int i = 0; i < this.jsSdkConfig.sdkFiles.size(); i++) {
                        addResource(this.jsSdkConfig.sdkFiles.get(i));
                    }
                if (this.jsSdkConfig.monetizationFiles != null)
                    for (int i = 0; i < this.jsSdkConfig.monetizationFiles.size(); i++) {
                        addResource(this.jsSdkConfig.monetizationFiles.get(i));
                    }
                
                // Guards against a null list, which happens when no file names were configured at
                // all.
                for (int i = 0; pendingResources != null && i < pendingResources.size(); i++) {
                    try {
                        // The download result arrives asynchronously through onResourceFetched,
                        // matched on this exact URL string.
                        sdk.getResourceDownloader().download(((ResourceInfo) pendingResources.get(i)).url);

                    } catch (YuMeBSPException ex) {
                        ex.printStackTrace();

                        // A single failing download request cancels every download already started
                        // and fails init.
                        sdk.getResourceDownloader().abortDownloads();
                        clearResources();
                        sdk.onInitStatus(false, "JS SDK Resources Fetching Failed, Abort Downloads...");

                        // Returns before the remaining URLs are requested.
                        return false;
                    }
                }
                
            }
            else {
                // load in WebView
                loadInInternalBrowser();
                
                return true;
            }
            
            return true;
        }
        
        return false;
    }

    /**
     * Sends the combined ad-params and device JSON to the JS SDK's init. It returns false only
     * when the bridge throws, and a null JSON string is still passed through.
     */
    @Override
    public boolean sendAdParams(YuMeAdParams adParams) {        
        try {
            String adParamsJson = buildSdkParamsJson(adParams);            
            bridgeHandler.init(adParamsJson);
            
            return true;
            
        } catch (YuMeJSSDKBridgeHandlerException ex) {
            ex.printStackTrace();
        }
        
        return false;
    }

    /**
     * Forwards the asset result string to the JS side as asset completion.
     */
    @Override
    public boolean sendToJs(String assets) {        
        try {
            bridgeHandler.getAssetsComplete(assets);
            
            return true;
        } catch (YuMeJSSDKBridgeHandlerException ex) {
            ex.printStackTrace();
        }
        
        return false;
    }

    /**
     * Builds a fresh ad request for the params' slot. It flags the request as prefetch when the
     * usage mode is PREFETCH_MODE and sends it with the request context. A null context is sent as
     * an empty string.
     */
    @Override
    public boolean sendAdRequest(String context, YuMeAdParams adParams) {        
        try {
            JSONFramer jsonFramer = new JSONFramer(sdk);
            
            boolean isPrefetchContext = adParams.sdkUsageMode == YuMeSdkUsageMode.PREFETCH_MODE;
            JSONObject adRequestJsonObj = jsonFramer.buildRequest(adParams.adSlot,
                    isPrefetchContext);

            String adRequest = (adRequestJsonObj != null) ? adRequestJsonObj.toString() : null;
            if (context == null) {
                context = "";
            }
            
            bridgeHandler.showAd(context, adRequest);
            
            return true;            
        } catch (YuMeJSSDKBridgeHandlerException ex) {
            ex.printStackTrace();
        }
        
        return false;
    }

    /**
     * Reports an asset failure for the given event and block type to the JS side.
     */
    @Override
    public boolean sendStatusToJs(String eventName, String adBlockType) {        
        try {
            bridgeHandler.getAssetFailed(eventName, adBlockType);
            
            return true;            
        } catch (YuMeJSSDKBridgeHandlerException ex) {
            ex.printStackTrace();
        }
        
        return false;
    }

    /**
     * Receives operation results from JS and routes each one to the matching provider callback.
     * The status counts as success only for "success", in any case. For example, ("show_ad",
     * "SUCCESS", m) calls onShowAdStatus(true, m). An unknown operation name is logged and
     * otherwise ignored.
     */
    @Override
    public void notifyOperationStatus(String operation, String status,
            String message) {
        logger.debug("YuMeJSToNL_NotifyOperationStatus invoked: "
                + operation + ", " + status + ", " + message);

        if (sdk == null) {
            logger.error("YuMe SDK Not Initialized");
        }
        else {
            boolean statusBool = false;
            if (status.equalsIgnoreCase("success")) {
                statusBool = true;
            }

            if (operation.equalsIgnoreCase("init")) {
                sdk.onInitStatus(statusBool, message);
            } else if (operation.equalsIgnoreCase("deinit")) {
                sdk.onDeInitStatus(statusBool, message);
            } else if (operation.equalsIgnoreCase("modify_params")) {
                sdk.onModifyParamsStatus(statusBool, message);
            } else if (operation.equalsIgnoreCase("set_cb_toggle")) {
                sdk.onSetControlBarToggleStatus(statusBool, message);
            } else if (operation.equalsIgnoreCase("show_ad")) {
                sdk.onShowAdStatus(statusBool, message);
            } else if (operation.equalsIgnoreCase("stop_ad")) {
                sdk.onStopAdStatus(statusBool, message);
            } else if (operation.equalsIgnoreCase("handle_event")) {
                sdk.onHandleEventStatus(statusBool, message);
            } else if (operation.equalsIgnoreCase("is_ad_available")) {
                sdk.onIsAdAvailableStatus(statusBool, message);
            } else if (operation.equalsIgnoreCase("init_ad")) {
                sdk.onInitAdStatus(statusBool, message);
            } else if (operation.equalsIgnoreCase("set_cache_enabled")) {
                sdk.onSetCacheEnabledStatus(statusBool, message);
            } else if (operation.equalsIgnoreCase("set_auto_prefetch")) {
                sdk.onSetAutoPrefetchStatus(statusBool, message);
            } else if (operation.equalsIgnoreCase("clear_cache")) {
                sdk.onClearCacheStatus(statusBool, message);
            } else if (operation.equalsIgnoreCase("pause_downloads")) {
                sdk.onPauseDownloadsStatus(statusBool, message);
            } else if (operation.equalsIgnoreCase("resume_downloads")) {
                sdk.onResumeDownloadsStatus(statusBool, message);
            } else if (operation.equalsIgnoreCase("abort_downloads")) {
                sdk.onAbortDownloadsStatus(statusBool, message);
            }
        }
    }

    /**
     * Tears down the JS session. The config is cleared and the player, bridge and asset handler
     * are dropped at once. The WebView clear is posted to the UI thread through the activity, and
     * the webView field itself is not set to null here.
     */
    @Override
    public void clearWebView() {
        jsSdkConfig = null;
        
      final YuMeJSSDKHandlerInterfaceImpl thisObj = this;

      if (sdk != null && webView != null) {
          logger.debug("Clearing WebView");
          // Clear the WebView on the UI thread
          Context context = sdk.getActivityContext();
          if (context != null) {
              // Assumes the activity context is an Activity, because runOnUiThread is needed to
              // touch the WebView from this thread.
              Activity activity = (Activity)context;
              // The runnable receives this instance rather than the WebView, and runs later on the
              // UI thread.
              activity.runOnUiThread(new ClearWebViewRunnable(thisObj));
          }
      }  
      
      webPlayer = null;
      bridgeHandler = null;
      assetHandler = null;
    }

    /**
     * Asks the JS SDK to deinit. The result arrives later through notifyOperationStatus as
     * "deinit".
     */
    @Override
    public boolean invokeJsSdkCommand() {
        try {
            bridgeHandler.deInit();
            
            return true;
        } catch (YuMeJSSDKBridgeHandlerException ex) {
            ex.printStackTrace();
        }
        
        return false;
    }

    /**
     * Forwards the computed asset size data to the JS side.
     */
    @Override
    public boolean sendDataToJs(String data) {        
        try {
            bridgeHandler.getAssetsSizeComplete(data);
            
            return true;
        } catch (YuMeJSSDKBridgeHandlerException ex) {
            ex.printStackTrace();
            
        }
        
        return false;
    }

    /**
     * Sends the JS SDK an ad-init call carrying the message (null becomes ""), a freshly built ad
     * request and the BSP readiness as a "true" or "false" string.
     */
    @Override
    public boolean sendAdParamsWithStatus(String msg, YuMeAdParams adParams) {
        try {
            JSONFramer jsonFramer = new JSONFramer(sdk);
            
            boolean isPrefetchContext = adParams.sdkUsageMode == YuMeSdkUsageMode.PREFETCH_MODE;
            JSONObject adRequestJsonObj = jsonFramer.buildRequest(adParams.adSlot,
                    isPrefetchContext);
            
            String adRequest = (adRequestJsonObj != null) ? adRequestJsonObj.toString() : null;
            String isBspServiceReady = isBspReady() ? "true" : "false";
            if (msg == null) {
                msg = "";
            }
            
            bridgeHandler.initAd(msg, adRequest, isBspServiceReady);
            
            return true;
            
        } catch (YuMeJSSDKBridgeHandlerException ex) {
            ex.printStackTrace();
        }
        
        return false;
    }

    /**
     * Converts an ad event from JS into enums and always passes it to onAdEvent when the provider
     * exists. Unknown or empty strings become NONE. For example, ("Midroll", "ad_completed",
     * "playback_success") gives MIDROLL, AD_COMPLETED and PLAYBACK_SUCCESS.
     */
    @Override
    public void notifyEvent(String adBlockType, String event, String status) {
        logger.debug("YuMeJSToNL_NotifyEvent invoked: "
                + adBlockType + ", " + event + ", " + status);
        
        if (sdk == null) {
            logger.error("YuMe SDK Not Initialized");
        }
        else {
            YuMeAdBlockType eAdBlockType = parseAdBlockType(adBlockType);
            YuMeAdEvent eEvent = YuMeAdEvent.NONE;
            YuMeAdStatus eStatus = YuMeAdStatus.NONE;

            // AdEvent
            if (StringUtils.isNotEmpty(event)) {
                if (event.equalsIgnoreCase("init_success")) {
                    eEvent = YuMeAdEvent.INIT_SUCCESS;
                } else if (event.equalsIgnoreCase("init_failed")) {
                    eEvent = YuMeAdEvent.INIT_FAILED;
                } else if (event.equalsIgnoreCase("ad_ready_to_play")) {
                    eEvent = YuMeAdEvent.AD_READY_TO_PLAY;
                } else if (event.equalsIgnoreCase("ad_not_ready")) {
                    eEvent = YuMeAdEvent.AD_NOT_READY;
                } else if (event.equalsIgnoreCase("ad_playing")) {
                    eEvent = YuMeAdEvent.AD_PLAYING;
                } else if (event.equalsIgnoreCase("ad_completed")) {
                    eEvent = YuMeAdEvent.AD_COMPLETED;
                } else if (event.equalsIgnoreCase("ad_clicked")) {
                    eEvent = YuMeAdEvent.AD_CLICKED;
                } else if (event.equalsIgnoreCase("ad_stopped")) {
                    eEvent = YuMeAdEvent.AD_STOPPED;
                }
            }

            // AdStatus
            if (StringUtils.isNotEmpty(status)) {
                if (status.equalsIgnoreCase("request_failed")) {
                    eStatus = YuMeAdStatus.REQUEST_FAILED;
                } else if (status.equalsIgnoreCase("request_timed_out")) {
                    eStatus = YuMeAdStatus.REQUEST_TIMED_OUT;
                } else if (status.equalsIgnoreCase("playback_success")) {
                    eStatus = YuMeAdStatus.PLAYBACK_SUCCESS;
                } else if (status.equalsIgnoreCase("playback_timed_out")) {
                    eStatus = YuMeAdStatus.PLAYBACK_TIMED_OUT;
                } else if (status.equalsIgnoreCase("playback_failed")) {
                    eStatus = YuMeAdStatus.PLAYBACK_FAILED;
                } else if (status.equalsIgnoreCase("playback_interrupted")) {
                    eStatus = YuMeAdStatus.PLAYBACK_INTERRUPTED;
                } else if (status.equalsIgnoreCase("cached_ad_expired")) {
                    eStatus = YuMeAdStatus.CACHED_AD_EXPIRED;
                } else if (status.equalsIgnoreCase("empty_ad_in_cache")) {
                    eStatus = YuMeAdStatus.EMPTY_AD_IN_CACHE;
                } else if (status.equalsIgnoreCase("caching_in_progress")) {
                    eStatus = YuMeAdStatus.CACHING_IN_PROGRESS;
                } else if (status.equalsIgnoreCase("caching_failed")) {
                    eStatus = YuMeAdStatus.CACHING_FAILED;
                }
            }
            
            sdk.onAdEvent(eAdBlockType, eEvent, eStatus);
        }
    }

    /**
     * Asks the JS SDK to stop the current ad. The outcome comes back as the "stop_ad" operation
     * status.
     */
    @Override
    public boolean invokeJsSdkQuery() {
        try {
            bridgeHandler.stopAd();
            
            return true;
            
        } catch (YuMeJSSDKBridgeHandlerException ex) {
            ex.printStackTrace();
        }
        
        return false;
    }

    /**
     * Passes the space-availability result back to the JS side.
     */
    @Override
    public boolean sendEventToJs(String event) {        
        try {
            bridgeHandler.checkSpaceAvailabilityComplete(event);
            
            return true;
            
        } catch (YuMeJSSDKBridgeHandlerException ex) {
            ex.printStackTrace();
        }
        
        return false;
    }

    /**
     * Receives updated ad params from JS, merges them into the provider's params and stores them
     * back. The first time the mode is PREFETCH_MODE it creates the asset handler. Later prefetch
     * updates keep the existing handler.
     */
    @Override
    public void notifyAdParams(String adParams) {
        logger.debug("YuMeJSToNL_NotifyAdParams Invoked: "
                + adParams);
        
        if (sdk == null) {
            logger.error("YuMe SDK Not Initialized");
        }
        else {
            YuMeAdParams params = parseAdParams(adParams);
            
            if (params != null) {
                sdk.setAdParams(params);
                
                if (params.sdkUsageMode.equals(YuMeSdkUsageMode.PREFETCH_MODE)
                        && assetHandler == null) {

                    assetHandler = new YuMeJSSDKAssetHandlerInterfaceImpl(
                            sdk, this);
                }
            }
        } 
    }

    /**
     * Sends an availability query to the JS side, then returns adAvailable as it stands when the
     * bridge call returns. The JS reply changes the flag only through setAdAvailabilityStatus.
     */
    @Override
    public boolean isAdAvailable() {
        try {
            bridgeHandler.isAdAvailable();
            
        } catch (YuMeJSSDKBridgeHandlerException ex) {
            ex.printStackTrace();
        }
        
        return adAvailable;
    }

    /**
     * Only "true" or "false", in any case, change the flag. Other non-empty strings leave it
     * unchanged but are still logged as the current value, and null or empty input is ignored.
     */
    @Override
    public void setAdAvailabilityStatus(String adAvailability) {        
        logger.debug("YuMeJSToNL_SetAdAvailabilityStatus Invoked: "
                + adAvailability);

        if (StringUtils.isNotEmpty(adAvailability)) {

            if (adAvailability.equalsIgnoreCase("true")) {
                adAvailable = true;
            } else if (adAvailability.equalsIgnoreCase("false")) {
                adAvailable = false;
            }
            logger.info("Setting AdAvailability Status : "
                    + adAvailable);
        }        
    }

    /**
     * JS signal that the page from loadInInternalBrowser has finished loading. It is forwarded to
     * the provider.
     */
    @Override
    public void notifyJsSdkPageLoaded() {
        logger.debug("YuMeJSToNL_JSSDKPageLoaded Invoked");
        
        if (sdk == null) {
            logger.error("YuMe SDK Not Initialized");          
        }
        else {
            sdk.onJsSdkPageLoaded();
        }
    }

    /**
     * Stores the JS download state on the asset handler. Unknown or empty strings become NONE, and
     * nothing happens outside prefetch mode.
     */
    @Override
    public void setDownloadStatus(String downloadStatus) {        
        logger.debug("YuMeJSToNL_SetDownloadStatus Invoked: "
                + downloadStatus);
        if (assetHandler != null) {

            YuMeDownloadStatus status = YuMeDownloadStatus.NONE;

            if (StringUtils.isNotEmpty(downloadStatus)) {
                if (downloadStatus
                        .equalsIgnoreCase("downloads_in_progress"))
                    status = YuMeDownloadStatus.DOWNLOADS_IN_PROGRESS;
                else if (downloadStatus
                        .equalsIgnoreCase("downloads_not_in_progress"))
                    status = YuMeDownloadStatus.DOWNLOADS_NOT_IN_PROGRESS;
                else if (downloadStatus
                        .equalsIgnoreCase("downloads_paused"))
                    status = YuMeDownloadStatus.DOWNLOADS_PAUSED;
            }

            assetHandler.downloadStatus = status;
            logger.info("Setting Download Status to: "
                    + assetHandler.downloadStatus.toString().toUpperCase());
        }        
    }

    /**
     * Forwards a JS prefetch request to the provider. A YuMeException is printed and not reported
     * back to JS.
     */
    @Override
    public void initiatePrefetch() {
        logger.debug("YuMeJSToNL_InitiatePrefetch Invoked");
        if (sdk != null) {
            try {
                sdk.initiatePrefetch();
                
            } catch (YuMeException e) {
                e.printStackTrace();
            }
        }        
    }



    /**
     * Applies the ad's orientation to the host activity. "portrait" and "landscape", in any case,
     * force those orientations. Any other value, such as "sensor", gives -1, which removes an
     * orientation forced earlier.
     */
    @Override
    public void setAdOrientation(String adOrientation) {
        logger.debug("YuMeJSToNL_SetAdOrientation Invoked: "
                + adOrientation);
        
        if (sdk != null) {
            Context context = sdk.getActivityContext();
            
            if (context != null) {
                Activity activity = (Activity) context;
                
                if (activity != null) {
                    // unspecified unless portrait or landscape is requested
                    int orientation = -1;
                    if (adOrientation.equalsIgnoreCase("portrait")) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    } else if (adOrientation
                            .equalsIgnoreCase("landscape")) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    }
                    
                    activity.setRequestedOrientation(orientation);
                }
            }
        }          
    }

    /**
     * The following asset methods only delegate to the asset handler and do nothing when no
     * prefetch handler exists.
     */
    @Override
    public void clearCache() {
        logger.debug("YuMeJSToNL_ClearCache Invoked");
        
        if (assetHandler != null) {
            assetHandler.clearCache();
        }
    }

    @Override
    public void setAllDownloadsCompleted(String allDownloadsCompleted) {
        logger.debug("YuMeJSToNL_SetAllDownloadsCompleted Invoked: "
                + allDownloadsCompleted);
        
        if (assetHandler != null) {
            // Boolean.parseBoolean is true only for "true", ignoring case. Null or any other text
            // gives false.
            assetHandler.allDownloadsCompleted = Boolean
                    .parseBoolean(allDownloadsCompleted);
            logger.info("***** Setting All Downloads Completed to: "
                    + assetHandler.allDownloadsCompleted + " *****");
        }
    }

    @Override
    public void pauseDownload() {
        logger.debug("YuMeJSToNL_PauseDownload Invoked");
        
        if (assetHandler != null) {
            assetHandler.pauseDownload();
        }
    }

    @Override
    public void getAssets(String adblocktype) {
        logger.debug("YuMeJSToNL_GetAssets Invoked");
        
        if (assetHandler != null) {
            assetHandler.getAssets(adblocktype);
        }
    }

    @Override
    public void resumeDownload() {
        logger.debug("YuMeJSToNL_ResumeDownload Invoked");
        
        if (assetHandler != null) {
            assetHandler.resumeDownload();
        }
    }

    @Override
    public void getAssetsSize(String adblocktype) {
        logger.debug("YuMeJSToNL_GetAssetsSize Invoked");
        
        if (assetHandler != null) {
            assetHandler.getAssetsSize(adblocktype);
        }
    }

    @Override
    public void abortDownload() {
        logger.debug("YuMeJSToNL_AbortDownload Invoked");
        
        if (assetHandler != null) {           
            assetHandler.abortDownload();            
        }        
    }

    /**
     * The asset size string is passed through unparsed. Both exception types from the asset
     * handler are only printed, so JS receives no failure reply from here.
     */
    @Override
    public void checkSpaceAvailability(String assetSize) {
        logger.debug("YuMeJSToNL_CheckSpaceAvailability Invoked: "
                + assetSize);
        
        if (assetHandler != null) {
            try {
                assetHandler.checkSpaceAvailability(assetSize);
            } catch (YuMeJSSDKAssetHandlerException ex) {
                ex.printStackTrace();
            } catch (YuMeJSSDKHandlerException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the ad request from the provider's current params and its request context holder,
     * then sends it with the given asset size back to JS. A null context becomes an empty string.
     */
    @Override
    public void getUpdatedRequestInfo(String assetSize) {
        logger.debug("YuMeJSToNL_GetUpdatedReqInfoWithCntxtData Invoked: "
                + assetSize);
        
        try {

            if (sdk != null) {
                YuMeAdParams adParams = sdk.getAdParams();
                String context = sdk.getRequestContextHolder().getContext();
                
                JSONFramer jsonFramer = new JSONFramer(sdk);
                
                // The prefetch flag is derived from the stored usage mode, the same rule used by
                // sendAdRequest and sendAdParamsWithStatus.
                boolean isPrefetchContext = adParams.sdkUsageMode == YuMeSdkUsageMode.PREFETCH_MODE;
                JSONObject adRequestJsonObj = jsonFramer.buildRequest(adParams.adSlot,
                        isPrefetchContext);
                
                String adRequest = (adRequestJsonObj != null) ? adRequestJsonObj.toString() : null;
                if (context == null) {
                    context = "";
                }
                
                bridgeHandler.setUpdatedReqInfoWithCntxtData(context, adRequest, assetSize);
            }
            
        } catch (YuMeJSSDKBridgeHandlerException ex) {
            ex.printStackTrace();
        }        
    }
}
