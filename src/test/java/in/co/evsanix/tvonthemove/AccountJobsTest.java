/*
 * Drives the app's start, login, sign-up, profile, subscription, share, logout and notification
 * flows under Robolectric, while the app makes real HTTP requests to the test gateway server. Each
 * test seeds or reads the app's preferences file and starts an activity. It then waits with await,
 * which idles the main looper, and builds by hand each screen the app asked to start, so the
 * intent's extras reach it. Page callbacks are played by calling the JavaScript interface
 * registered on a screen's WebView under IAndroid, with a uid;sid string fetched from the gateway.
 */
package in.co.evsanix.tvonthemove;

import static gateway.TestGateway.await;
import static gateway.TestGateway.saveSession;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import gateway.TestGateway;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The start, login and account jobs against the gateway stand-in; the pages' JavaScript is played through IAndroid. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Calling url() in a field initialiser starts the gateway server once per JVM before any
     * request. It also gives the fixed localhost base that every expected URL is built on.
     */
    private final String gateway = TestGateway.url();
    private TVzoneApplication app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = (TVzoneApplication) RuntimeEnvironment.getApplication();
        // This is the same preferences file that saveSession and the app use for uid, sid and the
        // other account values.
        prefs = app.getSharedPreferences("in.co.evsanix.tvonthemove", 0);
    }

    /** "uid;sid" of a new session, as the login and sign-up pages get it from the gateway. */
    private String session(String query) {
        // The greedy pattern keeps the uid and sid attributes of the last session element it
        // finds. A reply holding session uid="u1" sid="s9" gives "u1;s9"; a reply with no session
        // element comes back unchanged.
        String reply = MainActivity.fetchUrl(gateway + "gateway?stype=" + query);
        return reply.replaceAll(".*<session uid=\"([^\"]*)\" sid=\"([^\"]*)\".*", "$1;$2");
    }

    private Intent next() throws InterruptedException {
        // peek leaves the queued start in place while waiting; get then removes it, so each call
        // returns the next start in order.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent launched(Class<? extends Activity> screen) throws InterruptedException {
        Intent intent = next();
        // An intent with no component, such as the store link, would throw here, so such intents
        // are read with next() instead.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private <T extends Activity> T launch(Class<T> screen) throws InterruptedException {
        // setup runs create, start, post-create, resume and visible on the new screen.
        return Robolectric.buildActivity(screen, launched(screen)).setup().get();
    }

    private static String page(WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    @SuppressWarnings("unchecked")
    private static <T> T js(WebView view) {
        // The unchecked cast lets the caller's variable pick the interface type; a wrong type
        // fails as a ClassCastException at that assignment.
        return (T) shadowOf(view).getJavascriptInterface("IAndroid");
    }

    private MainActivity loginPage() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> (gateway + "login.html").equals(page(main.webView)));
        return main;
    }

    /** The app started with a saved session, up to the home screen with its languages. */
    private Home2Activity home(String session) throws InterruptedException {
        // The session is saved before MainActivity is built so that its start finds it. Home
        // counts as ready once the action bar lists the two languages from the gateway.
        prefs.edit().putString("uid", session.split(";")[0]).putString("sid", session.split(";")[1]).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        Home2Activity home = launch(Home2Activity.class);
        await(() -> home.getActionBar().getNavigationItemCount() == 2);
        return home;
    }

    private static AlertDialog dialog(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Older dialogs are not cleared, so the title check makes sure the latest one is the
        // dialog this step expects.
        assertEquals(title, shadowOf(dialog).getTitle());
        return dialog;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the work the click posted to the main looper before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void network(NetworkInfo info) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null info leaves the device with no active network.
        shadowOf(connectivity).setActiveNetworkInfo(info);
    }

    @Test
    public void startTellsTheNetworkTypeAndSetsThePlayQuality() throws Exception {
        loginPage(); // the host's network: mobile, EDGE
        assertEquals(app.getString(R.string.message_2g_bw), ShadowToast.getTextOfLatestToast());
        assertEquals("2G", app.getUserType());

        // An ethernet connection is expected to be reported as Wi-Fi and to set the play quality
        // to Medium.
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true,
                NetworkInfo.State.CONNECTED));
        // Each loginPage call builds a new MainActivity, which reads the changed network info.
        loginPage();
        assertEquals("WIFI Network Detected", ShadowToast.getTextOfLatestToast());
        assertEquals("wifi", app.getNetworkType());
        assertEquals("Medium", app.getUserType());

        // With no active network, a freshly built main screen must show the connectivity warning.
        network(null);
        TextView warning = (TextView) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.warn_text);
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals("Please Check Your Connectivity!", warning.getText().toString());
    }

    @Test
    public void startStoresTheConfigAndItsUpdateDialogsLeadOnOrStop() throws Exception {
        prefs.edit().putString("uid", "guest").putString("sid", "saved").commit();
        // the user leaves and comes back before the start's request has run
        PausedExecutorService background = new PausedExecutorService();
        // The paused executor holds the start's background request while pause and resume run.
        // runAll then runs it, and the reply must still lead to the home screen.
        ShadowPausedAsyncTask.overrideExecutor(background);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().pause().resume().get();
        background.runAll();
        launched(Home2Activity.class);
        // The config reply's values are kept on the application, and the feed address goes into
        // preferences.
        assertEquals(gateway + "gateway", app.getAdEndpoint());
        assertEquals(gateway + "about.html", app.getAboutUrl());
        assertEquals("adn", app.getAdPlatform());
        assertEquals(Collections.singletonMap(600, "adn"), app.getRecentItems());
        assertEquals(gateway + "gateway", prefs.getString("notification-gateway", null));

        String config = MainActivity.fetchUrl(gateway + "gateway?stype=get_app_info");
        // This is plain text replacement of the attribute. Without the exact
        // updateAvailable="false" text the config would pass unchanged and the dialog check would
        // fail.
        String available = config.replace("updateAvailable=\"false\"", "updateAvailable=\"true\"");
        main.parseConfig(available);
        click(dialog("Update Available"), AlertDialog.BUTTON_POSITIVE);
        // The store link is an implicit ACTION_VIEW intent for the configured about page, so it is
        // read with next().
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(gateway + "about.html"), store.getData());
        // Each parseConfig call shows a new dialog, so the config is parsed again to test the
        // other button, which leads on to home.
        main.parseConfig(available);
        click(dialog("Update Available"), AlertDialog.BUTTON_NEGATIVE);
        launched(Home2Activity.class);

        String required = config.replace("forceUpdate=\"false\"", "forceUpdate=\"true\"")
                .replace("updateMessage=\"\"", "updateMessage=\"Get 2.0\"");
        main.parseConfig(required);
        assertEquals("Get 2.0", shadowOf(dialog("Update Required")).getMessage());
        // A required update must start nothing until the user answers.
        assertNull(shadowOf(app).peekNextStartedActivity());
        click(dialog("Update Required"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Uri.parse(gateway + "about.html"), next().getData());
        main.parseConfig(required);
        click(dialog("Update Required"), AlertDialog.BUTTON_NEGATIVE);
        // Declining a required update finishes the main screen.
        assertTrue(main.isFinishing());

        // Cut-off XML must show the home failure message.
        main.parseConfig("<app><configuration");
        TextView error = (TextView) main.findViewById(R.id.err_text);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(app.getString(R.string.message_failure_home), error.getText().toString());
    }

    @Test
    public void loginPageLogsInAUserAGuestOrASubscriberWhoGetsNoAds() throws Exception {
        // Each onLoginAccept call below is what the login page sends with its uid;sid string. Each
        // must start home and store that user's details.
        LoginJsInterface page = js(loginPage().webView);
        page.onLoginAccept(session("login&uid=asha&password=asha-pass"));
        launched(Home2Activity.class);
        assertEquals("Asha", prefs.getString("name", null));
        assertEquals("inactive", prefs.getString("sstatus", null));
        assertFalse(app.isAdFree());

        page.onLoginAccept(session("guest_login"));
        launched(Home2Activity.class);
        assertEquals("guest", prefs.getString("uid", null));
        assertEquals("guest", prefs.getString("sstatus", null));
        assertEquals("adn", app.getAdType());

        // The subscription is set on the gateway before this login, so the login reply reports the
        // user as subscribed and every ad setting becomes none.
        TestGateway.subscribe("ravi");
        page.onLoginAccept(session("login&uid=ravi&password=ravi-pass"));
        launched(Home2Activity.class);
        assertTrue(app.isAdFree());
        assertEquals("none", app.getAdPlatform());
        assertEquals("none", app.getAdType());
        assertEquals("none", app.getAdProvider());
    }

    @Test
    public void anUnknownSessionIsForgottenWithAMessage() throws Exception {
        // The gateway does not know this sid. The app must drop both values from preferences, say
        // so in a toast and start no screen.
        prefs.edit().putString("uid", "asha").putString("sid", "no-such-session").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> "Your session has expired. Please log in again".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(prefs.getString("uid", null));
        assertNull(prefs.getString("sid", null));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void signUpRestartsTheAppLoggedIn() throws Exception {
        LoginJsInterface login = js(loginPage().webView);
        // The sign-up request from the login page must open SignUpActivity on signup.html.
        login.onRequestSignUp();
        SignUpActivity signUp = launch(SignUpActivity.class);
        assertEquals(gateway + "signup.html", page(signUp.webView));
        SignUpJsInterface form = js(signUp.webView);
        form.onLoginAccept(session("register&uid=acct-nila&password=nila-pass&firstname=Nila&gender=female&age=30&occupation=Nurse"));
        // Accepting the sign-up restarts MainActivity, which finds the new session and goes on to
        // home with the registered name.
        launch(MainActivity.class);
        launched(Home2Activity.class);
        assertEquals("acct-nila", prefs.getString("uid", null));
        assertEquals("Nila", prefs.getString("name", null));
    }

    @Test
    public void loginPageOpensThePasswordReset() throws Exception {
        LoginJsInterface login = js(loginPage().webView);
        login.onRequestPasswordReset();
        assertEquals(gateway + "reset.html", page(launch(ResetPasswordActivity.class).webView));
    }

    @Test
    public void editProfileOpensTheUsersPageAndAsksAGuestToSignUpFirst() throws Exception {
        // The profile page URL carries the uid and the sid taken from the login reply.
        String user = session("login&uid=asha&password=asha-pass");
        shadowOf(home(user)).clickMenuItem(R.id.action_settings);
        assertEquals(gateway + "update_profile?user_id=asha&login_session_id=" + user.split(";")[1],
                page(launch(EditProfileActivity.class).webView));

        // A guest opening settings gets a Signup dialog instead, and its positive button starts
        // sign-up.
        shadowOf(home(session("guest_login"))).clickMenuItem(R.id.action_settings);
        click(dialog("Signup"), AlertDialog.BUTTON_POSITIVE);
        launched(SignUpActivity.class);
    }

    @Test
    public void subscriptionTakesAGuestThroughSignUpBackToTheSubscriptionPage() throws Exception {
        String guest = session("guest_login");
        shadowOf(home(guest)).clickMenuItem(R.id.action_subscribe);
        SubscriptionActivity offer = launch(SubscriptionActivity.class);
        // A guest's subscription page gets userType=guest and the guest sid.
        assertEquals(gateway + "subscribe.html?login_session_id=" + guest.split(";")[1] + "&userType=guest", page(offer.webView));
        SubscriptionJsInterface offerPage = js(offer.webView);
        offerPage.onRequestSignUp();
        SignUpJsInterface form = js(launch(SignUpActivity.class).webView);
        form.onLoginAccept(session("register&uid=acct-tara&password=tara-pass&firstname=Tara"));
        // After sign-up the app restarts through MainActivity and home and then returns to the
        // subscription screen. The page now gets the new sid from preferences and userType=user.
        launch(MainActivity.class);
        launch(Home2Activity.class);
        SubscriptionActivity again = launch(SubscriptionActivity.class);
        assertEquals(gateway + "subscribe.html?login_session_id=" + prefs.getString("sid", null) + "&userType=user", page(again.webView));
    }

    @Test
    public void aboutShowsTheConfiguredPage() throws Exception {
        shadowOf(home(session("login&uid=asha&password=asha-pass"))).clickMenuItem(R.id.action_about);
        assertEquals(gateway + "about.html", page(launch(AboutActivity.class).webView));
    }

    @Test
    public void aSharedVideoLinkPlaysOnceHomeIsUp() throws Exception {
        String user = session("login&uid=asha&password=asha-pass");
        prefs.edit().putString("uid", "asha").putString("sid", user.split(";")[1]).commit();
        // A shared link starts MainActivity with media id m03. Once home is up the video player
        // starts directly, and the application holds the id and the media file URL, read through
        // getEmailAddress. The saved shared_video entry must be gone so the link plays only once.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(gateway + "share?media_id=m03"));
        Robolectric.buildActivity(MainActivity.class, link).setup();
        launch(Home2Activity.class);
        launched(VideoPlayerActivity.class); // the config's provider (dp) is "none"
        assertEquals("m03", app.getMediaId());
        assertEquals(gateway + "media/m03.mp4", app.getEmailAddress());
        assertNull(prefs.getString("shared_video", null));
    }

    @Test
    public void homeMenuSharesTheAppLogsOutAndAsksBeforeExit() throws Exception {
        Home2Activity home = home(session("login&uid=asha&password=asha-pass"));
        // Share from the menu sends the app's share message as plain ACTION_SEND text.
        shadowOf(home).clickMenuItem(R.id.action_share);
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.app_share_message), share.getStringExtra(Intent.EXTRA_TEXT));

        // Confirmed logout removes the sid and restarts MainActivity with FLAG_ACTIVITY_CLEAR_TASK
        // set.
        shadowOf(home).clickMenuItem(R.id.action_logout);
        click(dialog("Logout"), AlertDialog.BUTTON_POSITIVE);
        assertNull(prefs.getString("sid", null));
        assertTrue((launched(MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // Back on home asks before exit, and confirming finishes the screen.
        home.onBackPressed();
        click(dialog("Exit"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void theStartSchedulesTheNotificationFeedWhichPostsOnlyNewNotificationsThatOpenTheApp() throws Exception {
        prefs.edit().putString("notification-count", "1").commit(); // notification 1 was posted before
        loginPage(); // the config keeps the feed's address
        // The start schedules a repeating alarm every 5 × 60 × 60 × 1000 = 18,000,000 ms, that is
        // five hours.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(5 * 60 * 60 * 1000L, alarm.getIntervalMs());

        // Firing the alarm's PendingIntent and idling makes the app start its service, and
        // resolveService checks that the manifest declares a service for that intent.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(app.getPackageManager().resolveService(service, 0));
        // Robolectric only records the started service, so it is built from that intent and given
        // start id 1.
        Robolectric.buildService(NotifictionService.class, service).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted: the feed's notification 2, not 1, which the
        // stored count marks as posted. It goes out under id 2 and the count becomes "2".
        await(() -> shadowOf(notifications).size() == 1);
        Notification posted = shadowOf(notifications).getNotification(2);
        assertEquals("Weekend Cinema", shadowOf(posted).getContentTitle());
        assertEquals("2", prefs.getString("notification-count", null));

        // The notification's intent must reopen MainActivity with exactly CLEAR_TOP and SINGLE_TOP
        // as its flags.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, open.getFlags());
    }
}
