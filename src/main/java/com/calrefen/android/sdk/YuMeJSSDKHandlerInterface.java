/*
 * Declares the native-side handler contract. One group of methods receives calls coming from the
 * page, such as events, operation statuses, download state, asset queries and cache control. The
 * other group pushes data, ad parameters and commands toward the page script. The names match the
 * calls the bridge makes on its handler, for example notifyEvent, setDownloadStatus and getAssets.
 */
package com.calrefen.android.sdk;

public interface YuMeJSSDKHandlerInterface
{
    YuMeJSSDKAssetHandlerInterfaceImpl getAssetHandler();

    /**
     * Passes an event name, a status and an ad block type on toward the bridge.
     */
    void relayToBridge(String eventName, String status, String adBlockType);

    void onResourceFetched(String resourceUrl, boolean resourceOK);

    boolean initialize(JSSDKConfig config);

    boolean sendAdParams(YuMeAdParams adParams);

    boolean sendToJs(String assets);

    boolean sendAdRequest(String context, YuMeAdParams adParams);

    boolean sendStatusToJs(String eventName, String adBlockType);

    void notifyOperationStatus(String operation, String status, String message);

    void clearWebView();

    boolean invokeJsSdkCommand();

    boolean sendDataToJs(String data);

    boolean sendAdParamsWithStatus(String msg, YuMeAdParams adParams);

    /**
     * The bridge passes its arguments in this order, checking the middle one as the event name
     * before forwarding.
     */
    void notifyEvent(String adBlockType, String event, String status);

    boolean invokeJsSdkQuery();

    boolean sendEventToJs(String event);

    void notifyAdParams(String adParams);

    boolean isAdAvailable();

    void setAdAvailabilityStatus(String adAvailability);

    void notifyJsSdkPageLoaded();

    void setDownloadStatus(String downloadStatus);

    void initiatePrefetch();

    void setAdOrientation(String adOrientation);

    void clearCache();

    void setAllDownloadsCompleted(String allDownloadsCompleted);

    void pauseDownload();

    void getAssets(String adblocktype);

    void resumeDownload();

    void getAssetsSize(String adblocktype);

    void abortDownload();

    void checkSpaceAvailability(String assetSize);

    void getUpdatedRequestInfo(String assetSize);
}
