/*
 * Gives AboutActivity's page a chrome client that keeps a reference to the activity; a received
 * title only goes on to the default handling.
 */
package in.co.evsanix.tvonthemove;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AboutWebChromeClient extends WebChromeClient {
    final AboutActivity activity;

    AboutWebChromeClient(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
