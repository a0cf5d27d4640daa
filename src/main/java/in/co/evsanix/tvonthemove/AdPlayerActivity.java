/*
 * Plays one VAST video ad before a stream. onCreate starts a location lookup through Play services
 * and, when permitted, geocodes the last known position onto the application object.
 * requestVideoAd then builds the ad query from saved profile values and that address, and hands it
 * to AdPlayerLoadTask. parseVastAd takes the impression, tracking, click and media URLs from the
 * VAST XML and prepares the player; on an error response it closes and opens the vod or live
 * player instead. Playback waits until both the prepared player and the drawing surface exist.
 * onPause tears everything down and onResume restarts from the step that the adFailed and
 * adAvailable flags select.
 */
package in.co.evsanix.tvonthemove;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The activity registers itself for media player, surface, Play services connection and location
 * callbacks, so all of them share the fields below on one instance.
 */
public class AdPlayerActivity extends Activity implements
		OnBufferingUpdateListener, OnCompletionListener, OnPreparedListener,
		OnVideoSizeChangedListener, SurfaceHolder.Callback,
		OnErrorListener, OnInfoListener, ConnectionCallbacks,
		OnConnectionFailedListener, LocationListener {

	private MediaPlayer mediaPlayer;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;

	/**
	 * The impression URL and the first Tracking URL are fired together when playback starts; the
	 * second Tracking URL is fired on completion.
	 */
	private String trackingUrl;
	private String secondTrackingUrl;
	private String impressionUrl;

	/**
	 * The player and the surface become ready in either order; pendingPlay marks a prepared player
	 * still waiting for its surface, so startPlayback runs once, from whichever callback comes
	 * second.
	 */
	private boolean surfaceReady = false;
	private boolean prepared = false;
	private boolean pendingPlay = false;

	private boolean adStarted = false;

	private AdUrlTask impressionTask;
	private AdFetchTask trackingTask;
	private AdCompletionTask completionTask;

	/**
	 * paused is set by onPause and read by onResume, so the first resume after onCreate does
	 * nothing; adFailed is set once an ad request has been sent or permission was refused, and it
	 * picks onResume's branch.
	 */
	private boolean paused = false;
	private boolean adFailed = false;

	String clickThroughUrl;
	String clickTrackingUrl;
	String mediaUrl;

	AdClickTask adTask;
	private AdPlayerLoadTask adRequestTask;
	boolean adAvailable = false;

	private boolean adFinished = false;

	private LocationRequest locationRequest;
	private GoogleApiClient apiClient;
	private Location lastLocation;

	/**
	 * These values are in milliseconds and meters, as LocationRequest takes them: updates every 10
	 * s, no faster than 5 s, and only after 10 m of movement.
	 */
	private static int updateInterval = 10000;
	private static int fastestInterval = 5000;
	private static int smallestDisplacement = 10;

	/**
	 * This value is sent as the AdStatus extra to the next player; it changes to played only once
	 * prepareAsync has been accepted.
	 */
	String adStatus = "requested";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_player);

		ActionBar actionBar = getActionBar();
		actionBar.hide();

		// The screen stays on and the system bars are dimmed, so the ad plays without
		// interruption.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		View decorView = getWindow().getDecorView();
		int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE;
		decorView.setSystemUiVisibility(uiOptions);

		surfaceView = (SurfaceView) findViewById(R.id.surfaceforad);
		surfaceHolder = surfaceView.getHolder();
		// The surface callbacks set surfaceReady and attach or detach the player's display.
		surfaceHolder.addCallback(this);

		surfaceView.setOnTouchListener(touchListener);

		// The ad request starts from the location flow, and most of its branches end in
		// requestAdWithoutLocation, which sends the request.
		startLocationServices();

	}

	/**
	 * Lines are concatenated without their line breaks, so "a\nb" comes back as "ab"; the stream
	 * is closed after the last line.
	 */
	private static String readStream(InputStream is) throws IOException {
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(is));
		String data = "";
		while (true) {
			String line = bufferedReader.readLine();
			if (line == null) {
				break;
			}
			data += line;
		}
		is.close();
		return data;
	}

	/**
	 * Any exception, or a null body, gives an empty string, so a caller cannot tell a failed fetch
	 * from an empty reply.
	 */
	public static String fetchUrlContent(String url) {
		String data = "";
		try {
			HttpClient httpclient = new DefaultHttpClient();
			InputStream content = httpclient.execute(new HttpGet(url))
					.getEntity().getContent();
			data = (content != null) ? readStream(content) : "";
		} catch (Exception e) {

		}
		return data;
	}

	/**
	 * Each URL field takes the text of the first element with that tag. A missing tag leaves the
	 * field with its earlier value, which is null on the first parse. The content type is read
	 * first because the error paths need it to choose the next screen.
	 */
	final void parseVastAd(String xmlData) {

		TVzoneApplication gateway = (TVzoneApplication) getApplicationContext();
		String videoType = gateway.getContentType();

		DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		try {
			builder = fact.newDocumentBuilder();
			Document doc = builder.parse(new InputSource(new StringReader(
					xmlData)));
			doc.getDocumentElement().normalize();

			Node vastElement = doc.getElementsByTagName("VAST").item(0);

			// Check Error Info
			NodeList nodeList = doc.getElementsByTagName("error");
			// A response with no lowercase error element counts as an ad, even if some of the tags
			// below are missing.
			if (nodeList.getLength() == 0) {

				Node node = doc.getElementsByTagName("Impression").item(0);
				if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) node;
					String nodeName = eElement.getTagName();
					String nodeValue = eElement.getNodeValue();
					String nodeData = eElement.getTextContent();

					impressionUrl = nodeData;
				}

				NodeList trackingNodes = doc
						.getElementsByTagName("Tracking");

				// The Tracking elements are taken by document order: item 0 is fired at start and
				// item 1 at completion.
				node = trackingNodes.item(0);
				if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) node;
					String nodeData = eElement.getTextContent();

					trackingUrl = nodeData;
				}

				node = trackingNodes.item(1);
				if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) node;
					String nodeData = eElement.getTextContent();

					secondTrackingUrl = nodeData;
				}

				node = doc.getElementsByTagName("ClickThrough").item(0);
				if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) node;
					String nodeData = eElement.getTextContent();

					clickThroughUrl = nodeData;
				}

				node = doc.getElementsByTagName("ClickTracking").item(0);
				if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) node;
					String nodeData = eElement.getTextContent();

					clickTrackingUrl = nodeData;
				}

				node = doc.getElementsByTagName("MediaFile").item(0);
				if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) node;
					String nodeData = eElement.getTextContent();

					mediaUrl = nodeData;
				}

				// The player is prepared even when no MediaFile was found; preparePlayer handles a
				// player left without a source.
				preparePlayer();

			} else {
				// Handle Ad error
			    nodeList.item(0);
			    adFinished = true;
			    // finish only marks the activity to close, and this method keeps running, so the
			    // next player is still started. A content type other than vod or live closes the
			    // ad with no player opened.
			    finish();
			    if(videoType.equals("vod")) {
				Intent intent = new Intent(this.getApplicationContext(),
						VideoPlayerActivity.class);
				intent.putExtra("AdProvider", "adn");
				intent.putExtra("AdStatus", adStatus);
				startActivity(intent);
			    } else if(videoType.equals("live")) {
					Intent intent = new Intent(this.getApplicationContext(),
							LIVEPlayerActivity.class);
					intent.putExtra("AdProvider", "adn");
					intent.putExtra("AdStatus", adStatus);
					startActivity(intent);
			    }
			}

		} catch (ParserConfigurationException | IOException e1) {

		} catch (SAXException e1) {
			adFinished = true;
			finish();
		    if(videoType.equals("vod")) {
			Intent intent = new Intent(this.getApplicationContext(),
					VideoPlayerActivity.class);
			intent.putExtra("AdProvider", "adn");
			intent.putExtra("AdStatus", adStatus);
			startActivity(intent);
		    } else if(videoType.equals("live")) {
				Intent intent = new Intent(this.getApplicationContext(),
						LIVEPlayerActivity.class);
				intent.putExtra("AdProvider", "adn");
				intent.putExtra("AdStatus", adStatus);
				startActivity(intent);
		    }
		}

	}

	/**
	 * This is called only when both the player and the surface are ready; the two tracking
	 * requests run in background tasks after start so they do not delay playback.
	 */
	private void startPlayback() {
		mediaPlayer.start();

		impressionTask = new AdUrlTask(this);
		impressionTask.execute(new String[] { impressionUrl });

		trackingTask = new AdFetchTask(this);
		trackingTask.execute(new String[] { trackingUrl });

	}

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int percent) {

	}

	/**
	 * Only the second Tracking URL is sent here; the work after completion belongs to
	 * AdCompletionTask.
	 */
	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		completionTask = new AdCompletionTask(this);
		completionTask.execute(new String[] { secondTrackingUrl });
	}

	/**
	 * If setDataSource fails, its exception is dropped and the player stays idle; the prepareAsync
	 * call that follows then throws IllegalStateException, which preparePlayer catches.
	 */
	private void initMediaPlayer() {
		mediaPlayer = new MediaPlayer();

		try {
			mediaPlayer.setDataSource(mediaUrl);
		} catch (IllegalArgumentException e) {
		} catch (SecurityException e) {
		} catch (IllegalStateException e) {
		} catch (IOException e) {
		}

		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
	}

	/**
	 * Returning true marks the error as handled, which under the MediaPlayer contract keeps
	 * onCompletion from running, so the completion tracking URL is not sent.
	 */
	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		// handled: the ad didn't complete, so the stream opens without completion tracking
		new AdCompletionTask(this).openNextActivity(null);
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what,
			int extra) {
		// Returning false leaves every info event unhandled.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The player is released before the tasks are cancelled, so no media callback arrives
		// while the activity is paused; a task is cancelled only if it has not finished.
		releasePlayer();
		paused = true;
		if (adRequestTask != null
				&& adRequestTask.getStatus() != AsyncTask.Status.FINISHED) {
			adRequestTask.cancel(true);
		}
		if (impressionTask != null
				&& impressionTask.getStatus() != AsyncTask.Status.FINISHED) {
			impressionTask.cancel(true);
		}
		if (trackingTask != null
				&& trackingTask.getStatus() != AsyncTask.Status.FINISHED) {
			trackingTask.cancel(true);
		}
		if (adTask != null
				&& adTask.getStatus() != AsyncTask.Status.FINISHED) {
			adTask.cancel(true);
		}
		if (completionTask != null
				&& completionTask.getStatus() != AsyncTask.Status.FINISHED) {
			completionTask.cancel(true);
		}
	}

	/**
	 * mediaPlayer is set to null so the null checks in later callbacks skip it. All three flags
	 * are reset so that a new prepare again waits for both the player and the surface.
	 */
	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		prepared = false;
		surfaceReady = false;
		pendingPlay = false;
	}

	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		TextView adLaunchText = (TextView) findViewById(R.id.adlaunch_text);
		// The launch text is hidden as soon as the media can play.
		adLaunchText.setVisibility(View.GONE);
		prepared = true;
		if (mediaPlayer != null) {
			// The display is attached here too, for the case where the surface existed before the
			// player did.
			mediaPlayer.setDisplay(surfaceHolder);
		}
		if (surfaceReady) {
			startPlayback();
		} else {
			pendingPlay = true;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mediaplayer, int width, int height) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		surfaceReady = true;
		if (mediaPlayer != null) {
			// When the player exists before the surface, the display can only be attached here.
			mediaPlayer.setDisplay(surfaceholder);
		}
		if (pendingPlay) {
			startPlayback();
			pendingPlay = false;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		surfaceReady = false;
		if (mediaPlayer != null) {
			// The display is detached so the player no longer draws to a destroyed surface.
			mediaPlayer.setDisplay(null);
		}
	}

	View.OnTouchListener touchListener = new OnTouchListener() {

		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, android.view.MotionEvent event) {

			// Only ACTION_DOWN starts a click task, and each tap starts a new one. Every event is
			// consumed by returning true.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if(BuildConfig.DEBUG) {
			      Log.d("AdPlayer", "track : " + clickTrackingUrl);
			      Log.d("AdPlayer", "track : " + clickThroughUrl);
                }
				// AdClickTask tracks the click, then opens the landing page itself
				adTask = new AdClickTask(
						AdPlayerActivity.this);
				adTask.execute(new String[] { clickTrackingUrl });
			}

			return true;
		}
	};

	/**
	 * Location parts missing from the application object become empty strings, as occupation does,
	 * because URLEncoder.encode would throw on null. The user id is sent as an MD5 hex string, or
	 * empty when no uid is saved.
	 */
	private void requestVideoAd() {
		TVzoneApplication mGateway = (TVzoneApplication) getApplicationContext();
		String baseUrl = mGateway.getVideoAdUrl();

		SharedPreferences sharedPreferences = AdPlayerActivity.this
				.getSharedPreferences("in.co.evsanix.tvonthemove",
						Context.MODE_PRIVATE);
		String uid = sharedPreferences.getString("uid", null);
		String age = sharedPreferences.getString("age", null);
		String gender = sharedPreferences.getString("gender", null);
		String occupation = sharedPreferences.getString("occupation", "");

		String country = mGateway.getCountry();
		String state = mGateway.getState();
		String district = mGateway.getDistrict();
		String locality = mGateway.getLocality();
		String sublocality = mGateway.getSublocality();

		String customCountry = null;
		String customState = null;
		String customDistrict = null;
		String customLocality = null;
		String customSublocality = null;

		if (country != null) {
			customCountry = country;
		} else {
			customCountry = "";
		}
		if (state != null) {
			customState = state;
		} else {
			customState = "";
		}
		if (district != null) {
			customDistrict = district;
		} else {
			customDistrict = "";
		}
		if (locality != null) {
			customLocality = locality;
		} else {
			customLocality = "";
		}
		if (sublocality != null) {
			customSublocality = sublocality;
		} else {
			customSublocality = "";
		}

		String network = null;

		// wifi is sent literally, mobile sends the mobile network value, and any other type or a
		// null value ends as an empty string.
		if (mGateway.getNetworkType().equals("wifi")) {
			network = "wifi";
		} else if (mGateway.getNetworkType().equals("mobile")) {
			network = mGateway.getMobileNetwork();
		}
		if (network == null) {
			network = "";
		}

		String publisherId = mGateway.getPublisherId();

		String user = null;

		if (uid != null) {
			user = md5Hex(uid);
		} else {
			user = "";
		}

		String urlToLoad = null;

		// UTF-8 is a charset every Java platform must support, so this catch is not expected to
		// run.
		try {
			urlToLoad = baseUrl + "?stype="
					+ URLEncoder.encode("get_video_ad", "UTF-8") + "&uid="
					+ user + "&age=" + age + "&gender=" + gender
					+ "&occupation="
					+ URLEncoder.encode(occupation, "UTF-8") + "&country="
					+ URLEncoder.encode(customCountry, "UTF-8") + "&state="
					+ URLEncoder.encode(customState, "UTF-8") + "&district="
					+ URLEncoder.encode(customDistrict, "UTF-8") + "&locality="
					+ URLEncoder.encode(customLocality, "UTF-8")
					+ "&sublocality="
					+ URLEncoder.encode(customSublocality, "UTF-8")
					+ "&appclientid=" + "tvzone"
					+ "&network="
					+ network + "&publisherid=" + publisherId;

		} catch (UnsupportedEncodingException e) {

		}

		adRequestTask = new AdPlayerLoadTask(this);
		adRequestTask.execute(urlToLoad);
	}

	/**
	 * Only coarse location is checked, which matches the permission requested below.
	 */
	private boolean hasLocationPermission() {
		return ContextCompat.checkSelfPermission(getApplicationContext(),
				android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	private void requestLocationPermission() {
		// Should we show an explanation?
		if (ActivityCompat.shouldShowRequestPermissionRationale(this,
				android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
			requestAdWithoutLocation();
		} else {
			ActivityCompat.requestPermissions(
					this,
					new String[] { android.Manifest.permission.ACCESS_COARSE_LOCATION },
					1);
		}
	}

	/**
	 * The connection result comes back later in onConnected or onConnectionFailed; when Play
	 * services are missing, the ad is requested right away.
	 */
	private void startLocationServices() {
		if (checkPlayServices()) {
			buildApiClient();
			createLocationRequest();
			if (apiClient != null) {
				apiClient.connect();
			}
		} else {
			requestAdWithoutLocation();
		}
	}

	@Override
	public void onConnected(Bundle arg0) {
		// Runtime permission checks apply from API 23; on older versions the permission is granted
		// at install.
		if (Build.VERSION.SDK_INT >= 23) {
			if (hasLocationPermission() == true) {
				fetchLocationAndRequest();
			} else {
				requestLocationPermission();
			}
		} else {
			fetchLocationAndRequest();
		}
	}

	/**
	 * The permission screen pauses this one: onResume then looks for the location again, or, refused,
	 * requests the ad without it.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		adFailed = !hasLocationPermission();
	}

	private void fetchLocationAndRequest() {
		// The last known location can be null, for example when no fix exists yet; geocoding is
		// then skipped and the request still goes out.
		lastLocation = LocationServices.FusedLocationApi
				.getLastLocation(apiClient);
		if (lastLocation != null) {
			double latitude = lastLocation.getLatitude();
			double longitude = lastLocation.getLongitude();

			Geocoder geocoder = new Geocoder(this.getBaseContext());
			if (geocoder.isPresent()) {
				try {
					// At most one address is asked for; an empty list makes get(0) throw
					// IndexOutOfBoundsException, which the catch below handles.
					List<android.location.Address> addresses = geocoder
							.getFromLocation(latitude, longitude, 1);

					android.location.Address returnAddress = addresses.get(0);

					StringBuffer locationString = new StringBuffer();
					locationString.append("SubLocality "
							+ returnAddress.getSubLocality() + "\n");
					locationString.append("Name: "
							+ returnAddress.getLocality() + "\n");
					locationString.append("Sub-Admin Ares: "
							+ returnAddress.getSubAdminArea() + "\n");
					locationString.append("Admin Area: "
							+ returnAddress.getAdminArea() + "\n");
					locationString.append("Country: "
							+ returnAddress.getCountryName() + "\n");
					locationString.toString();

					TVzoneApplication gateway = (TVzoneApplication) getApplicationContext();
					// These values are stored on the application object, and requestVideoAd reads
					// them back from there.
					gateway.setCountry(returnAddress.getCountryName());
					gateway.setState(returnAddress.getAdminArea());
					gateway.setDistrict(returnAddress.getSubAdminArea());
					gateway.setLocality(returnAddress.getLocality());
					gateway.setSublocality(returnAddress.getSubLocality());

				} catch (IOException | IndexOutOfBoundsException e) {
					// no address for the place: the ad is requested without it
				}
			}
		}
		// This runs whether or not an address was found, so the ad request always follows a
		// location attempt.
		requestAdWithoutLocation();
	}
	
    @Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onConnectionSuspended(int arg0) {

	}

    /**
     * A failed connection still leads to an ad request, only without location.
     */
    @Override
	public void onConnectionFailed(ConnectionResult result) {

		requestAdWithoutLocation();
	}

	/**
	 * Setting adFailed makes a later onResume replay or re-request the ad instead of starting the
	 * location lookup again.
	 */
	private void requestAdWithoutLocation() {
		adFailed = true;
		requestVideoAd();
	}

	/**
	 * Any result other than SUCCESS returns false; for a recoverable error a resolution dialog is
	 * also shown, with request code 1000.
	 */
	private boolean checkPlayServices() {
		int GOOGLE_PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						GOOGLE_PLAY_SERVICES_RESOLUTION_REQUEST).show();
			}
			return false;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This is a no-op after onPause has already released the player, because mediaPlayer is
		// null by then.
		releasePlayer();
	}

	/**
	 * getBytes uses the platform's default charset. Each digest byte is masked with 0xFF so a
	 * negative byte such as -1 becomes ff. If MD5 is unavailable, the result is an empty string.
	 */
	public String md5Hex(String message) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(message.getBytes());
			byte[] digest = md.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				hexString.append(Integer.toHexString(0xFF & digest[i]));
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * This activity is registered both for connection callbacks and for connection-failure
	 * callbacks.
	 */
	protected synchronized void buildApiClient() {
		apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
	}

	protected void createLocationRequest() {
		locationRequest = new LocationRequest();
		locationRequest.setInterval(updateInterval);
		locationRequest.setFastestInterval(fastestInterval);
		locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
		locationRequest.setSmallestDisplacement(smallestDisplacement);

	}

	/**
	 * prepareAsync returns at once; the outcome arrives in onPrepared or onError. adStatus becomes
	 * played only when the call is accepted.
	 */
	void preparePlayer() {
		initMediaPlayer();
		try {
			mediaPlayer.prepareAsync();
		} catch (IllegalStateException e) {
			// no data source was set: the ad can't play, so the stream opens without it
			new AdCompletionTask(this).openNextActivity(null);
			return;
		}

		adStatus = "played";
	}

	@Override
	public void onResume() {
		super.onResume();

		// The paused check skips the first resume after onCreate, which has already started the
		// location flow. After an ad request, an available ad is prepared again, and otherwise the
		// ad is requested again.
		if (paused == true) {
			if (adFailed) {
				if (adAvailable) {
					preparePlayer();

				} else {
					requestAdWithoutLocation();
				}
			} else {
				startLocationServices();
			}
		}

		paused = false;
	}
}
