/*
 * Connects the page script running in the ad web view with native code, in both directions. The
 * page calls the @JavascriptInterface methods on this object. Each one logs the call and returns
 * early if no handler interface is set. Otherwise it forwards the call to handlerInterface, or
 * handles it natively: calendar events, phone calls, opening URLs and storing pictures. In the
 * other direction, the public methods build a script call string with single-quoted arguments and
 * hand it to webView.injectJavascript. Two pieces of state are shared: a show-ad timeout timer,
 * started by showAd and stopped by stopAd, deInit, some page events or its own firing, and an
 * in-app browser dialog that showUrlInDialog opens and that ad completion or stop closes.
 */
package com.calrefen.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page-invoked methods run on a WebView background thread rather than the UI thread, which is why
 * anything that touches activities or dialogs is posted with runOnUiThread.
 */
public class YuMeJSSDKBridgeHandler
{
    /**
     * Every script call built by this class is injected through this view. The constructor rejects
     * null, so it is never null.
     */
    public final YuMeWebViewHandler webView;

    /**
     * Only webView is validated. A null handlerInterface leaves every page-invoked method, apart
     * from console logging, logging "Not Initialized" and doing nothing else.
     */
    public YuMeJSSDKBridgeHandler(YuMeWebViewHandler webView, YuMeJSSDKHandlerInterfaceImpl handlerInterface, ActivityContextProvider ctxProvider)
    {
        if (webView == null)
        {
            throw new IllegalArgumentException("webView null");
        }
        else
        {
            this.webView = webView;
            this.handlerInterface = handlerInterface;
            activityProvider = ctxProvider;
            return;
        }
    }

    /**
     * Like most page-invoked methods here, this only forwards to handlerInterface once the null
     * check passes.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void YuMeNL_AbortDownloads()
    {
        logger.debug("YuMeNL_AbortDownload Invoked");
        if (handlerInterface == null)
        {
            logger.error("YuMe SDK Not Initialized");
        } else
        {
            handlerInterface.abortDownload();
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void YuMeNL_AddCalendarEvent(String s)
    {
        logger.debug((new StringBuilder("YuMeNL_AddCalendarEvent Invoked: ")).append(s).toString());
        if (handlerInterface == null)
        {
            logger.error("YuMe SDK Not Initialized");
        } else
        {
            // The parameter is reused as the operation name, so the payload is ignored and the
            // page always receives a failed status for this operation.
            s = "add_calendar_event";
            notifyOperationStatus(s, "failed", "Calendar Not Supported");
        }
    }

    /**
     * Turns a JSON object with optional start, end, description, summary and location keys into a
     * calendar insert intent. Missing keys are simply left out of the intent.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void YuMeNL_AddMRAIDCalendarEvent(String s)
        throws ParseException
    {
        logger.debug((new StringBuilder("YuMeNL_AddMRAIDCalendarEvent Invoked: ")).append(s).toString());
        if (handlerInterface == null)
        {
            logger.error("YuMe SDK Not Initialized");
        } else
        {
            // An Activity is required because the intent is started from its UI thread. The cast
            // further down assumes the provider returns an Activity.
            Context context = activityProvider.getActivityContext();
            if (context == null)
            {
                logger.error("YuMeNL_AddMRAIDCalendarEvent(): Invalid Activity Context.");
            } else
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(s);
                    // Parses minute-precision timestamps with a numeric zone offset. Text that
                    // doesn't match the pattern raises ParseException, which the catch below
                    // handles.
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");
                    Intent intent = new Intent("android.intent.action.EDIT");
                    intent.setType("vnd.android.cursor.item/event");
                    if (jsonObject.has("start"))
                    {
                        // The calendar extras take epoch milliseconds, so the parsed Date is
                        // converted with getTime.
                        intent.putExtra("beginTime", dateFormat.parse(jsonObject.getString("start")).getTime());
                    }
                    if (jsonObject.has("end"))
                    {
                        intent.putExtra("endTime", dateFormat.parse(jsonObject.getString("end")).getTime());
                    }
                    if (jsonObject.has("description"))
                    {
                        // The JSON description becomes the event title, and the JSON summary
                        // becomes the event description.
                        intent.putExtra("title", jsonObject.getString("description"));
                    }
                    if (jsonObject.has("summary"))
                    {
                        intent.putExtra("description", jsonObject.getString("summary"));
                    }
                    if (jsonObject.has("location"))
                    {
                        intent.putExtra("eventLocation", jsonObject.getString("location"));
                    }
                    ((Activity) context).runOnUiThread(new CalendarIntentStarter(this, intent, context));
                    // Success is reported as soon as the starter is posted to the UI thread,
                    // before the calendar activity actually opens.
                    notifyOperationStatus("add_mraid_calendar_event", "success", "");
                }
                catch (JSONException | ParseException jsonexception)
                {
                    // Malformed JSON and unparsable dates both end here, and the page receives a
                    // failed status with an empty message.
                    logger.error((new StringBuilder("Parsing Calendar JSON failed with error: ")).append(jsonexception.getMessage()).toString());
                    notifyOperationStatus("add_mraid_calendar_event", "failed", "");
                }
            }
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void YuMeNL_CheckSpaceAvailability(String s)
    {
        logger.debug((new StringBuilder("YuMeNL_CheckSpaceAvailability Invoked: ")).append(s).toString());
        if (handlerInterface == null)
        {
            logger.error("YuMe SDK Not Initialized");
        } else
        {
            // The raw page string is passed through unchanged; the handler does any parsing.
            handlerInterface.checkSpaceAvailability(s);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void YuMeNL_ClearCache()
    {
        logger.debug("YuMeNL_ClearCache Invoked");
        if (handlerInterface == null)
        {
            logger.error("YuMe SDK Not Initialized");
        } else
        {
            handlerInterface.clearCache();
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void YuMeNL_ConsoleLog(String s)
    {
        // Has no handler check, so page console output is logged even before the handler is set.
        logger.debug((new StringBuilder("YuMeNL_ConsoleLog Invoked: ")).append(s).toString());
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void YuMeNL_GetAssets(String s)
    {
        logger.debug((new StringBuilder("YuMeNL_GetAssets Invoked: ")).append(s).toString());
        if (handlerInterface == null)
        {
            logger.error("YuMe SDK Not Initialized");
        } else
        {
            handlerInterface.getAssets(s);
        }
    }

    @JavascriptInterface
    public void YuMeNL_GetAssetsSize(String s)
    {
        logger.debug((new StringBuilder("YuMeNL_GetAssetsSize Invoked: ")).append(s).toString());
        if (handlerInterface == null)
        {
            logger.error("YuMe SDK Not Initialized");
        } else
        {
            handlerInterface.getAssetsSize(s);
        }
    }

    @JavascriptInterface
    public void YuMeNL_GetUpdatedReqInfoWithCntxtData(String s)
    {
        logger.debug((new StringBuilder("YuMeNL_GetUpdatedReqInfoWithCntxtData Invoked: ")).append(s).toString());
        if (handlerInterface == null)
        {
            logger.error("YuMe SDK Not Initialized");
        } else
        {
            handlerInterface.getUpdatedRequestInfo(s);
        }
    }

    @JavascriptInterface
    public void YuMeNL_InitiatePrefetch()
    {
        logger.debug("YuMeNL_InitiatePrefetch Invoked");
        if (handlerInterface == null)
        {
            logger.error("YuMe SDK Not Initialized");
        } else
        {
            handlerInterface.initiatePrefetch();
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void YuMeNL_JSSDKPageLoaded()
    {
        logger.debug("YuMeNL_JSSDKPageLoaded Invoked");
        if (handlerInterface == null)
        {
            logger.error("YuMe SDK Not Initialized");
        } else
        {
            // Tells the handler the page script has finished loading.
            handlerInterface.notifyJsSdkPageLoaded();
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void YuMeNL_MakeCall(String s)
    {
        logger.debug((new StringBuilder("YuMeNL_MakeCall Invoked: ")).append(s).toString());
        if (handlerInterface == null)
        {
            logger.error("YuMe SDK Not Initialized");
        } else
        {
            boolean callSupported;
            try
            {
                // Support for calls comes from the platform helper. If that lookup throws, the
                // page is told the call failed and the flag is forced to false.
                callSupported = activityProvider.getBsp().isCallSupported();
            }
            catch (YuMeBSPException yumebspexception)
            {
                yumebspexception.printStackTrace();
                notifyOperationStatus("make_call", "failed", "");
                callSupported = false;
            }
            if (!callSupported)
            {
                logger.debug("Call Action Not Supported by Native SDK");
                notifyOperationStatus("make_call", "failed", "");
            } else
            if (s != null && activityProvider != null)
            {
                try
                {
                    // The number is appended raw, so "12345" becomes "tel:12345".
                    String telUri = (new StringBuilder("tel:")).append(s).toString();
                    activityProvider.getBsp().dial(telUri);
                    notifyOperationStatus("make_call", "success", "");
                }
                catch (YuMeBSPException yumebspexception)
                {
                    logger.debug("Dial Call Failed");
                    yumebspexception.printStackTrace();
                    notifyOperationStatus("make_call", "failed", "");
                }
            }
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void YuMeNL_NotifyAdParams(String s)
    {
        logger.debug((new StringBuilder("YuMeNL_NotifyAdParams Invoked: ")).append(s).toString());
        if (handlerInterface == null)
        {
            logger.error("YuMe SDK Not Initialized");
        } else
        {
            handlerInterface.notifyAdParams(s);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void YuMeNL_NotifyEvent(String s, String s1, String s2)
    {
        logger.debug((new StringBuilder("YuMeNL_NotifyEvent invoked: ")).append(s).append(", ").append(s1).append(", ").append(s2).toString());
        if (handlerInterface == null)
        {
            logger.error("YuMe SDK Not Initialized");
        } else
        {
            // Each of these four events ends the wait for a shown ad, so the timeout is cancelled
            // before it can force a stop.
            if (s1.equalsIgnoreCase("ad_not_ready") || s1.equalsIgnoreCase("ad_playing") || s1.equalsIgnoreCase("ad_completed") || s1.equalsIgnoreCase("ad_stopped"))
            {
                stopShowAdTimeoutTimer();
            }
            // A completed or stopped ad also closes any open browser dialog. Local cleanup always
            // runs before the event is forwarded.
            if (s1.equalsIgnoreCase("ad_completed") || s1.equalsIgnoreCase("ad_stopped"))
            {
                dismissBrowserDialog();
            }
            handlerInterface.notifyEvent(s, s1, s2);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void YuMeNL_NotifyOperationStatus(String s, String s1, String s2)
    {
        logger.debug((new StringBuilder("YuMeNL_NotifyOperationStatus invoked: ")).append(s).append(", ").append(s1).append(", ").append(s2).toString());
        if (handlerInterface == null)
        {
            logger.error("YuMe SDK Not Initialized");
        } else
        {
            boolean flag;
            // Only a status equal to "success", ignoring case, counts as success. Any other string
            // is treated as failure.
            if (s1.equalsIgnoreCase("success"))
            {
                flag = true;
            } else
            {
                flag = false;
            }
            // A successful stop_ad or deinit closes the browser dialog.
            if (flag && (s.equalsIgnoreCase("stop_ad") || s.equalsIgnoreCase("deinit")))
            {
                dismissBrowserDialog();
            }
            // A failed show_ad cancels the pending timeout so it cannot later inject a stop.
            if (!flag && s.equalsIgnoreCase("show_ad"))
            {
                stopShowAdTimeoutTimer();
            }
            handlerInterface.notifyOperationStatus(s, s1, s2);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void YuMeNL_OpenUrl(String s)
    {
        logger.debug((new StringBuilder("YuMeNL_OpenUrl Invoked: ")).append(s).toString());
        if (handlerInterface == null)
        {
            logger.error("YuMe SDK Not Initialized");
        } else
        {
            Context context = activityProvider.getActivityContext();
            if (context == null)
            {
                logger.error("YuMeNL_OpenUrl(): Invalid Activity Context.");
            } else
            {
                ((Activity) context).runOnUiThread(new OpenUrlRunnable(this, s));
            }
        }
    }

    @JavascriptInterface
    public void YuMeNL_PauseDownloads()
    {
        logger.debug("YuMeNL_PauseDownload Invoked");
        if (handlerInterface == null)
        {
            logger.error("YuMe SDK Not Initialized");
        } else
        {
            handlerInterface.pauseDownload();
        }
    }

    @JavascriptInterface
    public void YuMeNL_PlayVideo()
    {
        logger.debug((new StringBuilder("YuMeNL_PlayVideo Invoked: ")).toString());
        if (handlerInterface == null)
        {
            logger.error("YuMe SDK Not Initialized");
        } else
        {
            // Not forwarded to the handler. The call is echoed back into the page as a script
            // invocation.
            webView.injectJavascript("YuMeJSSDK_PlayVideo()");
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void YuMeNL_ResumeDownloads()
    {
        logger.debug("YuMeNL_ResumeDownload Invoked");
        if (handlerInterface == null)
        {
            logger.error("YuMe SDK Not Initialized");
        } else
        {
            handlerInterface.resumeDownload();
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void YuMeNL_SetAdAvailabilityStatus(String s)
    {
        logger.debug((new StringBuilder("YuMeNL_SetAdAvailabilityStatus Invoked: ")).append(s).toString());
        if (handlerInterface == null)
        {
            logger.error("YuMe SDK Not Initialized");
        } else
        {
            handlerInterface.setAdAvailabilityStatus(s);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void YuMeNL_SetAdOrientation(String s)
    {
        logger.debug((new StringBuilder("YuMeNL_SetAdOrientation Invoked: ")).append(s).toString());
        if (handlerInterface == null)
        {
            logger.error("YuMe SDK Not Initialized");
        } else
        {
            handlerInterface.setAdOrientation(s);
        }
    }

    @JavascriptInterface
    public void YuMeNL_SetAllDownloadsCompleted(String s)
    {
        logger.debug((new StringBuilder("YuMeNL_SetAllDownloadsCompleted Invoked: ")).append(s).toString());
        if (handlerInterface == null)
        {
            logger.error("YuMe SDK Not Initialized");
        } else
        {
            handlerInterface.setAllDownloadsCompleted(s);
        }
    }

    @JavascriptInterface
    public void YuMeNL_SetDownloadStatus(String s)
    {
        logger.debug((new StringBuilder("YuMeNL_SetDownloadStatus Invoked: ")).append(s).toString());
        if (handlerInterface == null)
        {
            logger.error("YuMe SDK Not Initialized");
        } else
        {
            handlerInterface.setDownloadStatus(s);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void YuMeNL_StorePicture(String s)
    {
        logger.debug((new StringBuilder("YuMeNL_StorePicture Invoked: ")).append(s).toString());
        if (handlerInterface == null)
        {
            logger.error("YuMe SDK Not Initialized");
        } else
        {
            Context context = activityProvider.getActivityContext();
            if (context == null)
            {
                logger.error("YuMeNL_StorePicture(): Invalid Activity Context.");
            } else
            {
                // The user agent is resolved once and cached in the field. The WebView default is
                // tried first, then a fallback of the form "YuMeAdWidget/<sdk version> (Android)".
                if (TextUtils.isEmpty(userAgent))
                {
                    userAgent = WebSettings.getDefaultUserAgent(context);
                    if (TextUtils.isEmpty(userAgent))
                    {
                        userAgent = (new StringBuilder("YuMeAdWidget/")).append(activityProvider.getSdkVersion()).append(" (Android)").toString();
                    }
                }
                // The image URL, the user agent and a callback that keeps the URL and context are
                // passed to ImageRequest.load.
                ImageRequest.load(s, userAgent, new PictureStoreCallback(this, s, context));
            }
        }
    }

    /**
     * The field is cleared even when the dialog is not showing, so the next showUrlInDialog builds
     * a fresh dialog.
     */
    private void dismissBrowserDialog()
    {
        if (browserDialog != null)
        {
            if (browserDialog != null && browserDialog.isShowing())
            {
                browserDialog.dismiss();
            }
            browserDialog = null;
        }
    }

    /**
     * The timer is touched from page threads, caller threads and the Timer's own thread.
     * Synchronizing with startShowAdTimeoutTimer makes the null check, the cancel and the clear
     * happen together.
     */
    private synchronized void stopShowAdTimeoutTimer()
    {
        if (showAdTimer != null)
        {
            logger.debug("YuMeJSSDK_ShowAd(): StopShowAdTimeoutTimer Invoked");
            showAdTimer.cancel();
            showAdTimer = null;
        }
    }

    /**
     * Escapes a payload for a single-quoted script string, so the page reads it unchanged.
     */
    private static String quote(String s)
    {
        // Backslashes are escaped before quotes so that the backslash added in front of a quote is
        // not doubled. For example, a'b\c becomes a\'b\\c. A null input returns null, which
        // StringBuilder appends as the text "null".
        return s == null ? null : s.replace("\\", "\\\\").replace("'", "\\'");
    }

    public void deInit()
    {
        // The timer is stopped before the deinit script, so a pending timeout cannot inject a stop
        // afterwards.
        stopShowAdTimeoutTimer();
        webView.injectJavascript("YuMeJSSDK_DeInit()");
    }

    public void init(String s)
    {
        // The argument is wrapped in single quotes after escaping. For example, a'b is sent as
        // Init('a\'b') inside the page call.
        s = (new StringBuilder("YuMeJSSDK_Init('")).append(quote(s)).append("')").toString();
        webView.injectJavascript(s);
    }

    public void showAd(String s, String s1)
    {
        // The timer is started before injecting, so it covers the page's whole response. While a
        // timeout is already pending, a second call does not restart it.
        startShowAdTimeoutTimer();
        s = (new StringBuilder("YuMeJSSDK_ShowAd('")).append(quote(s)).append("', '").append(quote(s1)).append("')").toString();
        webView.injectJavascript(s);
    }

    public void notifyOperationStatus(String s, String s1, String s2)
    {
        // The bridge also uses this to report its own native operations, such as calendar, call
        // and open_url, back to the page.
        s = (new StringBuilder("YuMeJSSDK_NotifyOperationStatus('")).append(quote(s)).append("', '").append(quote(s1)).append("', '").append(quote(s2)).append("')").toString();
        webView.injectJavascript(s);
    }

    final boolean canHandleIntent(Intent intent)
    {
        Context context = activityProvider.getActivityContext();
        if (context != null)
        {
            PackageManager packagemanager = context.getPackageManager();
            if (packagemanager != null)
            {
                // 0x10000 is PackageManager.MATCH_DEFAULT_ONLY
                List<ResolveInfo> list = packagemanager.queryIntentActivities(intent, 0x10000);
                if (list != null && !list.isEmpty())
                {
                    return true;
                }
            }
        }
        return false;
    }

    public void stopAd()
    {
        // Cancels the timeout before injecting the stop, so the stop is not injected a second time
        // by the timer.
        stopShowAdTimeoutTimer();
        webView.injectJavascript("YuMeJSSDK_StopAd()");
    }

    public void handleEvent(String s)
    {
        s = (new StringBuilder("YuMeJSSDK_HandleEvent('")).append(quote(s)).append("')").toString();
        webView.injectJavascript(s);
    }

    public void getAssetFailed(String s, String s1)
    {
        s = (new StringBuilder("YuMeJSSDK_GetAssetFailed('")).append(quote(s)).append("', '").append(quote(s1)).append("')").toString();
        webView.injectJavascript(s);
    }

    public void initAd(String s, String s1, String s2)
    {
        // All three arguments are escaped separately and passed as single-quoted strings in order.
        s = (new StringBuilder("YuMeJSSDK_InitAd('")).append(quote(s)).append("', '").append(quote(s1)).append("', '").append(quote(s2)).append("')").toString();
        webView.injectJavascript(s);
    }

    public void isAdAvailable()
    {
        // No arguments are passed; any answer comes back through a later page-invoked method.
        webView.injectJavascript("YuMeJSSDK_IsAdAvailable()");
    }

    public void getAssetsComplete(String s)
    {
        s = (new StringBuilder("YuMeJSSDK_GetAssetsComplete('")).append(quote(s)).append("')").toString();
        webView.injectJavascript(s);
    }

    public void setUpdatedReqInfoWithCntxtData(String s, String s1, String s2)
    {
        s = (new StringBuilder("YuMeJSSDK_SetUpdatedReqInfoWithCntxtData('")).append(quote(s)).append("', '").append(quote(s1)).append("', '").append(quote(s2)).append("')").toString();
        webView.injectJavascript(s);
    }

    public synchronized void startShowAdTimeoutTimer()
    {
        // The check for null inside the lock makes the call a no-op while a timeout is pending.
        if (showAdTimer == null)
        {
            logger.debug("YuMeJSSDK_ShowAd(): StartShowAdTimeoutTimer Invoked");
            showAdTimer = new Timer();
            // The task runs once, on the Timer's own thread, after 30000 ms (30 seconds).
            showAdTimer.schedule(new ShowAdTimeoutTask(this), 30000L);
        }
    }

    public void getAssetsSizeComplete(String s)
    {
        s = (new StringBuilder("YuMeJSSDK_GetAssetsSizeComplete('")).append(quote(s)).append("')").toString();
        webView.injectJavascript(s);
    }

    /**
     * Clears the timer first so a later showAd can start a new one. The stopAd call that follows
     * finds no timer and only injects the stop script.
     */
    final void onShowAdTimeout()
    {
        stopShowAdTimeoutTimer();
        logger.error("YuMeJSSDK_ShowAd(): Failed with Timeout");
        try
        {
            stopAd();
        }
        catch (YuMeJSSDKBridgeHandlerException yumejssdkbridgehandlerexception)
        {
            // Exceptions from the stop are printed and not rethrown, so the timer thread does not
            // die with them.
            yumejssdkbridgehandlerexception.printStackTrace();
        }
    }

    public void checkSpaceAvailabilityComplete(String s)
    {
        s = (new StringBuilder("YuMeJSSDK_CheckSpaceAvailabilityComplete('")).append(quote(s)).append("')").toString();
        webView.injectJavascript(s);
    }

    final void showUrlInDialog(String s)
    {
        // Only one dialog exists at a time. An existing dialog is reused by loading the new URL
        // into it.
        if (browserDialog == null)
        {
            Context context = activityProvider.getActivityContext();
            if (context != null)
            {
                browserDialog = new BrowserDialog(context, s, new BrowserDialogListener(this));
            }
        } else
        {
            browserDialog.loadUrl(s);
        }
        // Success is reported only when the dialog is about to be shown. Navigating an already
        // visible dialog sends no status.
        if (!browserDialog.isShowing())
        {
            try
            {
                notifyOperationStatus("open_url", "success", "");
            }
            catch (YuMeJSSDKBridgeHandlerException yumejssdkbridgehandlerexception)
            {
                yumejssdkbridgehandlerexception.printStackTrace();
            }
            browserDialog.show();
        }
    }

    /**
     * A single logger instance is shared by all bridges.
     */
    static Logger logger = Logger.getInstance();
    private ActivityContextProvider activityProvider;
    /**
     * Created in showUrlInDialog and set to null by dismissBrowserDialog.
     */
    private BrowserDialog browserDialog;
    private YuMeJSSDKHandlerInterfaceImpl handlerInterface;
    /**
     * Null whenever no show-ad timeout is pending. It is read and written only under the instance
     * lock, in start and stop.
     */
    private Timer showAdTimer;
    /**
     * Caches the user agent used for picture downloads once it has been resolved.
     */
    private String userAgent;

    {
        // This initializer runs before the constructor body, so the constructor's assignments
        // replace these nulls.
        activityProvider = null;
        browserDialog = null;
        handlerInterface = null;
        userAgent = null;
        showAdTimer = null;
    }
}
