/*
 * Hosts the sign-up web page in a WebView. A SignUpJsInterface built with this activity is exposed
 * to the page's JavaScript under the name IAndroid. The page address is the gateway string plus
 * the sign-up path from the application object. The helper methods save the returned ids to shared
 * preferences and reopen the main screen.
 */
package in.co.evsanix.tvonthemove;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;

public class SignUpActivity extends Activity {
	
	WebView webView;
	String gatewayUrl;
	
	/**
	 * Brings MainActivity to the front, clearing any activities above it; this activity is not
	 * finished here.
	 */
	final void openMainActivity(){
		
		Intent returnIntent = new Intent(getApplicationContext(), MainActivity.class);
		returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		startActivity(returnIntent);
		
	}
	
	/**
	 * Stores the ids under "uid" and "sid" in the same preferences file from which
	 * ProgramListActivity and SubscriptionActivity read "sid". commit writes synchronously, and
	 * its boolean result is ignored.
	 */
	final void saveSession(String userId, String sessionId){
		
		SharedPreferences prefs = getSharedPreferences("in.co.evsanix.tvonthemove",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("uid",userId);
        editor.putString("sid",sessionId);
        editor.commit();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_sign_up);
			gatewayUrl = getString(R.string.application_gateway);
			TVzoneApplication appState = (TVzoneApplication)this.getApplicationContext();
			webView = (WebView)findViewById(R.id.webViewSignup);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSaveFormData(false);
			webView.setWebViewClient(new SignUpWebViewClient(this));
			webView.setWebChromeClient(new SignUpChromeClient(this));
			// Registered before loadUrl so the bridge object is already present when the page's
			// scripts first run.
			webView.addJavascriptInterface(new SignUpJsInterface(this, this), "IAndroid");
			ActionBar aB = getActionBar();
			aB.hide();
			webView.getSettings().setUserAgentString("PrasriaAndroidAgent");
			String url = gatewayUrl+appState.getSignupPath();	
			webView.loadUrl(url);					
	}
}
