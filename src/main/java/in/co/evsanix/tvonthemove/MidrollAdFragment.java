/*
 * Plays one VAST video ad inside a fragment and reports how it ends to the host activity. When its
 * view is created, it tries to locate the device through Google Play services and geocodes the fix
 * into the application object. It then builds a targeting URL and fetches the VAST XML with
 * VastFetchTask, which hands the text back to parseVast. Parsing stores the media and tracking
 * URLs and prepares a MediaPlayer. Playback starts once the player is prepared and the surface
 * exists, whichever comes last. Small background tasks fire the impression, start, completion and
 * click URLs, and errors and completion go to MidrollAdStateListener.
 */
package in.co.evsanix.tvonthemove;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MidrollAdFragment extends Fragment implements
						MediaPlayer.OnBufferingUpdateListener,
						MediaPlayer.OnCompletionListener,
						MediaPlayer.OnErrorListener,
						MediaPlayer.OnInfoListener,
						MediaPlayer.OnPreparedListener,
						MediaPlayer.OnVideoSizeChangedListener,
						SurfaceHolder.Callback,
						ConnectionCallbacks,
						OnConnectionFailedListener,
						LocationListener {
	
	private MediaPlayer mediaPlayer;
	
	private SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;
	
	private boolean surfaceReady = false;
	private boolean playerPrepared = false;
	
	/**
	 * Set by onPrepared when no surface exists yet. surfaceCreated then starts playback and clears
	 * the flag, so whichever of the two callbacks comes last starts the ad.
	 */
	private boolean playPending = false;
	
	/**
	 * The task references are kept so that onPause can cancel any that have not finished.
	 * clickThroughTask is package-visible because MidrollTouchListener assigns it.
	 */
	private MidrollImpressionTask impressionTask;
	private StartTrackingTask startTrackingTask;
	private CompletionTrackingTask completionTrackingTask;
	MidrollClickThroughTask clickThroughTask;
	
	private VastFetchTask vastTask;
	
	private boolean locationPending = false;
	
	/**
	 * Set by onPause and checked by onResume. The first onResume after creation therefore does
	 * nothing, and only a resume that follows a pause restarts the ad flow.
	 */
	private boolean paused = false;
	
	/**
	 * Becomes true once startAdRequest has run. A later resume then skips the location step and
	 * goes straight to the ad request.
	 */
	private boolean adRequested = false;
	
	/**
	 * Set by VastFetchTask as soon as the fetch returns, whether or not parsing succeeds. On
	 * resume it makes the fragment re-prepare the video instead of fetching again.
	 */
	boolean adLoaded = false;
	
	/**
	 * Set just before the listener is told of a failure, because the state string passed to the
	 * listener does not carry it.
	 */
	boolean adError = false;
	
	/**
	 * The state handed to the listener. On a fresh view it is "requested" until prepareAsync
	 * accepts the source, and then "played". So an XML error reports "requested", while a playback
	 * error or completion reports "played".
	 */
	String playbackState = "requested";
	
	private GoogleApiClient googleApiClient;
	private LocationRequest locationRequest;
	private Location lastLocation;

	/**
	 * Tuning for the location request: an update every 10000 ms, none faster than every 5000 ms,
	 * and only after at least 10 metres of movement.
	 */
	private static int locationIntervalMs = 10000;
	private static int locationFastestIntervalMs = 5000;
	private static int locationSmallestDisplacement = 10;
	
	/**
	 * Reads the whole stream as text in the platform default charset and joins the lines with no
	 * separator, so line breaks are dropped from the result.
	 */
	private static String readStream(InputStream is) throws IOException {

	    BufferedReader bufferedReader = new BufferedReader(
	            new InputStreamReader(is));
	    String line = "";

	    String result = "";

	    while ((line = bufferedReader.readLine()) != null)
	        result += line;

	    is.close();

	    return result;

	}
		
	/**
	 * Performs a blocking HTTP GET and returns the body as text. Any exception, or a response with
	 * no entity, yields an empty string, so this method never returns null. Because it blocks,
	 * every caller here runs it in AsyncTask.doInBackground.
	 */
	public static String fetchUrl(String url) {
		String response = "";
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = client.execute(httpGet);
			HttpEntity content = httpResponse.getEntity();
			if(content != null)
				response = readStream(content.getContent());
				
	       
		} catch (Exception e) {
			// any failure leaves the response empty
		}		
				
		return response;
	}
	
	
	/**
	 * Runs on the main thread, called from VastFetchTask. If the document has any element named
	 * error, the ad is treated as an error. Otherwise the first Impression, the first and second
	 * Tracking, and the first ClickThrough, ClickTracking and MediaFile elements each fill their
	 * URL field when present, and the video is then prepared. Tags are matched anywhere in the
	 * document, whatever their nesting.
	 */
	final void parseVast(String response) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document d = builder.parse(new InputSource(new StringReader(response)));
				d.getDocumentElement().normalize();
				Node vastNode = d.getElementsByTagName("VAST").item(0);
				// getElementsByTagName matches case-sensitively, so only elements named exactly
				// error send the ad down the error branch.
				NodeList errorNodes = d.getElementsByTagName("error");
				if(errorNodes.getLength() == 0) {					
					Node impressionNode = d.getElementsByTagName("Impression").item(0);
					if(impressionNode != null && impressionNode.getNodeType() == Node.ELEMENT_NODE){						
						Element impressionElement = (Element) impressionNode;
						String gotag = impressionElement.getTagName();
						String val = impressionElement.getNodeValue();
						impressionUrl = impressionElement.getTextContent();
					}
					
					// Tracking elements are taken by position, not by their event attribute: the
					// first becomes the start URL and the second the completion URL. With a single
					// Tracking element, the completion URL keeps its earlier value.
					NodeList trackingList = d.getElementsByTagName("Tracking");
					Node trackingNode1 = trackingList.item(0);
					if(trackingNode1 != null && trackingNode1.getNodeType() == Node.ELEMENT_NODE) {
						Element trackingElement1 = (Element) trackingNode1;
						startTrackingUrl = trackingElement1.getTextContent();
					}
					
					Node trackingNode2 = trackingList.item(1);
					if(trackingNode2 != null && trackingNode2.getNodeType() == Node.ELEMENT_NODE) {
						Element trackingElement2 = (Element) trackingNode2;
						completionTrackingUrl = trackingElement2.getTextContent();
					}
					
					Node clickThroughNode = d.getElementsByTagName("ClickThrough").item(0);
					if(clickThroughNode != null && clickThroughNode.getNodeType() == Node.ELEMENT_NODE) {
						Element clickThroughElement = (Element) clickThroughNode;
						clickThroughUrl = clickThroughElement.getTextContent();
					}
					
					Node clickTrackingNode = d.getElementsByTagName("ClickTracking").item(0);
					if(clickTrackingNode != null && clickTrackingNode.getNodeType() == Node.ELEMENT_NODE) {
						Element clickTrackingElement = (Element) clickTrackingNode;
						clickTrackingUrl = clickTrackingElement.getTextContent();
					}
					
					Node mediaNode = d.getElementsByTagName("MediaFile").item(0);
					if(mediaNode != null && mediaNode.getNodeType() == Node.ELEMENT_NODE) {
						Element mediaElement = (Element) mediaNode;
						mediaFileUrl = mediaElement.getTextContent();
					}
					
					// Reached after any error-free document, even one that lacks some of these
					// elements. Missing elements leave their fields as they were.
					prepareVideo();
				}
				else {					
					Node errorNode = errorNodes.item(0);
					// Only the presence of the error element counts; its content is not read.
					adError = true;
					stateListener.onPlaybackStateChanged(playbackState);
				}
					
			} catch (ParserConfigurationException e) {
			} catch (IOException e) {
			} catch (SAXException e) {
				// an unparsable response counts as an ad error
				adError = true;
				stateListener.onPlaybackStateChanged(playbackState);
			}
		
	}
	/**
	 * parseVast fills these URLs. mediaFileUrl and clickTrackingUrl are also read by
	 * MidrollTouchListener.
	 */
	private String impressionUrl;
	private String startTrackingUrl;
	private String completionTrackingUrl;
	String clickThroughUrl;
	String clickTrackingUrl;
	String mediaFileUrl;
	
	/**
	 * Runs only when the player is prepared and the surface exists. Starting the video also fires
	 * the impression URL and the start tracking URL, each in its own task.
	 */
	private void startPlayback() {
		mediaPlayer.start();
		impressionTask = new MidrollImpressionTask(this);
		impressionTask.execute(impressionUrl);
		// fetch other tracking urls
		startTrackingTask = new StartTrackingTask(this);
		startTrackingTask.execute(startTrackingUrl);	
	}
	
	/**
	 * Setting the field to null makes the null checks in the surface callbacks and onPrepared skip
	 * a released player.
	 */
	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	/**
	 * Builds a fresh player for mediaFileUrl and sends all of its callbacks to this fragment.
	 * Errors from setting the data source are swallowed here and only show up when prepareVideo
	 * calls prepareAsync.
	 */
	private void createPlayer() {
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(mediaFileUrl);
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
	
	
	// Called once location resolution is done or has failed,
	// and again each time the ad is reloaded
	private void startAdRequest() {
		adRequested = true;
		requestAdXml();
	}
	
	
	// Builds the ad request url from the user profile and location
	// and fetches the VAST response.
	private void requestAdXml() {
		// Create URL now
		TVzoneApplication appInfo = (TVzoneApplication) getActivity().getApplicationContext();
		String baseAdXmlUrl = appInfo.getAdRequestBase();
		SharedPreferences preferences = getActivity().getSharedPreferences("in.co.evsanix.tvonthemove", Context.MODE_PRIVATE);
		String adRequestUrl = null;
		// uid, age and gender default to null. age and gender are appended as they are, so a
		// missing value is sent as the text null.
		String uid = preferences.getString("uid", null);
		String age = preferences.getString("age", null);
		String gender = preferences.getString("gender", null);
		String occupation = preferences.getString("occupation", "");
		String getCountry = appInfo.getCountry();
		String getState = appInfo.getState();
		String getDistrict = appInfo.getDistrict();
		String getLocality = appInfo.getLocality();
		String getSublocality = appInfo.getSublocality();
		
		// Location parts the application object does not have become empty strings, so URLEncoder
		// always gets a non-null value.
		String country = getCountry == null ? "" : getCountry;
		String state = getState == null ? "" : getState;
		String district = getDistrict == null ? "" : getDistrict;
		String locality = getLocality == null ? "" : getLocality;
		String sublocality = getSublocality == null ? "" : getSublocality;
		
		
		String networkType = null;
		// The network parameter is wifi when getBannerAdUrl returns wifi, the value of
		// getImpressionUrl when it returns mobile, and empty otherwise.
		if(appInfo.getBannerAdUrl().equals("wifi"))
			networkType = "wifi";
		else if(appInfo.getBannerAdUrl().equals("mobile"))
			networkType = appInfo.getImpressionUrl();
		
		networkType = networkType == null ? "" : networkType;
		
		String publisherId = appInfo.getChannelId();
		
		// The raw uid never goes into the URL: only its MD5 hex is sent, and the parameter is
		// empty when no uid is stored.
		String md5uid = "";
		if(uid != null) 
			md5uid = md5Hex(uid);
		
		try {
			// Only occupation and the location parts are URL-encoded; age, gender, network and
			// publisher id are appended raw. For example, an occupation of "data analyst" is sent
			// as data+analyst.
			adRequestUrl = baseAdXmlUrl + "?stype=get_video_ad&uid=" + md5uid + "&age=" + age + "&gender=" + gender + "&occupation=" + URLEncoder.encode(occupation, "UTF-8") + "&country=" + URLEncoder.encode(country, "UTF-8") + "&state=" + URLEncoder.encode(state, "UTF-8") + "&district=" + URLEncoder.encode(district, "UTF-8") + "&locality=" + URLEncoder.encode(locality, "UTF-8") + "&sublocality=" + URLEncoder.encode(sublocality, "UTF-8") + "&appclientid=YOUR_APP_CLIENT_ID&network=" + networkType + "&publisherid=" + publisherId;
		} catch (UnsupportedEncodingException e) {
		}
		
		// Fetch ad here
		vastTask = new VastFetchTask(this); 
		// The response returns to parseVast through VastFetchTask.onPostExecute on the main
		// thread.
		vastTask.execute(adRequestUrl);  // fetch ad
	}

	
	private void connectLocationClient() {
		// With Play services, the flow continues in onConnected or onConnectionFailed, and both
		// lead to an ad request. Without Play services, the ad is requested at once.
		if(checkPlayServices()) {
			buildApiClient();
			createLocationRequest();
			if(googleApiClient != null)
				googleApiClient.connect();							
		}
		else {
			// no location service: the ad is requested without a location
			startAdRequest();
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement MidrollAdStateListener. If it does not, attaching fails
		// right away rather than later, when the first state is reported.
		if(!(activity instanceof MidrollAdStateListener))
			throw new ClassCastException(activity.toString() + " not implemented OnMidrollAdStateListener");
		
		stateListener = (MidrollAdStateListener) activity;
	}
	
	/**
	 * Created together with the fragment and attached to the video surface in onCreateView.
	 */
	View.OnTouchListener touchListener = new MidrollTouchListener(this);
	
	MidrollAdStateListener stateListener;
	
	private boolean checkPlayServices() {
		// Check that Google Play is available
		boolean status = false;
		// Only SUCCESS yields true. A user-recoverable error also returns false, so the ad is then
		// requested without location.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity().getApplicationContext());
		
		if(resultCode != ConnectionResult.SUCCESS) {
		    if(GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
		    
		    }
		    else {
		    	status = false;
		    }
		}
		else {
			status = true;
			
		}
		return status;
	}
	
	private void resolveLocation() {
		// Uses the fused provider's last known fix and does not wait for a new one. With no cached
		// fix, the ad is requested with whatever location the application object already holds.
		lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
		if(lastLocation != null) {
			double latitude = lastLocation.getLatitude();
			double longitude = lastLocation.getLongitude();
			String locationText = "";
			Geocoder geocoder = new Geocoder(getActivity().getBaseContext());
			if(Geocoder.isPresent()) {
				try {
					// Only the first result is used. Its parts, null ones included, are stored on
					// the application object, which requestAdXml reads next.
					List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
					Address address = addresses.get(0);
					locationText = new StringBuffer()
						.append("SubLocality " + address.getSubLocality() + "\n")
						.append("Name: " + address.getLocality() + "\n")
						.append("Sub-Admin Ares: " + address.getSubAdminArea() + "\n")
						.append("Admin Area: " + address.getAdminArea() + "\n")
						.append("Country: " + address.getCountryName() + "\n")
						.toString();
					
					TVzoneApplication appInfo = (TVzoneApplication) getActivity().getApplicationContext();
					appInfo.setCountry(address.getCountryName());
					appInfo.setState(address.getAdminArea());
					appInfo.setDistrict(address.getSubAdminArea());
					appInfo.setLocality(address.getLocality());
					appInfo.setSublocality(address.getSubLocality());
					
					startAdRequest();
				} catch (IOException | IndexOutOfBoundsException e) {
					// no address for the place: the ad is requested without it
					startAdRequest();
				}				
			}
			else {
				startAdRequest();
			}
		}
		else {
			startAdRequest();
		}
	}
	
	
	// Create the ad player and prepare the video
	void prepareVideo() {
		// Called from parseVast, and from onResume when the ad was already fetched. Each call
		// builds a new player from the stored mediaFileUrl.
		createPlayer();
		try {
			mediaPlayer.prepareAsync();
		} catch (IllegalStateException e) {
			// no data source was set: the ad can't play
			adError = true;
			stateListener.onPlaybackStateChanged(playbackState);
			return;
		}
		// Reached only after prepareAsync accepts the source; onPrepared or onError follows.
		playbackState = "played";
	}
	
	/**
	 * Hashes the string's bytes in the platform default charset and appends each digest byte
	 * through Integer.toHexString. It returns an empty string if MD5 is unavailable.
	 */
	public String md5Hex (String msg) {
		MessageDigest md;
		try {
		   md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
		   e.printStackTrace();
		   return "";
		}
		   md.update(msg.getBytes());

		   byte[] digest = md.digest();

		   StringBuffer hexString = new StringBuffer();
		   for (int i=0; i<digest.length; i++) {
		       hexString.append(Integer.toHexString(0xFF & digest[i]));
		   }

		
		return hexString.toString();
	}
	
	/*
	 * Google Play services location
	 */
	protected synchronized void buildApiClient()
	{
	    // Registers this fragment for both connection callbacks and adds only the location API.
	    // Connecting is left to connectLocationClient.
	    googleApiClient = new GoogleApiClient.Builder(getActivity().getApplicationContext())
	            .addConnectionCallbacks(this)
	            .addOnConnectionFailedListener(this)
	            .addApi(LocationServices.API)
	            .build();
	}
	
	@Override
	public void onConnected(Bundle connectionHint) {
		// getLastLocation needs a connected client, so location is resolved only from this
		// callback.
		resolveLocation();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// fall back to requesting the ad without location
		startAdRequest();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		
	}
	
	
	@Override
	public void onLocationChanged(Location location) {
	}
	
	protected void createLocationRequest() {
	    locationRequest = new LocationRequest();
	    locationRequest.setInterval(locationIntervalMs);
	    locationRequest.setFastestInterval(locationFastestIntervalMs);
	    locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
	    locationRequest.setSmallestDisplacement(locationSmallestDisplacement); 
	}
	
	

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// mark completion
		completionTrackingTask = new CompletionTrackingTask(this);
		// Fires the completion tracking URL, then reports the state set in prepareVideo, normally
		// "played", to the host.
		completionTrackingTask.execute(completionTrackingUrl);
		stateListener.onPlaybackStateChanged(playbackState);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// handled, so no completion follows: the ad ends as an ad error
		adError = true;
		stateListener.onPlaybackStateChanged(playbackState);
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Hides the loading text. The display is attached both here and in surfaceCreated, so it
		// is set whichever callback comes first.
		TextView msgView = (TextView) getView().findViewById(R.id.midadlaunch_text);
		msgView.setVisibility(View.GONE);
		playerPrepared = true;
		if(mediaPlayer != null) {
			mediaPlayer.setDisplay(surfaceHolder);
		}
		if(surfaceReady) {
			startPlayback();
		}
		else {
			playPending = true;
		}	
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.midroll_ad_fragment, container, false);	
		surfaceView = (SurfaceView) v.findViewById(R.id.surfaceformidad);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceView.setOnTouchListener(touchListener);
		// Each new view restarts the flow from "requested" and from the location step.
		playbackState = "requested";
		connectLocationClient();
		return v;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		if(mediaPlayer != null) {
			mediaPlayer.setDisplay(holder);
		}
		// Set only when onPrepared ran with no surface. Clearing it here means playback starts at
		// most once for each prepare.
		if(playPending) {
			startPlayback();
			playPending = false;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		// Detaches the display so that the player does not keep the destroyed surface;
		// surfaceCreated attaches the new one.
		if(mediaPlayer != null) {
			mediaPlayer.setDisplay(null);
		}
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    // A pause discards the player entirely. onResume then prepares a fresh one, which plays
	    // the ad from its start.
	    releasePlayer();
	    paused = true;
	    // Unfinished network tasks are cancelled, so their onPostExecute, which touches the
	    // fragment, does not run after the pause.
	    if(vastTask != null && vastTask.getStatus() != AsyncTask.Status.FINISHED)
	    	vastTask.cancel(true);
	    
	    if(impressionTask != null && impressionTask.getStatus() != AsyncTask.Status.FINISHED)
	    	impressionTask.cancel(true);
	    
	    if(startTrackingTask != null && startTrackingTask.getStatus() != AsyncTask.Status.FINISHED)
	    	startTrackingTask.cancel(true);
	    
	    if(clickThroughTask != null && clickThroughTask.getStatus() != AsyncTask.Status.FINISHED)
	    	clickThroughTask.cancel(true);
	    
	    if(completionTrackingTask != null && completionTrackingTask.getStatus() != AsyncTask.Status.FINISHED)
	    	completionTrackingTask.cancel(true);
	  }

	@Override 
	public void onResume() {
		super.onResume();
		// After a pause there are three cases. If the ad was fetched, the video is prepared again.
		// If it was requested but not fetched, it is requested again. If the location step never
		// finished, it is restarted.
		if(paused) {
			if(adRequested) { // Reload the ad here
				if(adLoaded) {
					// play the loaded ad here
					prepareVideo();
				}
				else {
					startAdRequest();
				}
			}
			else {
				connectLocationClient();
			}
		}		
		paused = false;
	}
	
	@Override 
	public void onDestroy() {
		super.onDestroy();
		releasePlayer();
	}
	
	@Override 
	public void onDetach() {
		super.onDetach();		
	}
}
