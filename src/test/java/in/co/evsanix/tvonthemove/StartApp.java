package in.co.evsanix.tvonthemove;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import gateway.GatewayServer;

import java.net.Socket;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as its host runs it here (not a test; surefire's name patterns leave it out):
 * the gateway stand-in from stubs/ on localhost:8089 (unless one runs there already), then
 * MainActivity under Robolectric, launching each activity the app starts, as a device would, and
 * finishing each page load the app asks its web view for. Then it says which screen shows.
 *
 * Run: mvn -q test -Dtest=StartApp [-Dsession='uid;sid']
 * -Dsession is the session the app saved at an earlier login (the host keeps the app's data).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        try (Socket probe = new Socket("localhost", 8089)) {
            System.out.println("Gateway stand-in already running at http://localhost:8089/");
        } catch (Exception none) {
            GatewayServer.start(8089, Paths.get("stubs/gateway/gateway.xml"));
        }
        String session = System.getProperty("session");
        if (session != null && session.contains(";")) {
            RuntimeEnvironment.getApplication().getSharedPreferences("in.co.evsanix.tvonthemove", 0).edit()
                    .putString("uid", session.split(";")[0]).putString("sid", session.split(";")[1]).commit();
        }

        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (long end = System.currentTimeMillis() + 6000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, started).setup().get();
            }
            if (screen instanceof MainActivity) {
                WebView page = ((MainActivity) screen).webView;
                String url = shadowOf(page).getLastLoadedUrl();
                if (url != null && page.getVisibility() != View.VISIBLE) {
                    shadowOf(page).getWebViewClient().onPageFinished(page, url);
                }
            }
        }

        System.out.println(describe(screen));
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Last message: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static String describe(Activity screen) {
        if (screen instanceof Home2Activity) {
            return "Home screen (Home2Activity), language list: " + screen.getActionBar().getNavigationItemCount()
                    + " languages, showing item " + screen.getActionBar().getSelectedNavigationIndex();
        }
        if (screen instanceof MainActivity) {
            MainActivity main = (MainActivity) screen;
            if (main.webView.getVisibility() == View.VISIBLE) {
                return "Login page (MainActivity): " + shadowOf(main.webView).getLastLoadedUrl();
            }
            for (int id : new int[] { R.id.err_text, R.id.warn_text }) {
                TextView text = (TextView) main.findViewById(id);
                if (text.getVisibility() == View.VISIBLE) {
                    return "Start screen (MainActivity): " + text.getText();
                }
            }
        }
        return "Screen: " + screen.getClass().getSimpleName();
    }
}
