/*
 * Shows the profile-update page from the gateway in a full-screen WebView, using the user and
 * session ids kept in the app's private preferences.
 */
package in.co.evsanix.tvonthemove;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;

public class EditProfileActivity extends Activity 
{
	WebView webView;
	String gatewayUrl;
	
	private void loadProfile()
    {
    	SharedPreferences sp = getSharedPreferences("in.co.evsanix.tvonthemove", Activity.MODE_PRIVATE);
		String uid = sp.getString("uid", null);
		String sid = sp.getString("sid", null);
		
		// With no stored session id nothing is loaded and the WebView stays blank.
		if( sid != null )
		{
			String u = this.gatewayUrl+"update_profile?user_id=" + uid + "&login_session_id=" + sid;
	    	webView.loadUrl(u);
		}	
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
		
		gatewayUrl = this.getString(R.string.application_gateway);
		
		ActionBar ab = getActionBar();
		ab.hide();
		
		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSaveFormData(false);
		webView.setWebViewClient(new EditProfileWebViewClient(this));
		webView.setWebChromeClient(new EditProfileChromeClient(this));
		webView.getSettings().setUserAgentString("AcmeAndroidAgent");
        // Called last so the first page load already has JavaScript, the clients and the fixed
        // user agent set above.
        loadProfile();
	}

	
}
