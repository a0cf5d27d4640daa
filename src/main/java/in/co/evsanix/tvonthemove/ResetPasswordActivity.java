/*
 * Opens the password reset page in a full-screen WebView with JavaScript on, form-data saving off
 * and a fixed user agent string. The address is the gateway string followed by the reset path
 * stored in the application object.
 */
package in.co.evsanix.tvonthemove;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class ResetPasswordActivity extends Activity {
	
	WebView webView;
	String gatewayUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_reset_password);	
			gatewayUrl = getString(R.string.application_gateway);
			TVzoneApplication appState = (TVzoneApplication)this.getApplicationContext();
			ActionBar aB = getActionBar();
			aB.hide();
			webView = (WebView)findViewById(R.id.webViewReset);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSaveFormData(false);
			webView.setWebViewClient(new ResetPasswordWebViewClient(this));
			webView.setWebChromeClient(new ResetPasswordChromeClient(this));
			webView.getSettings().setUserAgentString("PrasriaAndroidAgent");
			// If no reset path was ever set, the concatenation appends "null" to the gateway
			// address.
			String url = gatewayUrl+appState.getResetPath();	
			webView.loadUrl(url);		
			
	}
}
