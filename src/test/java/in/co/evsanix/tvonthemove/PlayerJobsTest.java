/*
 * Runs the video player screens end to end under Robolectric, against the gateway at
 * TestGateway.url(). Each test saves a login with saveSession, opens the shared link through
 * MainActivity and Home2Activity, and builds VideoPlayerActivity from the intent that home starts.
 * It then advances the main looper's clock to play the video, and reads the gateway's answers or
 * hit counts to see what the app sent. The helpers chain: start feeds watch, watch raises the
 * player's surface, and midroll and assertPlaysOn inspect the midroll container. Gateway counts
 * carry over between tests, so each test compares against the counts it read first.
 */
package in.co.evsanix.tvonthemove;

import static gateway.TestGateway.await;
import static gateway.TestGateway.saveSession;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.calrefen.android.sdk.YuMeJSSDKBridgeHandler;
import com.elmelia.ads.lightweight.Constants;

import gateway.TestGateway;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The players' jobs as a user runs them: the video opened from its shared link (start, home, player),
 * played by the player's stand-in on the main looper's clock, against the gateway stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
    private final String gateway = TestGateway.url();
    private TVzoneApplication app;

    @Before
    public void setUp() {
        app = (TVzoneApplication) RuntimeEnvironment.getApplication();
        DataSource ad = DataSource.toDataSource(gateway + "media/ad.mp4");
        // Durations in milliseconds: the ad file lasts 15 s, so play(15) reaches its end. Every
        // other source lasts an hour, so the 600 s midroll slot comes well before the video ends.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(source.equals(ad) ? 15000 : 3600000, 0));
        // A fixed device id, so every request the app builds from it is the same in every test.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // the Elmelia SDK's own server, which another test class may have pointed elsewhere
        Constants.adServerUrl = gateway + "elmelia/";
    }

    /** Lets the video (and every timer of the screen) run on for the given seconds. */
    private static void play(int seconds) {
        // idleFor moves the paused looper's clock forward and runs each posted task that falls due
        // in that span. Work on background threads is not advanced by it, which is why tests also
        // call await or Thread.sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String link(String mediaId) {
        // The same string is what the share test expects the app to send, so it must match the
        // link the player was opened from.
        return gateway + "share?media_id=" + mediaId;
    }

    private String sid() {
        // Reads the session id saved under "sid". Before a login is saved this is null, and string
        // concatenation would then put the text "null" into the query.
        return app.getSharedPreferences("in.co.evsanix.tvonthemove", 0).getString("sid", null);
    }

    private String mediaInfo(String mediaId) {
        // The tests search the returned text for the isFavorite and totalViews attributes.
        return MainActivity.fetchUrl(gateway + "gateway?stype=get_media_info&media_id=" + mediaId + "&login_session_id=" + sid());
    }

    /** The next screen the app starts of the given class, skipping others. */
    private Intent started(Class<?> screen) throws InterruptedException {
        // A one-element array, because the lambda passed to await may only capture effectively
        // final locals.
        Intent[] found = new Intent[1];
        await(() -> {
            // Drains started activities in order until one of the wanted class turns up. Intents
            // of other classes are consumed and lost, and the loop stops at the first match.
            for (Intent next; found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                }
            }
            // A match found in an earlier call stays in found[0]. Intents drained in earlier calls
            // stay drained.
            return found[0] != null;
        });
        return found[0];
    }

    /** As the surface of a SurfaceView comes (shown) or goes (hidden). */
    private static void surface(SurfaceView view, boolean created) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Iterates over a copy, so a callback that registers or removes callbacks while it runs
        // does not disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            if (created) {
                callback.surfaceCreated(holder);
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
    }

    /** Logs uid in as the login page does, then starts the app (with the link it was opened from) until it opens home. */
    private Intent start(String uid, String link) throws Exception {
        saveSession(app, uid);
        // With a null link the intent carries no data, as when the app is launched without a
        // shared link (the live test uses this).
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link))).setup();
        return started(Home2Activity.class);
    }

    /**
     * Opens the video's shared link: the start keeps it, home fetches the video's info and starts the
     * player, whose surface comes up; a schedule given replaces the config's midrolls.
     */
    private VideoPlayerActivity watch(String uid, String mediaId, LinkedHashMap<Integer, String> schedule) throws Exception {
        // Home is built with the intent MainActivity started, which carries the link on to it.
        Robolectric.buildActivity(Home2Activity.class, start(uid, link(mediaId))).setup();
        Intent intent = started(VideoPlayerActivity.class);
        if (schedule != null) {
            // The schedule is set after home has run and before the player is built. Keys are
            // seconds of play and values name the midroll provider.
            app.setRecentItems(schedule);
        }
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // The player starts only once its surface exists. The idle after this runs whatever the
        // callback posted, so the video is playing before watch returns.
        surface(player.surfaceView, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        return player;
    }

    /**
     * Two midroll slots, at 20 s and 40 s, for one provider, in insertion order. The tests'
     * play(27) passes the first slot, and the later play(18) is meant to reach the second.
     */
    private static LinkedHashMap<Integer, String> schedule(String provider) {
        LinkedHashMap<Integer, String> schedule = new LinkedHashMap<>();
        schedule.put(20, provider);
        schedule.put(40, provider);
        return schedule;
    }

    private static Fragment midroll(VideoPlayerActivity player) {
        // Without this, a fragment added or removed by a commit that has not run yet would be
        // missed by findFragmentById.
        player.getFragmentManager().executePendingTransactions();
        return player.getFragmentManager().findFragmentById(R.id.midrollContainer);
    }

    /** The midroll has ended: its fragment is gone and, as the video's surface comes back, the video plays on. */
    private static void assertPlaysOn(VideoPlayerActivity player) {
        assertNull(midroll(player));
        assertEquals(View.VISIBLE, player.videoFrame.getVisibility());
        // The midroll tests destroyed the video's surface, so it is recreated here before checking
        // that playback resumes.
        surface(player.surfaceView, true);
        assertTrue(player.isPlaying());
    }

    @Test
    public void vodPlaysTheNetworksDefaultQualityAndSwitchesKeepingThePosition() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // A connected mobile UMTS network, under which the player is expected to choose the
        // low-quality stream on its own.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkInfo.State.CONNECTED));
        VideoPlayerActivity player = watch("meera", "m03", null);
        assertEquals(DataSource.toDataSource(gateway + "media/m03-lq.mp4"), shadowOf(player.player).getDataSource());
        play(5);
        player.findViewById(R.id.qualityButton).performClick();
        // Picks the fourth entry of the quality dialog, which the next assertion shows maps to the
        // hq stream.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(gateway + "media/m03-hq.mp4"), shadowOf(player.player).getDataSource());
        assertTrue(player.isPlaying());
        // After play(5) the position is 5000 ms, within 100 ms. The switch to hq reopens the
        // source at the same point instead of from zero.
        assertEquals(5000, player.getCurrentPosition(), 100);
    }

    @Test
    public void favouriteToggleMarksAndRemovesTheVideoAndAGuestIsAskedToSignUp() throws Exception {
        VideoPlayerActivity player = watch("meera", "m04", null);
        // The icon shows the current state: not_important means the video is not a favourite.
        assertEquals(R.drawable.ic_action_not_important, shadowOf(player.favButton.getDrawable()).getCreatedFromResId());
        player.favButton.performClick();
        assertEquals("Video added to favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_action_important, shadowOf(player.favButton.getDrawable()).getCreatedFromResId());
        // The toggle is reported to the gateway off the main thread, so its media info is polled
        // until it shows the change.
        await(() -> mediaInfo("m04").contains("isFavorite=\"true\""));
        player.favButton.performClick();
        assertEquals("Video removed from favorites.", ShadowToast.getTextOfLatestToast());
        await(() -> mediaInfo("m04").contains("isFavorite=\"false\""));

        // Switching the stored uid to "guest" turns the favourite button into a sign-up prompt,
        // and the icon stays as it was.
        app.getSharedPreferences("in.co.evsanix.tvonthemove", 0).edit().putString("uid", "guest").commit();
        player.favButton.performClick();
        assertEquals("Please Sign Up to use this feature.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_action_not_important, shadowOf(player.favButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareSendsTheLinkTheVideoWasOpenedFrom() throws Exception {
        VideoPlayerActivity player = watch("meera", "m05", null);
        player.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(link("m05"), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void viewIsReportedOnceAfterTenSecondsOfPlay() throws Exception {
        VideoPlayerActivity player = watch("meera", "m06", null);
        // Pulls the number out of totalViews="N" with a regular expression. For example, 41 yields
        // the expected text totalViews="42".
        String views = mediaInfo("m06").replaceAll(".*totalViews=\"([0-9]+)\".*", "$1");
        String viewed = " totalViews=\"" + (Integer.parseInt(views) + 1) + "\"";
        play(9);
        // The 200 ms sleep gives any report sent at 9 s time to reach the gateway before the count
        // is checked unchanged.
        Thread.sleep(200);
        assertTrue(mediaInfo("m06").contains(" totalViews=\"" + views + "\""));
        // Another 3 s brings play to 12 s, past the ten-second mark, so exactly one view is
        // reported.
        play(3);
        await(() -> mediaInfo("m06").contains(viewed));
        // a new quality is a new stream of the same view
        player.setQuality("High");
        shadowOf(Looper.getMainLooper()).idle();
        play(30);
        // After 30 more seconds on the new stream the count is still only one higher than at the
        // start.
        Thread.sleep(200);
        assertTrue(mediaInfo("m06").contains(viewed));
    }

    @Test
    public void playPauseKeyAndTouchDriveTheControls() throws Exception {
        VideoPlayerActivity player = watch("meera", "m07", null);
        KeyEvent playPause = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        // The same key toggles: the first press pauses and the second resumes.
        player.surfaceView.dispatchKeyEvent(playPause);
        assertFalse(player.isPlaying());
        player.surfaceView.dispatchKeyEvent(playPause);
        assertTrue(player.isPlaying());

        player.mediaController.hide();
        // A touch while the controller is hidden shows it together with the settings bar, and a
        // second touch hides both.
        player.surfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(player.mediaController.isShowing());
        assertEquals(View.VISIBLE, player.findViewById(R.id.settingsBar).getVisibility());
        player.surfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(player.mediaController.isShowing());
        assertEquals(View.GONE, player.findViewById(R.id.settingsBar).getVisibility());
    }

    @Test
    public void ownMidrollShowsAtTheConfigsTimeEndsAndPlaybackGoesOnOnce() throws Exception {
        int impressions = TestGateway.hits("impression");
        int completes = TestGateway.hits("complete");
        VideoPlayerActivity player = watch("meera", "m08", null);
        // play(605) carries playback past the 600 s slot that the config sets.
        play(605);
        await(() -> midroll(player) instanceof MidrollAdFragment && midroll(player).getView() != null);
        assertFalse(player.isPlaying());
        assertEquals(View.GONE, player.videoFrame.getVisibility());
        // The video's surface goes away and the ad's surface comes up, as happens on a device when
        // the midroll is shown.
        surface(player.surfaceView, false);
        surface((SurfaceView) midroll(player).getView().findViewById(R.id.surfaceformidad), true);
        await(() -> TestGateway.hits("impression") == impressions + 1);
        // the completion tracker runs as soon as it is started: the fragment's removal, which follows at
        // once, cancels a tracker that is still waiting for a thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        play(15);
        // Restores the normal executor so later AsyncTasks in this run are queued as usual.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.SERIAL_EXECUTOR);
        await(() -> TestGateway.hits("complete") == completes + 1);
        assertPlaysOn(player);
        // Nine more seconds of play bring no second midroll for the slot already shown.
        play(9);
        assertNull(midroll(player));
        // The 600 s slot stays in the schedule after it has been played.
        assertTrue(app.getRecentItems().containsKey(600));
    }

    @Test
    public void ownMidrollThatFailsToPlayEndsWithoutCompletionTracking() throws Exception {
        DataSource ad = DataSource.toDataSource(gateway + "media/ad.mp4");
        MediaInfo failing = new MediaInfo(15000, 0);
        // The ad fails 5 s into its 15 s, so it ends through the error path and the complete
        // tracker is never hit.
        failing.scheduleErrorAtOffset(5000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(ad) ? failing : new MediaInfo(3600000, 0));
        int impressions = TestGateway.hits("impression");
        int completes = TestGateway.hits("complete");
        VideoPlayerActivity player = watch("meera", "m08", null);
        // a profile that was never fetched has no occupation
        app.getSharedPreferences("in.co.evsanix.tvonthemove", 0).edit().remove("occupation").commit();
        // a place the device knows, but no geocoder to name it
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).simulateLocation(new Location(LocationManager.NETWORK_PROVIDER));
        ShadowGeocoder.setIsPresent(false);
        play(605);
        await(() -> midroll(player) instanceof MidrollAdFragment && midroll(player).getView() != null);
        MidrollAdFragment midroll = (MidrollAdFragment) midroll(player);
        surface(player.surfaceView, false);
        surface((SurfaceView) midroll.getView().findViewById(R.id.surfaceformidad), true);
        await(() -> TestGateway.hits("impression") == impressions + 1);
        // Fifteen seconds covers the failure at 5 s. The video plays on and the complete count
        // stays as it was.
        play(15);
        assertPlaysOn(player);
        assertEquals(completes, TestGateway.hits("complete"));
        // an answer without tracking, click or media elements is read as far as it goes
        midroll.parseVast("<VAST version=\"2.0\"><Ad><InLine><Impression/></InLine></Ad></VAST>");
    }

    @Test
    public void aSubscriberGetsNoMidroll() throws Exception {
        // Marks the user as a subscriber at the gateway, so 612 s of play, past the 600 s slot,
        // shows no midroll.
        TestGateway.subscribe("arun");
        VideoPlayerActivity player = watch("arun", "m09", null);
        play(612);
        assertNull(midroll(player));
        assertTrue(player.isPlaying());
    }

    /** The YuMe SDK's page, which the SDK keeps to itself until it shows an ad. */
    private static YuMeJSSDKBridgeHandler yumePage() throws Exception {
        // A chain of reflection: the static sdk field of YuMeAdManager, then the handler field on
        // the superclass of its runtime class, then that handler's webView. If sdk is still null
        // this throws, and the await below catches that and retries.
        Field sdk = YuMeAdManager.class.getDeclaredField("sdk");
        sdk.setAccessible(true);
        Object impl = sdk.get(null);
        Field handler = impl.getClass().getSuperclass().getDeclaredField("handler");
        handler.setAccessible(true);
        Object jsHandler = handler.get(impl);
        Field webView = jsHandler.getClass().getDeclaredField("webView");
        webView.setAccessible(true);
        // Returns the JavaScript interface the SDK registered on its WebView under the name
        // ZIS_YUME_ANDROID.
        return (YuMeJSSDKBridgeHandler) shadowOf((WebView) webView.get(jsHandler)).getJavascriptInterface("ZIS_YUME_ANDROID");
    }

    @Test
    public void yumeMidrollEndsAtOnceWithoutTheManagerAndShowsTheSdksAdWithIt() throws Exception {
        VideoPlayerActivity player = watch("meera", "m10", schedule("yume"));
        play(27);
        // the config names no YuMe provider, so there is no manager
        assertPlaysOn(player);
        // as the start makes the manager when the config names YuMe and its ad server
        app.setYumeGateway(gateway + "yume");
        app.setYumeDomainId("yume-pub");
        YuMeAdManager manager = new YuMeAdManager();
        manager.setContext(app);
        manager.setActivityContext(player);
        app.setYumeAdManager(manager);
        try {
            // Starting the request makes the SDK create its page. The await then waits until the
            // reflection chain can reach it.
            manager.requestAd();
            // the SDK's page: loaded, its init done and an ad ready
            await(() -> {
                try {
                    return yumePage() != null;
                } catch (Exception e) {
                    return false;
                }
            });
            YuMeJSSDKBridgeHandler page = yumePage();
            // These calls play the page's part in order: page loaded, init succeeded, preroll
            // initialised, an ad available.
            page.YuMeNL_JSSDKPageLoaded();
            page.YuMeNL_NotifyOperationStatus("init", "success", "");
            page.YuMeNL_NotifyEvent("preroll", "init_success", "");
            page.YuMeNL_SetAdAvailabilityStatus("true");
            // With an ad ready, the next slot the clock reaches now shows the YuMe fragment
            // instead of ending at once.
            play(18);
            Fragment midroll = midroll(player);
            assertTrue(midroll instanceof YuMeMidrollFragment);
            WebView adView = (WebView) ((ViewGroup) midroll.getView().findViewById(R.id.flayoutyume)).getChildAt(0);
            // the app goes to the background and comes back: the SDK's ad is paused, then resumed
            midroll.onPause();
            midroll.onResume();
            assertTrue(shadowOf(adView).wasOnResumeCalled());
            // The SDK reports that the ad has completed. After the idle the fragment is gone and
            // the video resumes.
            page.YuMeNL_NotifyEvent("preroll", "ad_completed", "playback_success");
            shadowOf(Looper.getMainLooper()).idle();
            assertPlaysOn(player);
        } finally {
            // The SDK is held in a static field, so it is destroyed even when an assertion fails,
            // and later tests do not reach a live one.
            manager.destroy();
        }
    }

    private static VideoView adVideo(View view) {
        // A depth-first search for the first VideoView that has a path set, meaning one that holds
        // an ad. It returns null if no such view is found.
        if (view instanceof VideoView && shadowOf((VideoView) view).getVideoPath() != null) {
            return (VideoView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VideoView found = adVideo(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void elmeliaMidrollPlaysTheSdksAdAndOneWithNoAdEndsToo() throws Exception {
        VideoPlayerActivity player = watch("meera", "m11", schedule("elmelia"));
        // the SDK key, as the start keeps the config's elmeliaID
        app.setElmeliaId("elmelia-inline");
        play(27);
        await(() -> midroll(player) instanceof ElmeliaMidrollFragment && adVideo(midroll(player).getView()) != null);
        VideoView ad = adVideo(midroll(player).getView());
        // The listeners are called directly with fresh MediaPlayers, standing for the ad getting
        // ready and then finishing.
        shadowOf(ad).getOnPreparedListener().onPrepared(new MediaPlayer());
        shadowOf(ad).getOnCompletionListener().onCompletion(new MediaPlayer());
        shadowOf(Looper.getMainLooper()).idle();
        assertPlaysOn(player);

        // A key with no ad behind it: the next midroll ends with no ad shown, and playback
        // resumes.
        app.setElmeliaId("no-such-key");
        play(18);
        await(() -> midroll(player) == null);
        assertPlaysOn(player);
    }

    @Test
    public void liveFeedPlaysAndAStreamThatFailsSaysSo() throws Exception {
        start("meera", null);
        LiveListActivity live = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        // Feeds the list the channel info for ch2 from the gateway, which the live player then
        // reads its stream from.
        live.parseChannelInfo(MainActivity.fetchUrl(gateway + "gateway?stype=get_channel_info&channel_id=ch2&login_session_id=" + sid()));
        // The extras say the adn preroll has already played, so the live player starts the stream
        // directly. LIVEPlayerActivity is a VideoPlayerActivity, as the assignment shows.
        Intent intent = new Intent(app, LIVEPlayerActivity.class).putExtra("AdProvider", "adn").putExtra("AdStatus", "played");
        VideoPlayerActivity player = Robolectric.buildActivity(LIVEPlayerActivity.class, intent).setup().get();
        surface(player.surfaceView, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(gateway + "media/ch2-live.m3u8"), shadowOf(player.player).getDataSource());
        assertTrue(player.isPlaying());
        // A player I/O error makes the screen show the could-not-play toast.
        shadowOf(player.player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals("Sorry, this video cannot be played.", ShadowToast.getTextOfLatestToast());
    }
}
