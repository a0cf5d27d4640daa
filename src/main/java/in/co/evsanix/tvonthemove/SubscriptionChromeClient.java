/*
 * Chrome client for the subscription web view; its title callback passes straight to the default,
 * adding nothing.
 */
package in.co.evsanix.tvonthemove;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SubscriptionChromeClient extends WebChromeClient 
{
	final SubscriptionActivity activity;

	SubscriptionChromeClient(SubscriptionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) 
	{
		super.onReceivedTitle(view, title);
	}
}
