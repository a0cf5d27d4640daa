/*
 * Menu screen with buttons whose visibility depends on flags in the TVzoneApplication state, a
 * logo loaded with Picasso, a keyword search and an options menu for profile, about and logout.
 * showSearchDialog hands its text field to a listener, and searchMedia builds the gateway request
 * that MediaMenuSearchTask runs. onPause cancels an unfinished search and dismisses
 * progressDialog. logout clears the stored session ids and starts MainActivity in a fresh task.
 */
package in.co.evsanix.tvonthemove;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MediaMenuActivity extends Activity {
    Button searchButton, promoButton, liveButton, vodButton, recordingsButton, accountButton;
    ImageView channelLogo;
    AlertDialog.Builder searchDialog;
    String gatewayUrl;
    private MediaMenuSearchTask searchTask;
    ProgressDialog progressDialog;

    /**
     * Concatenates lines without separators, so line breaks are lost. The stream is closed after
     * the last line.
     */
    private static String readStream(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String data = "";
		String line = null;
		while ((line = reader.readLine()) != null) data = data + line;
		is.close();
		return data;
	}

	/**
	 * Blocking, so it must run off the main thread. Unlike MainActivity.fetchUrl, one catch covers
	 * every step, so a failed request, missing entity or read error all return "". "ERR" appears
	 * only when the entity yields a null stream.
	 */
	public static String fetchUrl(String url) {
		String result = "";
		try {
		    HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet;
			httpGet = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpGet);
		    HttpEntity httpEntity = httpResponse.getEntity();
		    InputStream is = httpEntity.getContent();
		    result = is != null ? readStream(is) : "ERR";
		} catch (Exception e) {
		}
		return result;
	}

    /**
     * A new builder and EditText are created on each call. The field is passed to the
     * positive-button listener so the typed text can be read when Search is pressed.
     */
    final void showSearchDialog() {
    	searchDialog = new AlertDialog.Builder(this);
        searchDialog.setTitle("Search");
        searchDialog.setMessage("");
        final EditText searchKeyword = new EditText(MediaMenuActivity.this);
        searchDialog.setView(searchKeyword);
        searchDialog.setPositiveButton("Search", new MediaMenuSearchDialogListener(this, searchKeyword));
        searchDialog.setNegativeButton("Cancel", new MediaMenuNoOpListener(this));

        searchDialog.show();
    }

    /**
     * The keyword is URL-encoded, so "news today" is sent as "news+today". Channel id and sid are
     * appended as stored. Java guarantees UTF-8 support, so the catch does not fire in practice.
     */
    final void searchMedia(String keyword) {
		final TVzoneApplication appState = ((TVzoneApplication) this.getApplicationContext());
		SharedPreferences preferences = getSharedPreferences(
				"in.co.evsanix.tvonthemove", MODE_PRIVATE);
		String channelId = "";
		String sid = preferences.getString("sid", null);
		channelId = appState.getChannelId();
		String url = null;
		try {
			url = gatewayUrl + "gateway?stype=searchmedia"+
			"&channel_id=" + channelId +
			"&login_session_id=" + sid +
			"&keyword=" + URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		    e.printStackTrace();
	    }
		searchTask = new MediaMenuSearchTask(this);
		searchTask.execute(url);
    }

	private void openSettings()	{
		Intent intent = new Intent(getApplicationContext(), EditProfileActivity.class);
		startActivity(intent);
    }

    private void openAbout() {
        Intent intent = new Intent(getApplicationContext(), AboutActivity.class);
        startActivity(intent);
    }

    /**
     * Only uid and sid are removed. MainActivity, started in a cleared task, then finds no sid and
     * its loadHomePage shows the login page.
     */
    final void logout() {
    	SharedPreferences preferences = getSharedPreferences(
				"in.co.evsanix.tvonthemove", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("uid");
        editor.remove("sid");
        editor.commit();
        // Go to Main Activity
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
        		Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void showLogoutDialog() {
        android.app.AlertDialog.Builder builder;
    	builder = new AlertDialog.Builder(this);
    	builder.setTitle("Logout");
    	builder.setMessage("Are you sure you want to Logout ?");
    	builder.setPositiveButton("Yes", new MediaMenuRetryListener(this));
    	builder.setNegativeButton("No", new MediaMenuCancelListener(this));
    	builder.show();
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gatewayUrl = getString(R.string.application_gateway);
        setContentView(R.layout.activity_media_menu);

        TVzoneApplication appState = ((TVzoneApplication)this.getApplicationContext());
        channelLogo = (ImageView) findViewById(R.id.chann_logo);
		com.squareup.picasso.Picasso.with(getBaseContext())
        .load(appState.getDeviceToken())
        .placeholder(R.drawable.ic_launcher)
        .fit()
        .into(channelLogo);

		progressDialog = new ProgressDialog(this);

        searchButton = (Button)findViewById(R.id.b1);
        searchButton.setOnClickListener(new MediaMenuPlayerClickListener(this));

        // The search button is visible only in debug mode. The promo button is always hidden but
        // still gets a listener.
        if (appState.getDebugMode()) {
        	searchButton.setVisibility(View.VISIBLE);
        } else {
        	searchButton.setVisibility(View.GONE);
        }

        promoButton = (Button)findViewById(R.id.b1a);
        promoButton.setVisibility(View.GONE);
        promoButton.setOnClickListener(new MediaMenuCategoryClickListener(this));

        liveButton = (Button)findViewById(R.id.b2);
        liveButton.setOnClickListener(new MediaMenuProgramClickListener(this));

        vodButton = (Button)findViewById(R.id.b3);
        vodButton.setOnClickListener(new MediaMenuAllMoviesClickListener(this));

        recordingsButton = (Button)findViewById(R.id.b4);
        recordingsButton.setOnClickListener(new MediaMenuFavMoviesClickListener(this));

        accountButton = (Button)findViewById(R.id.b5);
        accountButton.setOnClickListener(new MediaMenuButtonClickListener(this));
        // The live, VOD, recordings and account buttons appear or hide together, depending on one
        // flag.
        if (appState.getAnalyticsEnabled()) {
        	liveButton.setVisibility(View.VISIBLE);
        	vodButton.setVisibility(View.VISIBLE);
        	recordingsButton.setVisibility(View.VISIBLE);
        	accountButton.setVisibility(View.VISIBLE);
        }
        else {
        	liveButton.setVisibility(View.GONE);
        	vodButton.setVisibility(View.GONE);
        	recordingsButton.setVisibility(View.GONE);
        	accountButton.setVisibility(View.GONE);
        }
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.media_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Handled items return true to consume the event. Other ids fall through to the default
		// handling.
		if (id == R.id.action_settings) {
			openSettings();
			return true;
		} else if (id == R.id.action_logout) {
            showLogoutDialog();
            return true;
        } else if (id == R.id.action_about) {
            openAbout();
            return true;
        }
		return super.onOptionsItemSelected(item);
	}

    @Override
    protected void onPause() {
    	super.onPause();
        if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
        	searchTask.cancel(true);
        }
        // progressDialog is created in onCreate, so it is never null here, and dismissing it
        // avoids leaking the dialog window when the activity leaves the screen.
        if (progressDialog.isShowing()) {
        	progressDialog.dismiss();
        }
    }

    @Override
    protected void onRestart() {
    	super.onRestart();
    }

    @Override
    public void onResume() {
    	super.onResume();
    }

    @Override
    protected void onStart() {
    	super.onStart();
    }

    @Override
    protected void onStop() {
    	super.onStop();
    }
}
