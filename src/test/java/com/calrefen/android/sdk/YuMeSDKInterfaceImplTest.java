/*
 * Robolectric tests that call YuMeSDKInterfaceImpl as the app's ad manager does and answer for the
 * page through its bridge. Each test gets a fresh activity, SDK and event list. load waits for the
 * SDK's WebView, init replays the page's handshake on top of it, and injected drains the main
 * looper and returns the last URL the SDK loaded. Events arrive through the app stub, which
 * records each event with its status and flags any delivery off the main thread. fromBridgeThread
 * makes bridge calls from a second thread, as the WebView does.
 */
package com.calrefen.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gateway.TestGateway;

/**
 * The SDK called as the app's YuMeAdManager calls it, against the gateway stand-in's /yume/ part. No
 * JavaScript runs here, so the test plays the page: it calls the bridge as the page would and reads
 * what the SDK injected into the page.
 */
@RunWith(RobolectricTestRunner.class)
public class YuMeSDKInterfaceImplTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final YuMeSDKInterfaceImpl sdk = new YuMeSDKInterfaceImpl();
    /**
     * Each entry reads like INIT_SUCCESS NONE, and a suffix marks delivery off the main thread, so
     * an expected list without suffixes proves main-thread delivery.
     */
    private final List<String> events = new ArrayList<>();
    private final YuMeAppInterface app = new YuMeAppInterface() {
        public Context getContext() { return activity.getApplicationContext(); }
        public Context getActivityContext() { return activity; }
        public YuMeAdViewInfo getAdViewInfo() { return null; }
        public String getQueryString() { return null; }
        public void onAdEvent(YuMeAdBlockType type, YuMeAdEvent event, YuMeAdStatus status) {
            events.add(event + " " + status + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
        }
    };

    /** The params as YuMeAdManager.requestAd sets them; the gateway is the SDK's server. */
    private YuMeAdParams params(String gateway) {
        YuMeAdParams params = new YuMeAdParams();
        params.adServerUrl = gateway;
        params.adDomain = "yume-pub";
        params.streamingTimeoutSeconds = 8;
        params.requestTimeoutSeconds = 8;
        params.adSlot = YuMeAdBlockType.PREROLL;
        params.sdkUsageMode = YuMeSdkUsageMode.STREAMING_MODE;
        params.storageMode = YuMeStorageMode.INTERNAL_STORAGE;
        // The apostrophe in the city checks that the SDK escapes quotes in the single-quoted
        // script argument; payload fails on any bare quote.
        params.additionalParams = "lat=40.71&lon=-74.01&city=Coeur d'Alene";
        return params;
    }

    /** Inits the SDK and waits until its page is loaded; returns the bridge the page talks to. */
    private YuMeJSSDKBridgeHandler load() throws Exception {
        // init returns before the WebView exists, so the test polls for it.
        assertTrue(sdk.init(params(TestGateway.url() + "yume"), app));
        await(() -> sdk.handler.webView != null);
        // The bridge is the object the SDK registered as the page's JavaScript interface under
        // this name.
        return (YuMeJSSDKBridgeHandler) shadowOf(sdk.handler.webView).getJavascriptInterface("ZIS_YUME_ANDROID");
    }

    /** Loads the page and plays its init: echo of the params, init success, an ad available. */
    private YuMeJSSDKBridgeHandler init() throws Exception {
        YuMeJSSDKBridgeHandler bridge = load();
        bridge.YuMeNL_JSSDKPageLoaded();
        String js = injected();
        assertTrue(js, js.startsWith("javascript:YuMeJSSDK_Init('"));
        // 27 is the length of javascript:YuMeJSSDK_Init(' and the last 2 characters are the
        // closing '), so only the quoted payload is parsed.
        JSONObject adParams = payload(js.substring(27, js.length() - 2)).getJSONObject("ad_params");
        // Echoing the params back, followed by init success and availability, is the page's half
        // of a successful start.
        bridge.YuMeNL_NotifyAdParams(new JSONObject().put("ad_params", adParams).toString());
        bridge.YuMeNL_NotifyOperationStatus("init", "success", "");
        bridge.YuMeNL_NotifyEvent("preroll", "init_success", "");
        bridge.YuMeNL_SetAdAvailabilityStatus("true");
        idle();
        return bridge;
    }

    private String injected() {
        // Idling first lets any loads the SDK posted to the main looper happen before the last URL
        // is read.
        idle();
        return shadowOf(sdk.handler.webView).getLastLoadedUrl();
    }

    /** A payload as the page's script string reads it. */
    private static JSONObject payload(String literal) throws Exception {
        // After every backslash pair is dropped, any quote left is unescaped and would end the
        // script string; for example, d\'Alene passes and d'Alene fails.
        assertFalse(literal, literal.replaceAll("\\\\.", "").contains("'"));
        // Each escaped character then loses its backslash, turning d\'Alene into d'Alene before
        // JSON parsing.
        return new JSONObject(literal.replaceAll("\\\\(.)", "$1"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private interface PageCall {
        void run() throws Exception;
    }

    /** Calls the bridge from another thread, as the WebView's JavaBridge thread does. */
    private static void fromBridgeThread(PageCall call) throws InterruptedException {
        Thread javaBridge = new Thread(() -> {
            try {
                call.run();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        javaBridge.start();
        // join makes the call finish before the test continues; work it posted to the main looper
        // still waits for an idle.
        javaBridge.join();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 10 s, idling the main looper each round so posted work can
        // make progress.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    @Test
    public void initFetchesThePageLoadsItAndSendsTheParams() throws Exception {
        YuMeJSSDKBridgeHandler bridge = load();
        String dir = sdk.getBspInterface().getJsSdkResourceDir();
        // Right after init, the WebView shows the modified page written to the SDK's resource
        // directory.
        assertEquals("file://" + dir + "/modified.html", injected());
        String page = Files.readString(new File(dir, "modified.html").toPath());
        // The SDK adds its ad script just before the closing body tag.
        assertTrue(page, page.contains("<script type=\"text/javascript\" src=file://" + dir + "/yume_ad.js></script> </body>"));
        assertTrue(new File(dir, "yume_sdk.js").isFile());

        bridge.YuMeNL_JSSDKPageLoaded();
        String js = injected();
        JSONObject adParams = payload(js.substring(27, js.length() - 2)).getJSONObject("ad_params");
        assertEquals(TestGateway.url() + "yume", adParams.getString("ad_server_url"));
        assertEquals("yume-pub", adParams.getString("ad_domain"));
        assertEquals("streaming", adParams.getString("sdk_usage_mode"));
        // the page's echo keeps the video formats
        bridge.YuMeNL_NotifyAdParams(new JSONObject().put("ad_params", adParams).toString());
        // After the echo, the SDK still lists every YuMeVideoAdFormat as supported.
        assertEquals(List.of(YuMeVideoAdFormat.values()), sdk.getAdParams().supportedVideoFormats);

        bridge.YuMeNL_NotifyOperationStatus("init", "success", "");
        bridge.YuMeNL_NotifyEvent("preroll", "init_success", "");
        idle();
        // Of the operation status and the init_success event, exactly one INIT_SUCCESS reaches the
        // app.
        assertEquals(List.of("INIT_SUCCESS NONE"), events);
        // A second init while initialized returns true and keeps the first server URL.
        assertTrue(sdk.init(params("ignored while initialized"), app));
        assertEquals(TestGateway.url() + "yume", sdk.getAdParams().adServerUrl);
    }

    @Test
    public void availabilityAsksThePageAndAnswersItsLastWord() throws Exception {
        init();
        // The answer is the page's last availability word, true from init, and the query is also
        // sent to the page.
        assertTrue(sdk.isAdAvailable());
        assertEquals("javascript:YuMeJSSDK_IsAdAvailable()", injected());
    }

    @Test
    public void showPutsTheAdInTheLayoutAndSendsTheRequest() throws Exception {
        YuMeJSSDKBridgeHandler bridge = init();
        FrameLayout layout = new FrameLayout(activity);
        assertTrue(sdk.showAd(layout));
        // The SDK's WebView becomes the layout's first child.
        assertSame(sdk.handler.webView, layout.getChildAt(0));
        String js = injected();
        assertTrue(js, js.startsWith("javascript:YuMeJSSDK_ShowAd('preroll', '{"));
        JSONObject request = payload(js.substring(js.indexOf('{'), js.length() - 2));
        assertEquals("yume-pub", request.getJSONObject("app").getString("domain"));
        assertEquals("video/mp4", request.getJSONArray("imp").getJSONObject(0).getJSONObject("video").getJSONArray("mimes").get(1));
        JSONObject geo = request.getJSONObject("device").getJSONObject("geo");
        assertEquals(3, geo.getInt("type"));
        // The city survives the quote escaping intact.
        assertEquals("Coeur d'Alene", geo.getString("city"));

        bridge.YuMeNL_NotifyEvent("preroll", "ad_playing", "");
        bridge.YuMeNL_NotifyEvent("preroll", "ad_completed", "playback_success");
        idle();
        assertEquals(List.of("INIT_SUCCESS NONE", "AD_PLAYING NONE", "AD_COMPLETED PLAYBACK_SUCCESS"), events);
    }

    @Test
    public void pageEventsReachTheAppOnTheMainThread() throws Exception {
        YuMeJSSDKBridgeHandler bridge = init();
        fromBridgeThread(() -> bridge.YuMeNL_NotifyEvent("midroll", "ad_completed", "playback_failed"));
        // Right after the thread ends, only the init event is there, so the bridge posted the
        // event rather than delivering it on its own thread.
        assertEquals(1, events.size());
        idle();
        // After idling, the event arrives without the off main suffix.
        assertEquals(List.of("INIT_SUCCESS NONE", "AD_COMPLETED PLAYBACK_FAILED"), events);
    }

    @Test
    public void pauseAndResumeTheAdView() throws Exception {
        init();
        WebView view = sdk.handler.webView;
        sdk.pauseAd();
        // pauseAd and resumeAd reach the WebView's own onPause and onResume.
        assertTrue(shadowOf(view).wasOnPauseCalled());
        sdk.resumeAd();
        assertTrue(shadowOf(view).wasOnResumeCalled());
    }

    @Test
    public void shutDownDropsThePageAndAllowsANewInit() throws Exception {
        init();
        FrameLayout layout = new FrameLayout(activity);
        sdk.showAd(layout);
        WebView view = sdk.handler.webView;
        // deInit destroys the WebView and takes it out of the layout; after that, the SDK refuses
        // queries with YuMeException until a new init.
        sdk.deInit();
        assertTrue(shadowOf(view).wasDestroyCalled());
        assertEquals(0, layout.getChildCount());
        try {
            sdk.isAdAvailable();
            fail();
        } catch (YuMeException expected) {
        }
        // A fresh load after shutdown must succeed, including its own assertions.
        load();
    }

    @Test
    public void clickThroughOpensTheBrowserAndItsCloseGoesBackToThePage() throws Exception {
        YuMeJSSDKBridgeHandler bridge = init();
        bridge.YuMeNL_OpenUrl(TestGateway.url() + "track/yume-landing");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A click-through opens a BrowserDialog and reports success to the page; closing the
        // dialog sends browser_closed.
        assertTrue(dialog instanceof BrowserDialog && dialog.isShowing());
        assertEquals("javascript:YuMeJSSDK_NotifyOperationStatus('open_url', 'success', '')", injected());
        dialog.dismiss();
        assertEquals("javascript:YuMeJSSDK_HandleEvent('browser_closed')", injected());
    }

    @Test
    public void calendarCommandOpensTheCalendarOrTellsThePageThereIsNone() throws Exception {
        YuMeJSSDKBridgeHandler bridge = init();
        String event = "{\"description\":\"Final\",\"start\":\"2025-06-01T18:00+0000\"}";
        fromBridgeThread(() -> bridge.YuMeNL_AddMRAIDCalendarEvent(event));
        // runOneTask runs just the task the bridge posted. With no activity resolving the calendar
        // edit intent, the page gets Calendar Not Supported and nothing starts.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("javascript:YuMeJSSDK_NotifyOperationStatus('add_mraid_calendar_event', 'failed', 'Calendar Not Supported')",
                shadowOf(sdk.handler.webView).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ResolveInfo calendar = new ResolveInfo();
        calendar.activityInfo = new ActivityInfo();
        calendar.activityInfo.packageName = "calendar";
        calendar.activityInfo.name = "Edit";
        Intent edit = new Intent(Intent.ACTION_EDIT).setType("vnd.android.cursor.item/event");
        // Registering a resolver for the edit intent makes a calendar available.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(edit, calendar);
        bridge.YuMeNL_AddMRAIDCalendarEvent(event);
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("Final", started.getStringExtra("title"));
        // beginTime is the start string's instant in epoch milliseconds, with the offset applied.
        assertEquals(1748800800000L, started.getLongExtra("beginTime", 0));

        // A start the SDK cannot parse fails with an empty reason.
        bridge.YuMeNL_AddMRAIDCalendarEvent("{\"start\":\"June 1\"}");
        assertEquals("javascript:YuMeJSSDK_NotifyOperationStatus('add_mraid_calendar_event', 'failed', '')", injected());
    }

    @Test
    public void storePictureFetchesItOffTheBridgeThreadAndSavesIt() throws Exception {
        YuMeJSSDKBridgeHandler bridge = init();
        File picture = new File(activity.getCacheDir(), "poster.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A small real PNG file gives the SDK a picture to fetch from a file URI.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        fromBridgeThread(() -> bridge.YuMeNL_StorePicture(picture.toURI().toString()));
        // The save reports back later rather than during the bridge call, so the test waits for
        // the store_picture status.
        await(() -> injected().contains("store_picture"));
        assertEquals("javascript:YuMeJSSDK_NotifyOperationStatus('store_picture', 'success', '')", injected());
        // The picture is inserted into the shared external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    @Test
    public void showAdTimeoutStopsTheAd() throws Exception {
        YuMeJSSDKBridgeHandler bridge = init();
        sdk.showAd(new FrameLayout(activity));
        // Running the timeout task directly, without waiting, makes the SDK stop the ad on the
        // page.
        new ShowAdTimeoutTask(bridge).run();
        assertEquals("javascript:YuMeJSSDK_StopAd()", injected());
    }

    @Test
    public void failedInitTellsTheAppAndTheNextInitStartsAgain() throws Exception {
        YuMeJSSDKBridgeHandler bridge = load();
        WebView view = sdk.handler.webView;
        // A failed init from the page is reported to the app, drops the handler and destroys its
        // WebView.
        bridge.YuMeNL_NotifyOperationStatus("init", "failed", "no ad server or domain");
        idle();
        assertEquals(List.of("INIT_FAILED NONE"), events);
        assertNull(sdk.handler);
        assertTrue(shadowOf(view).wasDestroyCalled());
        try {
            sdk.isAdAvailable();
            fail();
        } catch (YuMeException expected) {
        }
        // The next init starts from scratch.
        assertNotNull(load());
    }

    @Test
    public void noAdAvailableIsReported() throws Exception {
        // The page's later false overrides the true set during init.
        init().YuMeNL_SetAdAvailabilityStatus("false");
        assertFalse(sdk.isAdAvailable());
    }

    @Test
    public void aResourceThatFailsToDownloadFailsInit() throws Exception {
        // init still returns true for a bad URL; the failure comes later as an event.
        assertTrue(sdk.init(params(TestGateway.url() + "yume/missing"), app));
        await(() -> !events.isEmpty());
        assertEquals(List.of("INIT_FAILED NONE"), events);
        assertNull(sdk.handler);
        // No modified page is left behind when a resource is missing.
        assertFalse(new File(sdk.getBspInterface().getJsSdkResourceDir(), "modified.html").exists());
    }
}
