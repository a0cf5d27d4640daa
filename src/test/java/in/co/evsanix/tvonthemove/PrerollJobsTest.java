package in.co.evsanix.tvonthemove;

import static gateway.TestGateway.await;
import static gateway.TestGateway.saveSession;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.calrefen.android.sdk.YuMeJSSDKBridgeHandler;
import com.calrefen.android.sdk.YuMeJSSDKHandlerInterfaceImpl;
import com.elmelia.ads.lightweight.Constants;

import gateway.TestGateway;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The prerolls as a list screen opens them for a logged-in user's VOD or live choice: the own VAST ad,
 * the Elmelia SDK's and the YuMe SDK's, each ending in the player.
 */
@RunWith(RobolectricTestRunner.class)
public class PrerollJobsTest {
    private final String gateway = TestGateway.url();
    private TVzoneApplication app;
    private MainActivity main;

    /** The device's geocoder where it knows the place (Robolectric's knows none). */
    @Implements(Geocoder.class)
    public static class KnownPlace {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.UK);
            address.setCountryName("India");
            address.setAdminArea("Kerala");
            address.setSubAdminArea("Ernakulam");
            address.setLocality("Kochi");
            address.setSubLocality("Fort Kochi");
            return List.of(address);
        }
    }

    /** Logs in as the login page would and starts the app until it opens home; the next screen shows a VOD. */
    @Before
    public void setUp() throws Exception {
        app = (TVzoneApplication) RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        saveSession(app, "devi");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        shadowOf(app).clearNextStartedActivities();
        app.setMediaType("vod");
    }

    /** Waits for the player the preroll screen opens, and checks what it is told. */
    private void awaitPlayer(Class<? extends Activity> player, String provider, String status) throws Exception {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(player.getName(), intent.getComponent().getClassName());
        assertEquals(provider, intent.getStringExtra("AdProvider"));
        assertEquals(status, intent.getStringExtra("AdStatus"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static void awaitHit(String name, int before) throws Exception {
        await(() -> TestGateway.hits(name) == before + 1);
    }

    /** Until the ad server has answered the ad screen's request. */
    private static void awaitAdRequest(AdPlayerActivity ad) throws Exception {
        await(() -> ad.adAvailable);
    }

    private LocationManager locations() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    private static void touch(Activity screen, int action) {
        long now = SystemClock.uptimeMillis();
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, 100, 0));
    }

    @Test
    @Config(shadows = KnownPlace.class)
    public void ownAdIsRequestedForThePlacePlaysIsTrackedAndOpensThePlayer() throws Exception {
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION);
        shadowOf(locations()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(9.96);
        here.setLongitude(76.24);
        shadowOf(locations()).simulateLocation(here);
        int impression = TestGateway.hits("impression"), start = TestGateway.hits("start"),
                complete = TestGateway.hits("complete"), click = TestGateway.hits("click"), landing = TestGateway.hits("landing");

        AdPlayerActivity ad = Robolectric.buildActivity(AdPlayerActivity.class).setup().get();
        SurfaceView surface = ad.findViewById(R.id.surfaceforad);
        ad.surfaceCreated(surface.getHolder());
        await(() -> ad.findViewById(R.id.adlaunch_text).getVisibility() == View.GONE);
        assertEquals("India Kerala Ernakulam Kochi Fort Kochi", app.getCountry() + " " + app.getState() + " "
                + app.getDistrict() + " " + app.getLocality() + " " + app.getSublocality());
        awaitHit("impression", impression);
        awaitHit("start", start);

        // a touch: one click tracked, the landing page opened once and not fetched
        touch(ad, MotionEvent.ACTION_DOWN);
        touch(ad, MotionEvent.ACTION_UP);
        awaitHit("click", click);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(gateway + "track/landing", page.getDataString());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(landing, TestGateway.hits("landing"));

        ad.onCompletion(new MediaPlayer());
        awaitPlayer(VideoPlayerActivity.class, "adn", "played");
        assertEquals(complete + 1, TestGateway.hits("complete"));
    }

    @Test
    public void ownAdWithoutTheLocationIsStillRequested() throws Exception {
        // a profile that was never fetched has no occupation
        app.getSharedPreferences("in.co.evsanix.tvonthemove", 0).edit().remove("occupation").commit();
        // no Play services (the stand-in's: network location off)
        shadowOf(locations()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        awaitAdRequest(Robolectric.buildActivity(AdPlayerActivity.class).setup().get());
        shadowOf(locations()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        // permission refused on the permission screen, which pauses the ad screen
        ActivityController<AdPlayerActivity> screen = Robolectric.buildActivity(AdPlayerActivity.class).setup();
        AdPlayerActivity ad = screen.get();
        await(() -> shadowOf(ad).getLastRequestedPermission() != null);
        screen.pause();
        ad.onRequestPermissionsResult(1, new String[] {ACCESS_COARSE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});
        screen.resume();
        awaitAdRequest(ad);

        // refused before: the explanation is due
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_COARSE_LOCATION, true);
        awaitAdRequest(Robolectric.buildActivity(AdPlayerActivity.class).setup().get());

        // a location, but no geocoder, or one that knows no address for it
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION);
        shadowOf(locations()).simulateLocation(new Location(LocationManager.NETWORK_PROVIDER));
        ShadowGeocoder.setIsPresent(false);
        awaitAdRequest(Robolectric.buildActivity(AdPlayerActivity.class).setup().get());
        ShadowGeocoder.setIsPresent(true);
        awaitAdRequest(Robolectric.buildActivity(AdPlayerActivity.class).setup().get());
    }

    @Test
    public void ownAdServerFailingOpensTheLivePlayer() throws Exception {
        // as the live list sets them for a channel whose ad server answers no VAST
        app.setAdScreen("live");
        app.setAdServerGateway(gateway + "track/no-ad-server");
        Robolectric.buildActivity(AdPlayerActivity.class).setup();
        awaitPlayer(LIVEPlayerActivity.class, "adn", "requested");

        // an answer without tracking, click or media elements is read as far as it goes
        Robolectric.buildActivity(AdPlayerActivity.class).setup().get()
                .parseVastAd("<VAST version=\"2.0\"><Ad><InLine><Impression/></InLine></Ad></VAST>");
    }

    /** The ad's video in the Elmelia SDK's view, once it is loaded. */
    private static VideoView adVideo(ViewGroup view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            View found = child instanceof VideoView ? child : child instanceof ViewGroup ? adVideo((ViewGroup) child) : null;
            if (found != null) {
                return (VideoView) found;
            }
        }
        return null;
    }

    private ActivityController<ElmeliaActivity> elmelia() {
        // the device's id, and the SDK's server (a test of the SDK may have moved it)
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Constants.adServerUrl = gateway + "elmelia/";
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION);
        return Robolectric.buildActivity(ElmeliaActivity.class).setup();
    }

    @Test
    public void elmeliaAdWithTheConfigsKeyPlaysAndOpensThePlayerEvenIfItEndsWhilePaused() throws Exception {
        ActivityController<ElmeliaActivity> screen = elmelia();
        ViewGroup layout = screen.get().findViewById(R.id.layoutMain);
        await(() -> adVideo(layout) != null);
        assertEquals(View.GONE, screen.get().findViewById(R.id.progressBar1).getVisibility());
        shadowOf(adVideo(layout)).getOnPreparedListener().onPrepared(new MediaPlayer());
        screen.pause();
        shadowOf(adVideo(layout)).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertNull(shadowOf(app).getNextStartedActivity());
        screen.resume();
        awaitPlayer(VideoPlayerActivity.class, "elmelia", "played");
    }

    @Test
    public void elmeliaWithNoAdOpensThePlayer() throws Exception {
        app.setElmeliaId("no-such-key"); // as the config parser stores a key that has no ad
        elmelia();
        awaitPlayer(VideoPlayerActivity.class, "elmelia", "requested");
    }

    /** The bridge the YuMe SDK's page speaks to: the SDK keeps its page to itself, and the test plays the page. */
    private static YuMeJSSDKBridgeHandler yumePage() {
        try {
            Field sdk = YuMeAdManager.class.getDeclaredField("sdk");
            sdk.setAccessible(true);
            Object impl = sdk.get(null);
            Field handler = impl.getClass().getSuperclass().getDeclaredField("handler");
            handler.setAccessible(true);
            Field bridge = YuMeJSSDKHandlerInterfaceImpl.class.getDeclaredField("bridgeHandler");
            bridge.setAccessible(true);
            return (YuMeJSSDKBridgeHandler) bridge.get(handler.get(impl));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void yumeShowsTheAppsManagersAdWhenOneIsReadyElseOpensThePlayerAtOnce() throws Exception {
        // the config names the YuMe SDK for VODs: the app makes its manager, which starts the SDK
        String config = MainActivity.fetchUrl(gateway + "gateway?stype=get_app_info&app_version=1.0&app_client=android");
        main.parseConfig(config.replace("prAProviderVOD=\"adn\"", "prAProviderVOD=\"yume\""));
        await(() -> yumePage() != null && shadowOf(app).peekNextStartedActivity() != null);
        shadowOf(app).clearNextStartedActivities();
        YuMeJSSDKBridgeHandler page = yumePage();
        page.YuMeNL_JSSDKPageLoaded();
        page.YuMeNL_NotifyOperationStatus("init", "success", "");
        page.YuMeNL_NotifyEvent("preroll", "init_success", "");
        page.YuMeNL_SetAdAvailabilityStatus("false");
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(YuMeActivity.class).setup();
        awaitPlayer(VideoPlayerActivity.class, "yume", "requested");

        page.YuMeNL_SetAdAvailabilityStatus("true");
        FrameLayout frame = Robolectric.buildActivity(YuMeActivity.class).setup().get().findViewById(R.id.flayoutyume);
        assertEquals(1, frame.getChildCount()); // the SDK's ad view
        page.YuMeNL_NotifyEvent("preroll", "ad_completed", "playback_success");
        awaitPlayer(VideoPlayerActivity.class, "yume", "played");

        // the SDK has dropped its page: the screen doesn't wait for it
        page.YuMeNL_NotifyOperationStatus("init", "failed", "");
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(YuMeActivity.class).setup();
        awaitPlayer(VideoPlayerActivity.class, "yume", "requested");
    }
}
