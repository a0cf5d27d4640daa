/*
 * WebChromeClient tied to an EditProfileActivity; its title callback only defers to the default
 * WebChromeClient behaviour and touches no activity state.
 */
package in.co.evsanix.tvonthemove;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class EditProfileChromeClient extends WebChromeClient
{
    final EditProfileActivity activity;
    
    EditProfileChromeClient(final EditProfileActivity activity) {
        super();
        this.activity = activity;
    }
    
    public void onReceivedTitle(final WebView webView, final String title) {
        super.onReceivedTitle(webView, title);
    }
}
