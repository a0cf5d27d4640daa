/*
 * Shows a preroll video ad through the ad SDK, then hands off to the live or on-demand player.
 * onCreate reads the ad content id from the application object, builds the ad view and its
 * targeting in setupAds, and starts playback. Each SDK callback that signals an end, an error or
 * readiness funnels into launchPlayer. There the adEnded, resumed and adPending flags make sure
 * the player opens only while the activity is in the foreground, and at most once. If the ad ends
 * while the screen is paused, onResume makes the call again.
 */
package in.co.evsanix.tvonthemove;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;

import com.elmelia.ads.lightweight.AdPlacement;
import com.elmelia.ads.lightweight.Constants;
import com.elmelia.ads.lightweight.FilterType;
import com.elmelia.ads.mediaplayer.AdError;
import com.elmelia.ads.mediaplayer.AdTargeting;
import com.elmelia.ads.mediaplayer.PrerollListener;
import com.elmelia.ads.mediaplayer.VideoAdView;

public class ElmeliaActivity extends Activity implements PrerollListener {

	/**
	 * Hidden only in onPrerollAdLoaded; it is assigned in onCreate before setupAds starts the ad.
	 */
	private ProgressBar progressBar;
	/**
	 * Cleared inside launchPlayer just before the handoff, so later callbacks and later resumes
	 * cannot start a second player.
	 */
	private boolean adPending = true;
	/**
	 * Set by onResume and cleared by onPause. It starts false, so a callback that arrives before
	 * the first onResume only records adEnded.
	 */
	private boolean resumed = false;
	/**
	 * Set on any ad end or error; onResume checks it to open a player that was held back while the
	 * screen was paused.
	 */
	private boolean adEnded = false;
	/**
	 * Filled from the application's ad tag URL in onCreate before setupAds passes it to the
	 * VideoAdView.
	 */
	private String contentId = "";
	/**
	 * Sent to the player as the AdStatus extra. Only onPrerollAdCompleted changes it to "played",
	 * so a handoff after an error sends "requested".
	 */
	private String adStatus = "requested";
	
	private void setupAds(){
		    ArrayList customParams = new ArrayList();
			customParams.add(FilterType.ALL);
			AdPlacement placement = new AdPlacement(320, 480);
			Constants.adFormat="preroll";
		    // The activity is passed as the PrerollListener, so the callbacks below receive this
		    // view's events. If layoutMain is not found, the view is built but never added to the
		    // screen, and playAd is still called.
		    VideoAdView adView = new VideoAdView(this, contentId, placement, this);
			LinearLayout mainLayout = (LinearLayout) this.findViewById(R.id.layoutMain);
			if (mainLayout != null) mainLayout.addView(adView);
			AdTargeting adTargeting = new AdTargeting();
			adTargeting.setCustomParams(customParams);
			adTargeting.setNeighborhood("streamhub.example");
			adTargeting.setCity("streamhub.example");
			adTargeting.setRegion("STREAM HUB");
			adTargeting.setCountry("STREAM HUB");
			adTargeting.setState("in.co.evsanix.tvonthemove");
			adTargeting.setProvince("https://play.google.com/store/apps/details?id=in.co.evsanix.tvonthemove");
			adTargeting.setDistrict("IAB1");
			 
			// From API 23 location needs a runtime grant. Below that level the permission is
			// granted at install, so the last network location is read directly.
			if (Build.VERSION.SDK_INT >= 23 ) {
				if (hasLocationPermission()) { // checks the permission status of the device
				    LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
				    // getLastKnownLocation returns null when the network provider has no known
				    // fix, and that value goes to withLocation unchanged.
				    Location loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					adTargeting.withLocation(loc);
				} else {
					// No permission for getting location. ask user for permission
					requestLocationPermission();
				}
			} else {
				LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
				Location loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				adTargeting.withLocation(loc);
			}
			 
			// Playback also starts right after a permission request. That request is asynchronous,
			// so this ad is sent without a location even if the user then grants it.
			adView.playAd(adTargeting);
	}
	
	private boolean hasLocationPermission() {
		// Check permission using ContextCompat from support library
		return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
				== PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Asks for coarse location with request code 1. When a rationale is due, nothing is shown or
	 * requested, and the ad goes out without location targeting.
	 */
	private void requestLocationPermission() {
		boolean shouldProvideRationale =
				ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.ACCESS_COARSE_LOCATION);

		// Request the permission only when no rationale is due
		if (!shouldProvideRationale) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
					1);	}}
	
	
	/** The ad's end may come while the screen is paused: onResume then opens the player. */
	public void launchPlayer() {
		// Records the end first so that a paused activity can retry later. Example: the ad
		// completes while paused, so adEnded becomes true while resumed is false and nothing
		// opens. onResume then sets resumed and calls here again, which opens the player.
		adEnded = true;
		if (adPending && resumed) {
			adPending = false;
			TVzoneApplication appState = ((TVzoneApplication) this.getApplicationContext());
			String type = appState.getContentType();
			// The type comes from the application object, where it defaults to "live". A value
			// other than "vod" or "live" starts no player, yet the activity still finishes.
			if (type.equals("vod")) {
				Intent returnIntent = new Intent(getApplicationContext(),
						VideoPlayerActivity.class);
				returnIntent.putExtra("AdProvider", "elmelia");
				returnIntent.putExtra("AdStatus", adStatus);
				this.startActivity(returnIntent);
			} else if (type.equals("live")) {
				Intent returnIntent = new Intent(getApplicationContext(),
						LIVEPlayerActivity.class);
				returnIntent.putExtra("AdProvider", "elmelia");
				returnIntent.putExtra("AdStatus", adStatus);
				this.startActivity(returnIntent);
			}
			// Finishing takes the ad screen off the back stack, so Back from the player does not
			// return to it.
			this.finish();
		}
	}

	
	@Override
	public void onPrerollAdLoaded(View adView) {
		Log.v("ELMELIA","##########################   onPrerollAdLoaded");
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onPrerollAdClicked(View adView) {
		Log.v("ELMELIA","##########################   onPrerollAdClicked");
	}

	@Override
	public void onPrerollAdCompleted(View adView) {
		Log.v("ELMELIA","##########################   onPrerollAdCompleted");
		adStatus = "played";
		launchPlayer();
	}

	@Override
	public void onCompleted(MediaPlayer mediaPlayer) {
 		Log.v("ELMELIA","##########################   onCompleteMainContent");
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
 		Log.v("ELMELIA","##########################   onPrepareMainContent");
 		// The SDK's main-content callbacks count the same as an ad end: prepared and both error
 		// callbacks trigger the handoff, with adStatus left as it was.
 		launchPlayer();
	}

	@Override
	public void onError(MediaPlayer mediaPlayer, int errorCode) {
		Log.v("ELMELIA","##########################   onErrorMainContent");
		launchPlayer();
	}

	@Override
	public void onError(View adView, AdError error) {
		Log.v("ELMELIA","##########################   onPrerollAdFailed");
		launchPlayer();
	}

	
	  @Override protected void onCreate(Bundle savedInstanceState) 
	  { 
		  super.onCreate(savedInstanceState);
		  // requestFeature must run before setContentView, so the title bar is removed first.
		  this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		  setContentView(R.layout.activity_elmelia);
		  progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		  TVzoneApplication appState = ((TVzoneApplication)this.getApplicationContext());
		  // contentId has to be set before setupAds reads it on the next line.
		  contentId = appState.getAdTagUrl();
		  setupAds();
		  Toast toast = Toast.makeText(getApplicationContext(), "Please Wait. Loading Video...", Toast.LENGTH_LONG);
		  toast.show();
	  }
	  
	  @Override
	  protected void onPause() {
			super.onPause();
			// Cleared so that an ad ending in the background records adEnded instead of launching
			// the player from a hidden screen.
			resumed = false;
	  }
	 
	  @Override
	  public void onResume() {
			super.onResume();
			resumed = true;
			if (adEnded) {
				launchPlayer();
			}
	  }

	
}
