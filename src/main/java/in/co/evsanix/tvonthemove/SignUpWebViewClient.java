/*
 * Shows the sign-up web view once a page finishes loading, and replaces the page with a connection
 * message on a load error.
 */
package in.co.evsanix.tvonthemove;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SignUpWebViewClient extends WebViewClient 
{
	final SignUpActivity activity;

	SignUpWebViewClient(SignUpActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) 
	{
		super.onPageFinished(view, url);
		String title = activity.webView.getTitle();		
		activity.webView.setVisibility(View.VISIBLE);
	}


	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		// Unlike the reset password client, the default handler is not called after the message is
		// loaded.
		view.loadData("There seems to be a problem with your Internet connection. Please try later", "text/html", "UTF-8");
	}
}
