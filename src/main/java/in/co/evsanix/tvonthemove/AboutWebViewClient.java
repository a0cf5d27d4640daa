/*
 * Shows the about page's WebView only once a page has finished loading. On a load error it
 * replaces the page with a short HTML message about the Internet connection.
 */
package in.co.evsanix.tvonthemove;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AboutWebViewClient extends WebViewClient {
    final AboutActivity activity;

    AboutWebViewClient(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.webView.getTitle();
        activity.webView.setVisibility(WebView.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        String content = "There seems to be a problem with your Internet connection. Please try later";
        // loadData renders this string as the view's content in place of the failing page, so the
        // user sees a plain message.
        view.loadData(content, "text/html", "UTF-8");
    }
}
