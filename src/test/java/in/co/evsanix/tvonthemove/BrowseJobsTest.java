/*
 * Runs the browsing screens under Robolectric as a logged-in user would, while the app makes real
 * HTTP requests to the test gateway server. Each test logs in through saveSession, lets
 * MainActivity start home, and then builds each screen the app asks for from the intent it
 * started. Helpers wait with await, which idles the main looper, until a list's adapter holds an
 * exact item count, a message shows or a gateway hit counter rises. They play taps, item picks,
 * the search dialog and a scroll to a list's end.
 */
package in.co.evsanix.tvonthemove;

import static gateway.TestGateway.await;
import static gateway.TestGateway.saveSession;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import gateway.TestGateway;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * The browse jobs as a user runs them from the home screen, against the gateway stand-in: the user
 * taps, types and scrolls; the device opens each screen the app asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {
    /**
     * url() starts the gateway server once per JVM; its base is reused for every expected URL.
     */
    private final String gateway = TestGateway.url();
    private TVzoneApplication app;

    @Before
    public void setUp() {
        app = (TVzoneApplication) RuntimeEnvironment.getApplication();
    }

    /** Logs the user in as the login page would and starts the app; returns the screen it asks for. */
    private Intent login(String uid) throws InterruptedException {
        // saveSession logs in over HTTP and writes uid and sid where the app reads them, so the
        // start finds a session and must ask for home.
        saveSession(app, uid);
        Robolectric.buildActivity(MainActivity.class).setup();
        return started(Home2Activity.class);
    }

    private Home2Activity home(String uid) throws InterruptedException {
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class, login(uid)).setup().get();
        await(() -> home.getActionBar().getNavigationItemCount() == 2);
        return home;
    }

    private Intent started(Class<? extends Activity> screen) throws InterruptedException {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Getting the start removes it from the queue, so the next wait sees only later starts.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen that the app asked for, as the device would. */
    private <T extends Activity> T next(Class<T> screen) throws InterruptedException {
        // Building from the started intent passes on the extras the app put in it.
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    private <T extends Activity> T tap(Activity screen, int button, Class<T> next) throws InterruptedException {
        screen.findViewById(button).performClick();
        return next(next);
    }

    private static void pick(AdapterView<?> list, int position) {
        // A fresh item view from the adapter and id 0 are passed, and performItemClick calls the
        // list's item click listener for that position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    private static AdapterView<?> items(Activity screen, int id, int count) throws InterruptedException {
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(id);
        // The count must match exactly, so a list that a later page has grown only passes with the
        // new count.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types the keyword into the search dialog that the button opens and confirms it. */
    private MovieListActivity search(Activity screen, int button, String keyword) throws InterruptedException {
        screen.findViewById(button).performClick();
        // The dialog's view is expected to be the EditText the keyword goes into; the cast fails
        // otherwise.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(keyword);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return next(MovieListActivity.class);
    }

    /** The user scrolls to the bottom of the list and lets go. */
    private static void scrollToEnd(AbsListView list) {
        // Selecting the last row and idling lays the list out at its end. The screen's scroll
        // listener is then read from the private mOnScrollListener field and told the scroll went
        // idle, as at the end of a real scroll.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private void assertMessage(Activity screen, int id, int message) throws InterruptedException {
        View alert = screen.findViewById(id);
        // Waits for the view to show, then compares its text with the string resource.
        await(() -> alert.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(message), text(screen, id));
    }

    @Test
    public void theLanguagePickedOnHomeReachesTheLists() throws Exception {
        Home2Activity home = home("nila");
        // Choosing the second language and idling lets the choice take effect before the next
        // screens load. That language has one category, Serials, and one live channel.
        home.getActionBar().setSelectedNavigationItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        CategoryListActivity categories = tap(home, R.id.b1a2, CategoryListActivity.class);
        assertEquals("Serials", ((Category) items(categories, R.id.categoryListView, 1).getAdapter().getItem(0)).getTitle());
        items(tap(home, R.id.b12, LiveListActivity.class), R.id.channelListView2, 1);
    }

    @Test
    public void categoriesLeadToProgrammesAndToTheirEpisodesPageByPage() throws Exception {
        CategoryListActivity categories = tap(home("nila"), R.id.b1a2, CategoryListActivity.class);
        // There are two categories; the first has one programme, whose episode list shows seven
        // items.
        pick(items(categories, R.id.categoryListView, 2), 0);
        ProgramListActivity programmes = next(ProgramListActivity.class);
        pick(items(programmes, R.id.programListView, 1), 0);
        MovieListActivity episodes = next(MovieListActivity.class);
        assertEquals("Evening News", text(episodes, R.id.movieListTitle));
        items(episodes, R.id.movieListView, 7);
        // After scrolling to the end, startIndex must be 7, the number of items already loaded.
        scrollToEnd(episodes.movieListView);
        assertEquals(7, episodes.startIndex);

        // Category c0 has no programmes, so a freshly built programme screen must show the
        // no-programme message.
        app.setCategoryId("c0");
        ProgramListActivity none = Robolectric.buildActivity(ProgramListActivity.class).setup().get();
        assertMessage(none, R.id.no_program_alert, R.string.message_no_program);
    }

    @Test
    public void recentVideosLoadTheNextPageAtTheEndOfTheList() throws Exception {
        MovieListActivity recent = tap(home("nila"), R.id.b32, MovieListActivity.class);
        assertEquals("Recent Videos", text(recent, R.id.movieListTitle));
        // Ten recent videos load first; scrolling to the end must add two more, for twelve.
        items(recent, R.id.movieListView, 10);
        scrollToEnd(recent.movieListView);
        items(recent, R.id.movieListView, 12);

        // Language hi has no recent videos, so the list screen shows the no-video message.
        app.setLangId("hi");
        MovieListActivity none = Robolectric.buildActivity(MovieListActivity.class).setup().get();
        assertMessage(none, R.id.no_video_alert, R.string.message_no_video);
    }

    @Test
    public void favouritesListTheUsersFavouritesOfTheLanguage() throws Exception {
        Home2Activity home = home("nila");
        MovieListActivity favourites = tap(home, R.id.b42, MovieListActivity.class);
        assertEquals("Favorites", text(favourites, R.id.movieListTitle));
        // The first language's favourites hold one video; after switching to the second language
        // the list shows the no-favourites message.
        assertEquals("Evening News 5 May", ((Movie) items(favourites, R.id.movieListView, 1).getAdapter().getItem(0)).getTitle());

        home.getActionBar().setSelectedNavigationItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertMessage(tap(home, R.id.b42, MovieListActivity.class), R.id.no_video_alert, R.string.message_no_fav);
    }

    @Test
    public void searchFromHomeListsTheMatchingVideos() throws Exception {
        Home2Activity home = home("nila");
        // One video matches the first keyword; a keyword with no match shows the no-search
        // message.
        MovieListActivity found = search(home, R.id.b52, "harbour strike");
        assertEquals("Search Results", text(found, R.id.movieListTitle));
        assertEquals("Evening News 2 May", ((Movie) items(found, R.id.movieListView, 1).getAdapter().getItem(0)).getTitle());
        assertMessage(search(home, R.id.b52, "cricket final"), R.id.no_video_alert, R.string.message_no_search);
    }

    @Test
    public void theOlderHomeScreenOpensTheChannelsScreensSearchesItAndHasTheMenu() throws Exception {
        Intent open = new Intent(app, MediaMenuActivity.class);
        // resolveActivity checks that the manifest declares the older home screen.
        assertNotNull(app.getPackageManager().resolveActivity(open, 0));
        login("nila");
        // Before any channel has been picked, the live button b1 is hidden.
        assertEquals(View.GONE, Robolectric.buildActivity(MediaMenuActivity.class, open).setup().get().findViewById(R.id.b1).getVisibility());
        // a live channel's info turns the live button on
        pick(items(Robolectric.buildActivity(LiveListActivity.class).setup().get(), R.id.channelListView2, 2), 1);
        // Picking the second channel as a non-subscriber starts the preroll screen.
        started(AdPlayerActivity.class);
        // With channel ch2 set, b1 starts the live player directly. b2 opens programmes, and b3
        // and b4 open the video list with user name all and fav respectively.
        app.setChannelId("ch2");
        MediaMenuActivity menu = Robolectric.buildActivity(MediaMenuActivity.class, open).setup().get();
        menu.findViewById(R.id.b1).performClick();
        started(LIVEPlayerActivity.class); // the config's provider (dp) is "none"
        menu.findViewById(R.id.b2).performClick();
        started(ProgramListActivity.class);
        menu.findViewById(R.id.b3).performClick();
        started(MovieListActivity.class);
        assertEquals("all", app.getUserName());
        menu.findViewById(R.id.b4).performClick();
        started(MovieListActivity.class);
        assertEquals("fav", app.getUserName());
        // Search from b5 with the keyword night lists two videos.
        items(search(menu, R.id.b5, "night"), R.id.movieListView, 2);

        shadowOf(menu).clickMenuItem(R.id.action_settings);
        started(EditProfileActivity.class);
        shadowOf(menu).clickMenuItem(R.id.action_about);
        started(AboutActivity.class);
        // Confirmed logout must restart MainActivity with exactly NEW_TASK and CLEAR_TASK and
        // remove the sid.
        shadowOf(menu).clickMenuItem(R.id.action_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started(MainActivity.class).getFlags());
        assertNull(app.getSharedPreferences("in.co.evsanix.tvonthemove", 0).getString("sid", null));
    }

    @Test
    public void liveChannelsShowTheirLogosAndPlayAfterThePrerollOfTheirProvider() throws Exception {
        LiveListActivity live = tap(home("nila"), R.id.b12, LiveListActivity.class);
        AdapterView<?> grid = items(live, R.id.channelListView2, 2);
        // Each grid item carries its logo URL on the gateway. Picking the first channel as a
        // non-subscriber starts the preroll, with stream type live and the stream URL held in
        // getAnalyticsId.
        assertEquals(gateway + "media/ch1.png", ((GridItem) grid.getAdapter().getItem(0)).getImageUrl());
        pick(grid, 0);
        started(AdPlayerActivity.class);
        assertEquals("live", app.getStreamType());
        assertEquals(gateway + "media/ch1-live.m3u8", app.getAnalyticsId());

        // a subscriber gets no preroll
        TestGateway.subscribe("omana");
        // A subscribed user's pick of the second channel goes straight to the live player with
        // that channel's stream.
        pick(items(tap(home("omana"), R.id.b12, LiveListActivity.class), R.id.channelListView2, 2), 1);
        started(LIVEPlayerActivity.class);
        assertEquals(gateway + "media/ch2-live.m3u8", app.getAnalyticsId());
    }

    @Test
    public void homeAndEachListShowTheBannerCountItAndOpenItOnTouch() throws Exception {
        login("nila");
        // Category c1 and user name all give the programme and video list screens something to
        // load.
        app.setCategoryId("c1");
        app.setUserName("all");
        Object[][] screens = { { Home2Activity.class, R.id.adnhomebanner }, { CategoryListActivity.class, R.id.bannderAdC },
                { ProgramListActivity.class, R.id.bannderAdP }, { MovieListActivity.class, R.id.bannderAdM },
                { LiveListActivity.class, R.id.bannderAdL } };
        for (Object[] screen : screens) {
            // The counts are read before each screen, since the server's counters keep growing
            // across screens and tests in the JVM.
            int shown = TestGateway.hits("banner-impression");
            int clicked = TestGateway.hits("banner-click");
            // the user leaves and comes back before the screen's requests have run
            PausedExecutorService background = new PausedExecutorService();
            ShadowPausedAsyncTask.overrideExecutor(background);
            // The paused executor catches the requests started while the screen is created, so
            // pause happens before they run.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().pause();
            // Restoring the serial executor before resume lets requests made on resume run as
            // usual; runAll then runs the held ones.
            ShadowPausedAsyncTask.overrideExecutor(AsyncTask.SERIAL_EXECUTOR);
            Activity activity = controller.resume().get();
            background.runAll();
            WebView banner = (WebView) activity.findViewById((Integer) screen[1]);
            // Waits until the banner WebView has loaded HTML and the impression counter has passed
            // its value from before this screen.
            await(() -> shadowOf(banner).getLastLoadData() != null && TestGateway.hits("banner-impression") > shown);
            assertTrue(shadowOf(banner).getLastLoadData().data.contains(gateway + "media/banner.png"));

            // Earlier starts are drained so that the next start after the touch is the banner's
            // landing page.
            while (shadowOf(app).getNextStartedActivity() != null) {
                // only the landing page counts below
            }
            // A touch down at (1, 1) on the banner must raise the click counter and start a view
            // of the tracked landing URL; the failure message names the screen.
            banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            await(() -> TestGateway.hits("banner-click") > clicked);
            Intent landing = shadowOf(app).getNextStartedActivity();
            assertEquals(screen[0] + " landing", gateway + "track/banner-landing", landing.getDataString());
        }
    }
}
