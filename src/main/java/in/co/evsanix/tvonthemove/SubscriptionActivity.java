/*
 * Loads the subscription page in a WebView with a JavaScript bridge named IAndroid. The stored
 * session id and the userType from the launching intent are appended as query parameters.
 */
package in.co.evsanix.tvonthemove;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;

public class SubscriptionActivity extends Activity {
	
	WebView webView;
	String gatewayUrl;
	public Bundle extras = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_subscription);
			ActionBar aB = getActionBar();
			aB.hide();
			extras = getIntent().getExtras();
			// The launching intent must carry extras: getExtras returns null otherwise, and this
			// line throws.
			String userType = extras.getString("userType");
			gatewayUrl = getString(R.string.application_gateway);
			webView = (WebView)findViewById(R.id.webViewSubscribe);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSaveFormData(false);
			webView.setWebViewClient(new SubscriptionWebViewClient(this));
			webView.setWebChromeClient(new SubscriptionChromeClient(this));
			webView.addJavascriptInterface(new SubscriptionJsInterface(this, this), "IAndroid");
			webView.getSettings().setUserAgentString("PrasriaAndroidAgent");
			TVzoneApplication appState = (TVzoneApplication)this.getApplicationContext();
			String url = appState.getSubscriptionUrl();
			SharedPreferences prefs = getSharedPreferences("in.co.evsanix.tvonthemove", Context.MODE_PRIVATE);
		    String sessionId = prefs.getString("sid", null);
			// Example: subscription URL S, sid abc and userType free give
			// S?login_session_id=abc&userType=free. The values are appended as they are, and a
			// missing sid or userType appears as "null".
			String redirectUrl = url+"?login_session_id="+sessionId+"&userType="+userType;			
			
			webView.loadUrl(redirectUrl);		
	}
}
