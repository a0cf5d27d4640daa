/*
 * Shows the about page in a full-screen WebView. It hides the action bar, turns on JavaScript,
 * turns off form-data saving and attaches this activity's own page and browser clients. It then
 * loads the about URL held by the application object.
 */
package in.co.evsanix.tvonthemove;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

public class AboutActivity extends Activity {

	String gatewayUrl;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		gatewayUrl = getString(R.string.application_gateway);

		webView = (WebView) findViewById(R.id.webViewAbout);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSaveFormData(false);

		webView.setWebViewClient(new AboutWebViewClient(this));
		webView.setWebChromeClient(new AboutWebChromeClient(this));

		ActionBar actionBar = getActionBar();
		actionBar.hide();

		// Custom user agent string
		webView.getSettings().setUserAgentString("ExampleAndroidAgent");

		// The application context is cast to TVzoneApplication, so the manifest must name that
		// class as the application or this line throws ClassCastException.
		TVzoneApplication gateway = (TVzoneApplication) getApplicationContext();
		String aboutUrl = gateway.getAboutUrl();

		webView.loadUrl(aboutUrl);

	} // end of onCreate

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The settings item is consumed with no action, and any other item gets the default
		// handling.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
