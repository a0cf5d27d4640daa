/*
 * Robolectric tests that open each app screen after the app's start with a saved session, then
 * check the URL it loads, the items it lists or the views it shows. startLoggedIn saves a session
 * for "asha", runs MainActivity and takes the activity it starts, and open builds the requested
 * screen after that. Tests set values on the shared TVzoneApplication before the screen is built,
 * so the screen reads them during setup.
 */
package in.co.evsanix.tvonthemove;

import static gateway.TestGateway.await;
import static gateway.TestGateway.saveSession;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elmelia.ads.mediaplayer.VideoAdView;

import gateway.TestGateway;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Each screen opens against the gateway stand-in, with the state the app's start leaves. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final String gateway = TestGateway.url();
    private TVzoneApplication app;

    @Before
    public void setUp() {
        // Robolectric builds a new application for each test, so values one test sets do not reach
        // the next.
        app = (TVzoneApplication) RuntimeEnvironment.getApplication();
    }

    /** Logs in as the login page would, then starts the app until it asks for the home screen. */
    private Intent startLoggedIn() throws InterruptedException {
        saveSession(app, "asha");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Peeking leaves the intent queued so the next line can remove it, and later
        // getNextStartedActivity calls then see only activities started after it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        // The returned intent is dropped and the screen gets a plain intent with no extras, so
        // screens that need extras are built separately.
        startLoggedIn();
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    private static String page(WebView view) {
        // Robolectric records the URL last passed to loadUrl, which is null before any load.
        return shadowOf(view).getLastLoadedUrl();
    }

    private static void awaitItems(AdapterView<?> list, int count) throws InterruptedException {
        // Only an exact count satisfies this, and a null adapter counts as not ready.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    @Test
    public void startShowsTheLoginPageWithoutASession() throws Exception {
        // No saveSession here, so the start has no session and shows the login page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> (gateway + "login.html").equals(page(main.webView)));
    }

    @Test
    public void startWithASessionOpensHomeWhichListsTheLanguages() throws Exception {
        Intent home = startLoggedIn();
        assertEquals(Home2Activity.class.getName(), home.getComponent().getClassName());
        Home2Activity screen = Robolectric.buildActivity(Home2Activity.class, home).setup().get();
        // Two navigation items are expected, one for each language the gateway lists.
        await(() -> screen.getActionBar().getNavigationItemCount() == 2);
    }

    @Test
    public void categoryListOpens() throws Exception {
        CategoryListActivity screen = open(CategoryListActivity.class);
        assertEquals("All Categories", ((TextView) screen.findViewById(R.id.categoryListTitle)).getText().toString());
    }

    @Test
    public void programListShowsTheCategorysProgrammes() throws Exception {
        // The category id is set before open, and exactly one programme is expected for c1.
        app.setCategoryId("c1");
        awaitItems((AdapterView<?>) open(ProgramListActivity.class).findViewById(R.id.programListView), 1);
    }

    @Test
    public void movieListShowsTheFirstPageOfRecentVideos() throws Exception {
        // With user name "all", the first page is expected to hold exactly 10 videos.
        app.setUserName("all");
        awaitItems((AdapterView<?>) open(MovieListActivity.class).findViewById(R.id.movieListView), 10);
    }

    @Test
    public void liveListShowsTheLanguagesChannels() throws Exception {
        awaitItems(open(LiveListActivity.class).channelGrid, 2);
    }

    @Test
    public void mediaMenuOpens() throws Exception {
        assertNotNull(open(MediaMenuActivity.class).findViewById(R.id.b5));
    }

    @Test
    public void webPagesOpenAtTheirGatewayAddresses() throws Exception {
        assertEquals(gateway + "signup.html", page(open(SignUpActivity.class).webView));
        // Built without a new login, and the session saved by the open call above is still in
        // place.
        assertEquals(gateway + "reset.html", page(Robolectric.buildActivity(ResetPasswordActivity.class).setup().get().webView));
        // sid is whatever the start stored, so each expected URL embeds it rather than a fixed
        // value.
        String sid = app.getSharedPreferences("in.co.evsanix.tvonthemove", 0).getString("sid", null);
        assertEquals(gateway + "update_profile?user_id=asha&login_session_id=" + sid,
                page(Robolectric.buildActivity(EditProfileActivity.class).setup().get().webView));
        Intent user = new Intent(app, SubscriptionActivity.class).putExtra("userType", "user");
        // The userType extra ends up as the last query parameter.
        assertEquals(gateway + "subscribe.html?login_session_id=" + sid + "&userType=user",
                page(Robolectric.buildActivity(SubscriptionActivity.class, user).setup().get().webView));
        // About only has to build without throwing.
        Robolectric.buildActivity(AboutActivity.class).setup();
    }

    @Test
    public void adPlayerOpensWaitingForItsAd() throws Exception {
        // Every source gets a 600000 ms duration and no preparation delay, because Robolectric's
        // shadow player rejects a source it has no media info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        assertNotNull(open(AdPlayerActivity.class).findViewById(R.id.surfaceforad));
    }

    @Test
    public void elmeliaShowsTheSdksAdView() throws Exception {
        // ANDROID_ID gets a fixed value before the screen reads it, and the SDK's ad view is
        // expected as the layout's second child.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        ViewGroup layout = (ViewGroup) open(ElmeliaActivity.class).findViewById(R.id.layoutMain);
        assertTrue(layout.getChildAt(1) instanceof VideoAdView);
    }

    @Test
    public void yumeWithoutItsManagerOpensThePlayer() throws Exception {
        startLoggedIn();
        app.setMediaType("vod");
        Robolectric.buildActivity(YuMeActivity.class).setup();
        // startLoggedIn already took Home's intent, so this is the first activity YuMeActivity
        // starts.
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("yume", player.getStringExtra("AdProvider"));
    }

    @Test
    public void videoPlayerPlaysTheStreamOfTheDefaultQuality() throws Exception {
        startLoggedIn();
        // The stream URL goes through setEmailAddress and the quality "Medium" through
        // setUserType, and the player must play exactly this URL.
        app.setEmailAddress(gateway + "media/m01.mp4");
        app.setUserType("Medium");
        assertEquals(DataSource.toDataSource(gateway + "media/m01.mp4"), playing(VideoPlayerActivity.class));
    }

    @Test
    public void livePlayerPlaysTheChannelsFeed() throws Exception {
        startLoggedIn();
        // The live feed URL goes through setAnalyticsId.
        app.setAnalyticsId(gateway + "media/ch1-live.m3u8");
        assertEquals(DataSource.toDataSource(gateway + "media/ch1-live.m3u8"), playing(LIVEPlayerActivity.class));
    }

    private DataSource playing(Class<? extends VideoPlayerActivity> screen) {
        // The provider is set before setup, so the source the screen hands its player is known to
        // the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        VideoPlayerActivity player = Robolectric.buildActivity(screen).setup().get();
        // LIVEPlayerActivity extends VideoPlayerActivity, so both expose the same player field.
        return shadowOf(player.player).getDataSource();
    }
}
