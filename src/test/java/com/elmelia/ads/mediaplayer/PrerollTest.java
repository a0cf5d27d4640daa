/*
 * Tests the video preroll path against TestGateway. VideoAdView fetches a VAST answer and
 * PrerollPlayerView plays it, while the test stands in for MediaPlayer by setting the duration,
 * firing the prepared and completion callbacks, and seeking. The gateway counts tracker requests
 * by name, and the listener gathers its callbacks into events. The last two tests cover the macro
 * helpers that build request and tracker URLs, and the IMA manager that plays an ad on the content
 * player before the content.
 */
package com.elmelia.ads.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.elmelia.ads.lightweight.AdPlacement;
import com.elmelia.ads.lightweight.Constants;
import com.elmelia.ads.mp.bridge.MVDOBrowserActivity;

import gateway.TestGateway;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PrerollTest {
    private final List<String> events = new ArrayList<>();
    /**
     * Gateway counts are taken in setUp, so hits() reports only the requests made by the current
     * test.
     */
    private final Map<String, Integer> hitsBefore = new HashMap<>();
    private AdError error;
    private Activity activity;
    private PrerollPlayerView player;

    /** The app's side: what PrerollListener hears. */
    private final PrerollListener listener = new PrerollListener() {
        public void onPrepared(MediaPlayer mp) { events.add("contentPrepared"); }
        public void onError(MediaPlayer mp, int what) { events.add("contentError"); }
        // Only the ad error is stored; content-player callbacks go to events instead.
        public void onError(View view, AdError errorInfo) { error = errorInfo; }
        public void onCompleted(MediaPlayer mp) { events.add("contentCompleted"); }
        public void onPrerollAdClicked(View view) { events.add("clicked"); }
        public void onPrerollAdCompleted(View view) { events.add("completed"); }
        public void onPrerollAdLoaded(View view) { events.add("loaded"); }
    };

    @Before
    public void setUp() {
        // Constants fields are static and keep their values between tests, and the macro test
        // changes the custom id, so the server URL and the custom device id are set again before
        // each test.
        Constants.adServerUrl = TestGateway.url() + "elmelia/";
        Constants.customDeviceId = "";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ANDROID_ID is what the macro test expects as the [vdo_di] value when no custom id is in
        // use.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        for (String name : new String[] {"impression", "wrapper-impression", "start", "wrapper-start", "firstQuartile",
                "midpoint", "thirdQuartile", "complete", "click", "skip", "close"}) {
            hitsBefore.put(name, TestGateway.hits("elmelia-" + name));
        }
    }

    @After
    public void stopProgressTimer() {
        if (player != null) {
            // Stops the player's progress timer so it does not keep running after the test ends.
            player.stopTimer();
        }
    }

    private int hits(String name) {
        return TestGateway.hits("elmelia-" + name) - hitsBefore.get(name);
    }

    /**
     * Polls the same way as the MRAID test, up to 10 s with an idle every 20 ms. An interrupt
     * becomes a failed assertion, so callers need not declare InterruptedException.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** As the app starts a preroll; returns once the answer is loaded. */
    private PrerollPlayerView preroll(String apiKey) {
        VideoAdView view = new VideoAdView(activity, apiKey, new AdPlacement(320, 480), listener);
        activity.setContentView(view);
        view.playAd(new AdTargeting());
        // The player is the first child that VideoAdView adds.
        player = (PrerollPlayerView) view.getChildAt(0);
        // mainVideo is set once the answer has been handled, which makes it the signal that the
        // request is done.
        waitFor(() -> player.mainVideo != null);
        return player;
    }

    /** MediaPlayer's part: the 10-second ad is prepared. */
    private ShadowVideoView prepare(PrerollPlayerView player) {
        ShadowVideoView video = shadowOf(player.adVideo);
        // With a 10000 ms duration, a seek to 8000 is 80 %, past the first quartile, the midpoint
        // and the third quartile at 25, 50 and 75 %.
        video.setDuration(10000);
        // The shadow video view never prepares anything itself, so firing onPrepared is what
        // starts the ad.
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        return video;
    }

    @Test
    public void prerollFollowsTheWrapperPlaysAndReportsEachTrackerOnce() throws Exception {
        ShadowVideoView video = prepare(preroll("elmelia-wrapper"));
        player.adVideo.seekTo(8000);
        waitFor(() -> hits("thirdQuartile") == 1);
        video.getOnCompletionListener().onCompletion(new MediaPlayer());
        waitFor(() -> hits("complete") == 1);
        // The short pause gives any repeated tracker request time to arrive, so the counts of
        // exactly 1 below also rule out duplicates.
        Thread.sleep(300);
        for (String name : new String[] {"wrapper-impression", "impression", "wrapper-start", "start", "firstQuartile",
                "midpoint", "thirdQuartile", "complete"}) {
            assertEquals(name, 1, hits(name));
        }
        assertEquals(List.of("loaded", "completed"), events);
        assertEquals(View.VISIBLE, player.mainVideo.getVisibility());
        // The wrapper's impressions and the inline ad's impressions are kept together, which is
        // why both impression trackers were hit.
        assertEquals(2, player.vastDocument.getImpressions().size());
    }

    @Test
    public void noAdAndAnAnswerThatIsNoVastReachOnError() {
        preroll("no-such-key");
        assertEquals(AdError.NO_FILL, error);
        // Pointed at the gateway root, the same request gets an answer that is not VAST, and that
        // must give INTERNAL_ERROR rather than NO_FILL.
        Constants.adServerUrl = TestGateway.url();
        preroll("elmelia-inline");
        assertEquals(AdError.INTERNAL_ERROR, error);
        assertFalse(events.contains("loaded"));
    }

    @Test
    public void skipWorksOnlyAfterTheOffset() {
        prepare(preroll("elmelia-inline"));
        player.adVideo.seekTo(2000);
        // Two seconds in, the countdown shows 3 seconds left, and a click on it has no effect yet.
        waitFor(() -> "Skip Ad in 3 Sec".contentEquals(player.countdownView.getText()));
        player.countdownView.performClick();
        assertFalse(events.contains("completed"));
        player.adVideo.seekTo(6000);
        // By six seconds the countdown reads Skip, and a click now completes the ad and fires both
        // the skip and the close trackers.
        waitFor(() -> "Skip".contentEquals(player.countdownView.getText()));
        player.countdownView.performClick();
        assertTrue(events.contains("completed"));
        waitFor(() -> hits("skip") == 1 && hits("close") == 1);
    }

    @Test
    public void clickThroughOpensTheLandingPageInTheBrowser() {
        prepare(preroll("elmelia-inline"));
        // A single touch down on the ad video counts as a click-through.
        player.adVideo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String landing = TestGateway.url() + "elmelia/landing?ad=e1";
        assertEquals(MVDOBrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(landing, intent.getStringExtra("extra_url"));
        assertTrue(events.contains("clicked"));
        waitFor(() -> hits("click") == 1);
        // Starting the browser with the same intent checks that it loads the landing URL it was
        // given.
        View page = Robolectric.buildActivity(MVDOBrowserActivity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals(landing, shadowOf(findWebView(page)).getLastLoadedUrl());
    }

    /**
     * Searches the view tree depth first and returns the first WebView found, or null if there is
     * none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void macrosFillTheAdRequestAndSignTheTrackers() throws Exception {
        AdTargeting targeting = new AdTargeting();
        targeting.setRegion("STREAM HUB");
        targeting.setCity("streamhub.example");
        // Each [vdo_*] macro is filled: the API key, the device id from ANDROID_ID, and the target
        // params form-encoded, so geoType=2 becomes geoType%3D2. Targeting is appended after that,
        // with the region as requester (its space written as +) and the city as appDomain.
        String url = MacroReplacer.buildTrackingUrl("http://h/p?ak=[vdo_ak]&di=[vdo_di]&tp=[vdo_target_params]",
                "key-1", activity, "geoType=2", targeting);
        assertFalse(url, url.contains("[vdo_"));
        assertTrue(url, url.startsWith("http://h/p?ak=key-1&di=device-1&tp=geoType%3D2&requester=STREAM+HUB&dif=dpid&ua=na&"));
        assertTrue(url, url.contains("&appDomain=streamhub.example&") && url.contains("&dnt=0&pos=0&"));

        // Once a custom device id is set, di takes that id and dnt becomes 1.
        Constants.customDeviceId = "custom-1";
        String tracker = MacroReplacer.replaceMacros("http://h/t?di=[vdo_di]&dnt=[vdo_dnt]&t=[vdo_ts]&s=[vdo_sign]", activity);
        // The sign is the MD5 of the macro query part followed by a fixed string. %032x restores
        // the leading zeros BigInteger drops, giving 32 hex digits.
        byte[] digest = MessageDigest.getInstance("MD5").digest("di=custom-1&dnt=1test string to check logging".getBytes());
        assertTrue(tracker, tracker.matches("http://h/t\\?di=custom-1&dnt=1&t=[0-9]+&s="
                + String.format("%032x", new BigInteger(1, digest))));

        // With an account and a phone number present, the params gain an email hash, and no log
        // line may contain the raw address, the number or the signing string.
        shadowOf(AccountManager.get(activity)).addAccount(new Account("ann@example.com", "com.example"));
        shadowOf(activity.getSystemService(TelephonyManager.class)).setLine1Number("5551234");
        assertTrue(SdkUtils.buildTrackingParams(targeting, activity).contains("emailhash="));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("ann@example.com") || item.msg.contains("5551234")
                    || item.msg.contains("check logging"));
        }
    }

    @Test
    public void imaPathPlaysTheAdOnTheContentPlayerThenTheContent() {
        ControlledVideoView video = new ControlledVideoView(activity);
        RelativeLayout layout = new RelativeLayout(activity);
        layout.addView(video);
        activity.setContentView(layout);
        // The manager gets the activity, the layout and the video view, and it listens to the
        // video as its focus listener.
        ImaAdManager ima = new ImaAdManager(activity, layout, video, layout);
        video.setFocusListener(ima);
        ima.setListener(new PrerollAdapter(listener, null, null));
        String ad = TestGateway.url() + "media/ima-ad.mp4";
        String content = TestGateway.url() + "media/content.mp4";
        ima.setAdTagUrl(ad);
        ima.setVideoPath(content);
        // The ad plays on the content player first. When it completes, the player switches to the
        // content path and the listener hears loaded and then completed.
        ima.requestAds();
        assertTrue(ima.isAdActive());
        assertEquals(ad, shadowOf(video).getVideoPath());
        shadowOf(video).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertFalse(ima.isAdActive());
        assertEquals(content, shadowOf(video).getVideoPath());
        assertEquals(List.of("loaded", "completed"), events);
    }
}
