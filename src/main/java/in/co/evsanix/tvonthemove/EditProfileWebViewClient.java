/*
 * Web client of EditProfileActivity's page: the activity's webView is made visible once a load
 * finishes, and a failed load is swapped for a fixed connection message.
 */
package in.co.evsanix.tvonthemove;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class EditProfileWebViewClient extends WebViewClient {
    final EditProfileActivity activity;

    EditProfileWebViewClient(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This also runs after the error message page below finishes loading, so that message is
        // shown as well.
        activity.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Replaces the failed page with a fixed message.
        view.loadData("There seems to be a problem with your Internet connection. Please try later", "text/html", "UTF-8");
    }
}
