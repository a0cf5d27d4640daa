/*
 * Holds the state that the SDK's native side shares and relays between the app and the page's
 * handler. The fields are package-visible and set from outside. handler and initialized are
 * volatile, so a write on one thread is seen by reads on others. Loading the page calls
 * onJsSdkPageLoaded, which pushes the ad params through the handler; initiatePrefetch does the
 * same once init has succeeded. The on...Status callbacks log their outcome, and only onInitStatus
 * changes state: a failure clears initialized, drops and clears the handler, then posts
 * INIT_FAILED to the app through the main-thread Handler.
 */
package com.calrefen.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's state as the JS SDK handler, the bridge and JSONFramer see it: the app and its params,
 * the platform, the JS SDK's config and base URL, and the callbacks of the page's operations. Every
 * event goes on to the app on the main thread.
 */
class ActivityContextProvider
{
    /**
     * The process-wide logger instance, shared with every other class that calls
     * Logger.getInstance().
     */
    final Logger logger = Logger.getInstance();
    /**
     * Bound to the main looper, so each Runnable posted from onAdEvent runs on the app's main
     * thread, whatever thread the event came from.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * getQueryString, getViewInfo, getActivityContext and getAppContext read from this on each
     * call, so it must be set before any of them runs.
     */
    YuMeAppInterface app;
    private YuMeAdParams adParams;
    String jsSdkBaseUrl;
    JSSDKConfig config;
    AppInfo appInfo;
    YuMeBSP bsp;
    /** A platform's download service; none on a plain Android host. */
    YuMeBSPServiceHandler bspServiceHandler;
    ResourceDownloader downloader;
    /**
     * A failed init sets this to null, and onJsSdkPageLoaded and initiatePrefetch use it without a
     * check, so they need a live handler.
     */
    volatile YuMeJSSDKHandlerInterfaceImpl handler;
    /**
     * Written only by onInitStatus and read by checkInitialized.
     */
    volatile boolean initialized;
    /** The context of the last ad request: the slot it was shown in. */
    String requestContext;

    /**
     * Guards the app-facing calls: it throws unless the last init status reported success, so
     * after a failed init every guarded call throws until a later init succeeds.
     */
    void checkInitialized() throws YuMeException
    {
        if (!initialized)
        {
            throw new YuMeException("YuMe SDK Not Initialized");
        }
    }

    YuMeAdParams getAdParams()
    {
        return adParams;
    }

    void setAdParams(YuMeAdParams adParams)
    {
        this.adParams = adParams;
    }

    /**
     * Returns this same object, so a caller that asks for the view state shares every field here.
     */
    ActivityContextProvider getViewState()
    {
        return this;
    }

    String getQueryString()
    {
        return app.getQueryString();
    }

    YuMeAdViewInfo getViewInfo()
    {
        return app.getAdViewInfo();
    }

    /**
     * Returns the same object as getBsp and getBspInterface.
     */
    YuMeBSP getDeviceData()
    {
        return bsp;
    }

    YuMeBSP getBsp()
    {
        return bsp;
    }

    YuMeBSP getBspInterface()
    {
        return bsp;
    }

    Context getActivityContext()
    {
        return app.getActivityContext();
    }

    Context getAppContext()
    {
        return app.getContext();
    }

    String getSdkVersion()
    {
        return SdkVersion.getVersion();
    }

    ResourceDownloader getResourceDownloader()
    {
        return downloader;
    }

    /**
     * Returns this object as well; requestContext is read through getContext.
     */
    ActivityContextProvider getRequestContextHolder()
    {
        return this;
    }

    String getContext()
    {
        return requestContext;
    }

    void prepareWebViewLoad()
    {
        logger.info("Loading the JS SDK page");
    }

    void onJsSdkPageLoaded()
    {
        // Runs after the page has loaded and hands it whatever ad params are set now; if
        // setAdParams was never called, this passes null along.
        handler.sendAdParams(getAdParams());
    }

    void initiatePrefetch() throws YuMeException
    {
        // Throws before the handler is touched when init has not succeeded.
        checkInitialized();
        handler.sendAdParamsWithStatus("", getAdParams());
    }

    void onAdEvent(YuMeAdBlockType type, YuMeAdEvent event, YuMeAdStatus status)
    {
        // Wraps the three values in an AppEventRunnable and queues it, then returns at once; the
        // app sees events later, on the main thread, in posting order.
        mainHandler.post(new AppEventRunnable(app, type, event, status));
    }

    /** A failed init drops the page, so that the next init starts again. */
    void onInitStatus(boolean status, String message)
    {
        logStatus("init", status, message);
        // Stored on success as well as on failure, so a success after an earlier failure lets
        // checkInitialized pass again.
        initialized = status;
        if (!status)
        {
            // The field is read once into a local and nulled before the WebView is cleared, so the
            // clear acts on the same object even if the field changes meanwhile, and later reads
            // of handler see null.
            YuMeJSSDKHandlerInterfaceImpl failed = handler;
            handler = null;
            if (failed != null)
            {
                failed.clearWebView();
            }
            // The app learns of the failure by the same main-thread path as every other event; no
            // block type or status applies.
            onAdEvent(YuMeAdBlockType.NONE, YuMeAdEvent.INIT_FAILED, YuMeAdStatus.NONE);
        }
    }

    void onDeInitStatus(boolean status, String message)
    {
        logStatus("deinit", status, message);
    }

    void onModifyParamsStatus(boolean status, String message)
    {
        logStatus("modify_params", status, message);
    }

    void onSetControlBarToggleStatus(boolean status, String message)
    {
        logStatus("set_cb_toggle", status, message);
    }

    void onShowAdStatus(boolean status, String message)
    {
        logStatus("show_ad", status, message);
    }

    void onStopAdStatus(boolean status, String message)
    {
        logStatus("stop_ad", status, message);
    }

    void onHandleEventStatus(boolean status, String message)
    {
        logStatus("handle_event", status, message);
    }

    void onIsAdAvailableStatus(boolean status, String message)
    {
        logStatus("is_ad_available", status, message);
    }

    void onInitAdStatus(boolean status, String message)
    {
        logStatus("init_ad", status, message);
    }

    void onSetCacheEnabledStatus(boolean status, String message)
    {
        logStatus("set_cache_enabled", status, message);
    }

    void onSetAutoPrefetchStatus(boolean status, String message)
    {
        logStatus("set_auto_prefetch", status, message);
    }

    void onClearCacheStatus(boolean status, String message)
    {
        logStatus("clear_cache", status, message);
    }

    void onPauseDownloadsStatus(boolean status, String message)
    {
        logStatus("pause_downloads", status, message);
    }

    void onResumeDownloadsStatus(boolean status, String message)
    {
        logStatus("resume_downloads", status, message);
    }

    void onAbortDownloadsStatus(boolean status, String message)
    {
        logStatus("abort_downloads", status, message);
    }

    /**
     * Shared by every status callback: success goes to the info log and failure to the error log,
     * e.g. ("init", false, "timeout") logs "init failed timeout".
     */
    private void logStatus(String operation, boolean status, String message)
    {
        if (status)
        {
            logger.info(operation + " succeeded " + message);
        }
        else
        {
            logger.error(operation + " failed " + message);
        }
    }
}
