/*
 * Drives the inline MRAID ad path end to end under Robolectric. MraidBridge requests a creative
 * from TestGateway, the test plays the WebView's part by firing onPageFinished itself, and then it
 * calls the page-facing MraidBridge methods the way ad script would. Results are read from the
 * MraidView's state and view tree, from the javascript: URLs loaded into its WebViews, from
 * started intents, and from the callback's event list. Helper order matters: request() must run
 * before `view` is used, and ready() before any bridge call.
 */
package com.elmelia.ads.lightweight.mraid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.CalendarContract.Events;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elmelia.ads.lightweight.AdPlacement;

import gateway.TestGateway;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL;

@RunWith(RobolectricTestRunner.class)
public class MraidTest {
    /**
     * Callback events in arrival order; tests compare the whole list, so an extra or repeated
     * event fails them.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * JUnit builds a new test instance for each test, so every test gets a fresh activity that
     * hosts the ad and records the activities it starts.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private MraidView view;
    /**
     * Set only by onError and stays null until a load fails, which the failing-load test waits
     * for.
     */
    private String error;

    /** The host app's side: it shows the inline ad once it is ready. */
    private final MraidCallback callback = new MraidCallback() {
        public void onReady(MraidView mraidView) {
            events.add("ready");
            // Attaching here is what puts the ad under the content view, which the first test
            // checks as its parent.
            content().addView(mraidView);
        }
        public void onError(String message) { error = message; }
        public void onHidden(MraidView mraidView) { events.add("hidden"); }
        public void onShown(MraidView mraidView) { events.add("shown"); }
    };

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Polls every 20 ms for up to 10 s and drains the main looper each round, so work posted from
     * background threads gets to run; it fails with "timed out" once the deadline passes.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }

    private static void idle() {
        // Robolectric's main looper does not run posted tasks until it is idled; this runs every
        // task that is due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As a host asks for an inline ad; the view is the one MraidBridge made. */
    private void request(String url) throws Exception {
        // The 320 by 50 placement is the inline size; after a resize is closed, the test expects
        // the height to be 50 dp again.
        MraidBridge host = new MraidBridge(url, new AdPlacement(320, 50), false, activity, callback);
        host.requestAd();
        // The view is read from the bridge's own field by reflection with setAccessible, so the
        // test holds the exact instance the bridge builds and drives.
        Field field = MraidBridge.class.getDeclaredField("mraidView");
        field.setAccessible(true);
        view = (MraidView) field.get(host);
    }

    /** Loads the creative, plays the WebView finishing the page, and returns what the page's script calls. */
    private MraidBridge ready() throws Exception {
        request(TestGateway.url() + "mraid_ad.html");
        // The creative is fetched off the main thread, so this waits until the creative has been
        // handed to loadDataWithBaseURL.
        waitFor(() -> shadowOf(view.webView).getLastLoadDataWithBaseURL() != null);
        // A Robolectric WebView never finishes a page by itself, so calling the client's
        // onPageFinished is what lets the ad become ready; idle then runs the work that follows.
        shadowOf(view.webView).getWebViewClient().onPageFinished(view.webView, TestGateway.url() + "mraid_ad.html");
        idle();
        // The bridge registers itself under this name, so the returned object is what the
        // creative's script would call.
        return (MraidBridge) shadowOf(view.webView).getJavascriptInterface("MRAIDJSInterface");
    }

    private String lastScript(WebView webView) {
        // Robolectric records javascript: URLs passed to loadUrl like any other URL, so this
        // returns the last script pushed to the page.
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void adFromTheServerLoadsWithTheMraidScriptAndIsReady() throws Exception {
        ready();
        // The creative HTML is passed as data with the ad's URL as base, so relative links in it
        // still resolve against the server.
        LoadDataWithBaseURL page = shadowOf(view.webView).getLastLoadDataWithBaseURL();
        assertEquals(TestGateway.url() + "mraid_ad.html", page.baseUrl);
        // The MRAID script is placed in front of the creative, so window.mraid exists before the
        // ad's own script runs.
        assertTrue(page.data.startsWith("<script>") && page.data.contains("window.mraid = {"));
        assertTrue(page.data.contains("Tea Gardens of Munnar"));
        assertEquals(List.of("ready"), events);
        // The bridge holds state 1 once the ad is ready and shown inline. Later tests expect 3
        // after expand, 2 after resize and 4 after hiding.
        assertEquals(1, view.state);
        assertSame(content(), view.getParent());
    }

    @Test
    public void expandFillsTheScreenInOneOrTwoParts() throws Exception {
        MraidBridge page = ready();
        // An empty URL gives a one-part expand: the same WebView moves into a container placed on
        // the content view.
        page.expand("");
        idle();
        assertEquals(3, view.state);
        assertSame(content(), view.container.getParent());
        assertSame(view.container, view.webView.getParent());
        assertEquals("javascript:mraid.fireStateChangeEvent('expanded');", lastScript(view.webView));

        page.close();
        idle();
        // With a URL the expand has two parts: a second WebView, currentWebView, loads the URL
        // inside the container, and the first WebView is detached.
        page.expand(TestGateway.url() + "mraid_ad.html");
        idle();
        WebView second = view.currentWebView;
        assertEquals(3, view.state);
        assertSame(view.container, second.getParent());
        assertNull(view.webView.getParent());
        assertNotNull(shadowOf(second).getJavascriptInterface("MRAIDJSInterface"));
        // The second WebView also needs its page finished by hand before it is told that it is
        // viewable.
        shadowOf(second).getWebViewClient().onPageFinished(second, TestGateway.url() + "mraid_ad.html");
        idle();
        assertEquals("javascript:mraid.fireViewableChangeEvent(true);", lastScript(second));
        ((MraidBridge) shadowOf(second).getJavascriptInterface("MRAIDJSInterface")).close();
        idle();
        assertSame(view, view.webView.getParent());
        assertNotNull(shadowOf(view.webView).getWebViewClient());
    }

    @Test
    public void closeTakesAnExpandedAdBackAndHidesADefaultOne() throws Exception {
        MraidBridge page = ready();
        page.expand("");
        idle();
        // From expanded, close returns the ad to state 1, drops the container and puts the WebView
        // back in the view; together, the expand and the close produce "shown" and then "hidden".
        page.close();
        idle();
        assertEquals(1, view.state);
        assertNull(view.container);
        assertSame(view, view.webView.getParent());
        assertEquals(List.of("ready", "shown", "hidden"), events);

        // A second close, now from state 1, hides the ad instead: the state becomes 4, the view
        // becomes GONE and the page hears "hidden".
        page.close();
        idle();
        assertEquals(4, view.state);
        assertEquals(View.GONE, view.getVisibility());
        assertEquals("javascript:mraid.fireStateChangeEvent('hidden');", lastScript(view.webView));
    }

    @Test
    public void openGoesToTheInAppBrowserTheDialerOrMessages() throws Exception {
        MraidBridge page = ready();
        String landing = TestGateway.url() + "elmelia/landing?ad=e1";
        // The page passes URL-encoded arguments and the bridge decodes them, so the browser gets
        // the plain landing URL in extra_url.
        page.open(URLEncoder.encode(landing, "UTF-8"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(LVDOBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(landing, browser.getStringExtra("extra_url"));
        assertTrue(events.contains("shown"));

        // tel: and sms: targets skip the browser. tel: goes to the dialer with ACTION_DIAL and
        // sms: goes to messages with ACTION_SENDTO.
        page.open("tel%3A5550100");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getDataString());
        page.open("sms%3A5550100");
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("sms:5550100", sms.getDataString());
    }

    @Test
    public void resizeTakesTheResizePropertiesAndCloseUndoesIt() throws Exception {
        MraidBridge page = ready();
        // Sizes from the page are in dp and layout params are in pixels, so with a density of 2.0
        // a width of 100 becomes 200.
        float density = activity.getResources().getDisplayMetrics().density;
        // An offsetY of 20 becomes a translationY of 20 times the density; the custom close
        // position is passed but never checked.
        page.setResizeProperties("{\"width\":100,\"height\":80,\"offsetX\":10,\"offsetY\":20,\"customClosePosition\":\"bottom-left\"}");
        page.resize();
        idle();
        assertEquals(2, view.state);
        assertEquals((int) (100 * density), view.getLayoutParams().width);
        assertEquals((int) (80 * density), view.getLayoutParams().height);
        assertEquals(20 * density, view.getTranslationY(), 0.01);
        assertEquals("javascript:mraid.fireStateChangeEvent('resized');", lastScript(view.webView));

        // Closing a resize restores the placement's 50 dp height and clears the X translation.
        page.close();
        idle();
        assertEquals((int) (50 * density), view.getLayoutParams().height);
        assertEquals(0, view.getTranslationX(), 0.01);
    }

    @Test
    public void orientationIsForcedWhileExpanded() throws Exception {
        MraidBridge page = ready();
        // With orientation changes disallowed and landscape forced, expand locks the activity to
        // landscape; close sets it back to unspecified.
        page.setOrientationProperties("{\"allowOrientationChange\":false,\"forceOrientation\":\"landscape\"}");
        page.expand("");
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        page.close();
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void calendarEventOpensTheCalendarAtItsTimes() throws Exception {
        MraidBridge page = ready();
        // The format has no seconds, so times built on whole minutes survive the round trip
        // exactly and match the longs in the intent.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZZZZZ");
        Date start = new GregorianCalendar(2024, 4, 1, 15, 30).getTime();
        Date end = new GregorianCalendar(2024, 4, 1, 17, 0).getTime();
        // The description becomes the calendar entry's title, and the start and end strings become
        // the beginTime and endTime extras.
        page.createCalendarEvent("{\"description\":\"Tea tasting\",\"location\":\"Munnar\",\"start\":\""
                + format.format(start) + "\",\"end\":\"" + format.format(end) + "\"}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, intent.getAction());
        assertEquals("Tea tasting", intent.getStringExtra(Events.TITLE));
        assertEquals(start.getTime(), intent.getLongExtra("beginTime", 0));
        assertEquals(end.getTime(), intent.getLongExtra("endTime", 0));

        // Without a start, parsing fails and the JSON error text goes to the page's
        // triggerErrorEvent along with the action name.
        page.createCalendarEvent("{}");
        idle();
        assertEquals("javascript:mraid.triggerErrorEvent(\"No value for start\", \"createCalendarEvent\");",
                lastScript(view.webView));
    }

    @Test
    public void storePictureSavesTheImageOrTellsTheAdItFailed() throws Exception {
        MraidBridge page = ready();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Counting the files first lets the check expect exactly one new picture, whatever the
        // directory already held.
        int before = pictures.exists() ? pictures.list().length : 0;
        page.storePicture(URLEncoder.encode(TestGateway.url() + "media/munnar.png", "UTF-8"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Image has been saved..", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, pictures.list().length);

        // Clearing the toast record lets the later null check prove that the failed store shows no
        // toast.
        ShadowToast.reset();
        page.storePicture(URLEncoder.encode(TestGateway.url() + "no_such_picture.png", "UTF-8"));
        // The failure comes back asynchronously, as a triggerErrorEvent script that names
        // storePicture as the action.
        waitFor(() -> lastScript(view.webView).contains("triggerErrorEvent"));
        assertTrue(lastScript(view.webView).endsWith(", \"storePicture\");"));
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playVideoHandsTheVideoToAPlayer() throws Exception {
        ready().playVideo(TestGateway.url() + "media/ad.mp4");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(TestGateway.url() + "media/ad.mp4", intent.getDataString());
        assertEquals("video/*", intent.getType());
    }

    @Test
    public void inAppBrowserButtonsGoBackForwardReloadShareAndClose() {
        String landing = TestGateway.url() + "elmelia/landing?ad=e1";
        LVDOBrowserActivity browser = Robolectric.buildActivity(LVDOBrowserActivity.class,
                new Intent().putExtra("extra_url", landing)).setup().get();
        // The button bar is found by its id and the WebView by its position in the layout, so
        // these ids and indexes must follow how the browser builds its views.
        ViewGroup buttons = browser.findViewById(1);
        WebView page = (WebView) ((ViewGroup) ((ViewGroup) buttons.getParent()).getChildAt(2)).getChildAt(1);
        ShadowWebView web = shadowOf(page);
        assertEquals(landing, web.getLastLoadedUrl());
        // Robolectric's WebView keeps no history of its own, so two entries are pushed to give
        // back and forward somewhere to go.
        web.pushEntryToHistory(landing);
        web.pushEntryToHistory(TestGateway.url() + "about.html");
        browser.backButton.performClick();
        browser.forwardButton.performClick();
        // Children 2 and 3 of the bar are reload and share, as the invocation counts and the
        // chooser intent show.
        buttons.getChildAt(2).performClick();
        assertEquals(List.of(1, 1, 1), List.of(web.getGoBackInvocations(), web.getGoForwardInvocations(), web.getReloadInvocations()));

        buttons.getChildAt(3).performClick();
        Intent share = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The shared text is the current history entry, which is the last one pushed, not the URL
        // the browser was started with.
        assertEquals(TestGateway.url() + "about.html",
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        ((ViewGroup) browser.findViewById(10002)).getChildAt(1).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void adThatFailsToLoadReachesOnError() throws Exception {
        // A missing creative must reach onError with a message that names the URL, with nothing
        // loaded into the WebView and no ready event.
        request(TestGateway.url() + "no_such_ad.html");
        waitFor(() -> error != null);
        assertTrue(error, error.contains("no_such_ad.html"));
        assertNull(shadowOf(view.webView).getLastLoadDataWithBaseURL());
        assertFalse(events.contains("ready"));
    }
}
