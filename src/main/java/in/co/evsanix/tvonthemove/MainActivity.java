/*
 * Launch screen that checks connectivity, sorts the active network into a user class, asks the
 * gateway for app configuration and then routes the user. onCreate runs detectNetworkType,
 * showNetworkMessage and fetchAppInfo in that order, because the second reads what the first
 * stored in the TVzoneApplication state. parseConfig reads a configuration XML reply into that
 * shared state, may show an update dialog, and otherwise calls loadHomePage. loadHomePage opens
 * Home2Activity for a guest, fetches the profile for parseProfile when a session id is stored, or
 * loads the login page into the WebView. Session ids, profile fields and the notification gateway
 * are kept in the private preferences file named after the package.
 */
package in.co.evsanix.tvonthemove;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MainActivity extends Activity {

	WebView webView;
    TextView errorText, warnText;
    /**
     * Base address read from a string resource in onCreate. Every request appends
     * "gateway?stype=..." to it, so it is expected to end with a slash.
     */
    String gatewayUrl;
    private Boolean updateChecked = false;
	/**
	 * Kept in fields so onPause can cancel unfinished requests and onResume can start them again.
	 */
	private MainLoadTask appInfoTask;
	private MainResultTask userInfoTask;
	String appUrl;
	/**
	 * Default text for the update-required dialog. parseConfig replaces it with the
	 * "updateMessage" attribute before that dialog can be shown.
	 */
	String updateMessage = "Please Update to the latest version";

	/**
	 * Maps a TelephonyManager subtype to a generation label, for example NETWORK_TYPE_HSPAP gives
	 * "3g". Any subtype not listed, including NETWORK_TYPE_UNKNOWN, gives "UNKNOWN", which
	 * showNetworkMessage handles the same way as 2G.
	 */
	private String networkTypeName(int networkType) {
		 if (networkType == TelephonyManager.NETWORK_TYPE_1xRTT) {
			 return "2g";
		 } else if (networkType == TelephonyManager.NETWORK_TYPE_GPRS) {
			 return "2g";
		 } else if (networkType == TelephonyManager.NETWORK_TYPE_EDGE) {
			 return "2g";
		 } else if (networkType == TelephonyManager.NETWORK_TYPE_CDMA) {
			 return "2g";
		 } else if (networkType == TelephonyManager.NETWORK_TYPE_IDEN) {
			 return "2g";
		 } else if (networkType == TelephonyManager.NETWORK_TYPE_UMTS) {
			 return "3g";
		 } else if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_0) {
			 return "3g";
		 } else if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_A) {
			 return "3g";
		 } else if (networkType == TelephonyManager.NETWORK_TYPE_HSDPA) {
			 return "3g";
		 } else if (networkType == TelephonyManager.NETWORK_TYPE_HSUPA) {
			 return "3g";
		 } else if (networkType == TelephonyManager.NETWORK_TYPE_HSPA) {
			 return "3g";
		 } else if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
			 return "3g";
		 } else if (networkType == TelephonyManager.NETWORK_TYPE_EHRPD) {
			 return "3g";
		 } else if (networkType == TelephonyManager.NETWORK_TYPE_HSPAP) {
			 return "3g";
		 } else if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
			 return "4g";
		 } else {
			 return "UNKNOWN";
		 }
	}

	/**
	 * Joins all lines with no separator, so line breaks are dropped: the lines "<a>" and "</a>"
	 * become "<a></a>". The stream is closed only after every line has been read.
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
	 * Blocking HTTP GET, so it must run off the main thread, where Android refuses network access.
	 * Each step swallows its own failure. If execute fails, httpResponse stays null, the
	 * NullPointerException at getEntity is caught and is stays null, so the result is "ERR". If
	 * reading fails after the stream opened, the result stays "". A caller therefore gets the
	 * body, "ERR" or "".
	 */
	public static String fetchUrl(String url) {
		InputStream is = null;
		String result = "";
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = null;
		HttpGet httpGet;
		httpGet = new HttpGet(url);
		try {
		    httpResponse = httpClient.execute(httpGet);
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
		try {
			HttpEntity httpEntity = httpResponse.getEntity();
		    is = httpEntity.getContent();
		} catch (IllegalStateException | IOException | NullPointerException e) {
		}
		try {
		    result = is != null ? readStream(is) : "ERR";
		} catch (IOException e) {
		}
		return result;
	}

	/**
	 * Sends the installed version name to the gateway. Version "1.2" gives gatewayUrl +
	 * "gateway?stype=get_app_info&app_version=1.2&app_client=android". The task runs
	 * asynchronously, so the method returns before any reply arrives.
	 */
	private void fetchAppInfo() {
		PackageInfo packageinfo = null;
		try {
			packageinfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		String versionname = packageinfo.versionName;
		String url = gatewayUrl + "gateway?stype=get_app_info"+
				"&app_version=" + versionname +
				"&app_client=android";
		appInfoTask = new MainLoadTask(this);
		appInfoTask.execute(url);
	}

	/**
	 * commit writes synchronously, so fetchUserInfo, which reads sid back from the same
	 * preferences rather than taking it as an argument, already sees the new value.
	 */
	final void saveSession (String user_id, String session_id) {
		SharedPreferences preferences = getSharedPreferences(
				"in.co.evsanix.tvonthemove", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("uid", user_id);
		editor.putString("sid", session_id);
		editor.commit();
		fetchUserInfo();
	}

	private void fetchUserInfo() {
		SharedPreferences preferences = getSharedPreferences(
				"in.co.evsanix.tvonthemove", MODE_PRIVATE);
		String sid = preferences.getString("sid", null);
		String url = gatewayUrl + "gateway?stype=get_user_info"+
				"&login_session_id=" + sid;
		userInfoTask = new MainResultTask(this);
		userInfoTask.execute(url);
	}

	/**
	 * Expects an mAds element and a configuration element and uses only the first of each. Each
	 * "ad" element becomes an entry keyed by its "time" attribute, which must be a decimal
	 * integer. The LinkedHashMap keeps document order. A repeated time keeps its first position
	 * but takes the later provider: times 30/x then 30/y give {30=y}.
	 */
	final void parseConfig (String xmlfeed) {
		LinkedHashMap <Integer,String> tvzcrolldata = new LinkedHashMap<Integer,String>();
		TVzoneApplication appState = ((TVzoneApplication)this.getApplicationContext());

		DocumentBuilderFactory builderFactory;
		builderFactory = DocumentBuilderFactory.newInstance();
		// Refuse DOCTYPE declarations where the parser supports it
		try {
			builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
		}
		try {
			DocumentBuilder db = builderFactory.newDocumentBuilder();
			InputSource is = new InputSource(new StringReader (xmlfeed));
			Document dom = db.parse(is);
			Element doc = dom.getDocumentElement();
			doc.normalize();

			// getAttribute returns "" for an absent attribute, so the later equals calls compare
			// against "" rather than null.
			NodeList mAdsList = dom.getElementsByTagName("mAds");
			Element mAds = (Element) mAdsList.item(0);
			String dp = mAds.getAttribute("dp");
			String di = mAds.getAttribute("di");
			NodeList nl = dom.getElementsByTagName("ad");
			// The recent-items map in the shared state is replaced only when the reply contains at
			// least one ad. An empty list leaves the previous map in place.
			if (nl.getLength() != 0) {
				for (int i = 0; i < nl.getLength(); i++) {
					Node cur = nl.item(i);
					if (cur.getNodeType() == Node.ELEMENT_NODE) {
						Element elem = (Element) cur;
						String channel_time = elem.getAttribute("time");
						String channel_name = elem.getAttribute("provider");
						tvzcrolldata.put(Integer.parseInt(channel_time), channel_name);
					}
				}
				appState.setRecentItems(tvzcrolldata);
			}
			NodeList nodeList = dom.getElementsByTagName("configuration");
			Node configNode = nodeList.item(0);
			if (configNode.getNodeType() == Node.ELEMENT_NODE) {
				Element configElement = (Element) configNode;
				String version = configElement.getAttribute("releasedVersion");
				String updateAvailable = configElement.getAttribute("updateAvailable");
				String forceUpdate = configElement.getAttribute("forceUpdate");
				updateMessage = configElement.getAttribute("updateMessage");

				String welcomePage = configElement.getAttribute("welcomePage");
				appUrl = configElement.getAttribute("appUrl");
				String signupPage = configElement.getAttribute("signupPage");
				String loginPage = configElement.getAttribute("loginPage");
				String resetPage = configElement.getAttribute("resetPage");
				String profilePage = configElement.getAttribute("profilePage");
				String shareUrl = configElement.getAttribute("shareUrl");
				String aboutPage = configElement.getAttribute("aboutPage");
				String subscriptionPage = configElement.getAttribute("subscriptionPage");
				String adServerGateway = configElement.getAttribute("adServerGateway");
				String emid = configElement.getAttribute("emid");
				String notificationGateway = configElement.getAttribute("notificationGateway");
				String profileUrl = configElement.getAttribute("adUnitIdLive1");
				String contactUrl = configElement.getAttribute("adUnitIdVOD");
				String prAProvider = configElement.getAttribute("prAProvider");
				String anGateway = configElement.getAttribute("anGateway");
				String yumeGateway = configElement.getAttribute("yumeGateway");
				String anDomainId = configElement.getAttribute("anDomainID");
				String yumeDomainId = configElement.getAttribute("yumeDomainID");
				String showPremium = configElement.getAttribute("showPremium");
				String elmeliaId = configElement.getAttribute("elmeliaID");
				String vodBStatus = configElement.getAttribute("vodBStatus");
				String prAProviderVod = configElement.getAttribute("prAProviderVOD");

				// These ad settings are stored before the forceUpdate check, so they apply even
				// when an update is required.
				appState.setAdServerGateway(adServerGateway);
				appState.setProfileUrl(profileUrl);
				appState.setContactUrl(contactUrl);
				appState.setPrAProvider(prAProvider);
				appState.setDp(dp);
				appState.setPrAProviderVod(prAProviderVod);
				appState.setAnGateway(anGateway);
				appState.setYumeGateway(yumeGateway);
				appState.setAnDomainId(anDomainId);
				appState.setYumeDomainId(yumeDomainId);
				appState.setElmeliaId(elmeliaId);
				appState.setVodBStatus(vodBStatus);
				// The ad manager is built only when at least one of the three provider attributes
				// is exactly "yume". It is registered in the application state before requestAd
				// starts it.
				if (prAProvider.equals("yume") || dp.equals("yume")
						|| prAProviderVod.equals("yume"))
				{
					yumeAds = new YuMeAdManager();
					yumeAds.setContext(this.getApplicationContext());
					yumeAds.setActivityContext(this);
					((TVzoneApplication)this.getApplicationContext()).setYumeAdManager(yumeAds);
					yumeAds.requestAd();
				}

				// Only the exact string "true" counts here and in the flag checks below. A forced
				// update skips all page addresses, the login and trial flags, the home step and
				// saving the notification gateway.
				if (forceUpdate.equals("true")) {
					showUpdateRequiredDialog();
				} else {
					appState.setAppUrl(appUrl);
					appState.setPrivacyUrl(welcomePage);
					appState.setSignupPath(signupPage);
					// The supportUrl slot receives the "loginPage" attribute. loadHomePage later
					// loads gatewayUrl plus this value when no session is stored.
					appState.setSupportUrl(loginPage);
					appState.setResetPath(resetPage);
					appState.setTermsUrl(profilePage);
					appState.setLoginUrl(shareUrl);
					appState.setAboutUrl(aboutPage);
					appState.setSubscriptionUrl(subscriptionPage);
					if (emid.equals("true")) {
						appState.setLoggedIn(true);
					} else {
						appState.setLoggedIn(false);
					}
					appState.setProgramListUrl(di);
					if (showPremium.equals("true")) {
						appState.setTrialEnded(true);
					} else {
						appState.setTrialEnded(false);
					}
					// An available but optional update shows its dialog instead of calling
					// loadHomePage here.
					if (updateAvailable.equals("true")) {
						showUpdateAvailableDialog();
					} else {
						loadHomePage();
					}
					// Saved after the dialog or home step has been started.
					SharedPreferences preferences = getSharedPreferences(
							"in.co.evsanix.tvonthemove", MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("notification-gateway", notificationGateway);
					editor.commit();
				}
			}
		}
		catch (ParserConfigurationException e) {
		}
		catch (IOException | SAXException e) {
			// A malformed or unreadable reply shows the failure text. A
			// ParserConfigurationException leaves the screen unchanged.
			showError();
		}
	}

	/**
	 * A reply without a profile element is taken as an expired session: uid and sid are removed, a
	 * toast is shown, and this screen stays open. Otherwise the profile fields are saved and
	 * Home2Activity is opened. A reply that cannot be parsed also opens home.
	 */
	final void parseProfile (String xmlfeed) {
		TVzoneApplication appState = ((TVzoneApplication)this.getApplicationContext());

		DocumentBuilderFactory builderFactory;
		builderFactory = DocumentBuilderFactory.newInstance();
		// Refuse DOCTYPE declarations where the parser supports it
		try {
			builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
		}
		try {
			DocumentBuilder db = builderFactory.newDocumentBuilder();
			InputSource is = new InputSource(new StringReader (xmlfeed));
			Document dom = db.parse(is);
			Element doc = dom.getDocumentElement();
			doc.normalize();

			NodeList nodeList = dom.getElementsByTagName("profile");
			if (nodeList.getLength() == 0) {
				clearSession();
				Toast.makeText(getBaseContext(), "Your session has expired. Please log in again", Toast.LENGTH_LONG).show();
			} else {
				Node profileNode = nodeList.item(0);
				if (profileNode.getNodeType() == Node.ELEMENT_NODE) {
					Element profileElement = (Element) profileNode;

					String firstname = profileElement.getAttribute("firstname");
					String gender = profileElement.getAttribute("gender");
					String age = profileElement.getAttribute("age");
					String occupation = profileElement.getAttribute("occupation");
		            String sstatus = profileElement.getAttribute("sstatus");;

		            String output = firstname + "\n"
	                + gender + "\n"
	                + age + "\n"
	                + occupation;

		            SharedPreferences preferences = getSharedPreferences(
	    					"in.co.evsanix.tvonthemove", MODE_PRIVATE);
		            SharedPreferences.Editor editor = preferences.edit();
		            editor.putString("name", firstname);
		            editor.putString("gender", gender);
		            editor.putString("age", age);
		            editor.putString("occupation", occupation);
					editor.putString("sstatus", sstatus);
					editor.commit();

		            // An "active" status enables the banner and sets all three ad providers to
		            // "none", overriding the values parseConfig stored from the configuration.
		            if (sstatus.equals("active")) {
		            	appState.setBannerEnabled(true);
		            	appState.setPrAProvider("none");
		                appState.setDp("none");
		            	appState.setPrAProviderVod("none");
		            } else {
		            	appState.setBannerEnabled(false);
		            }
		            openHome();
				}
			}
		}
		catch (ParserConfigurationException | IOException e) {
		}
		catch (SAXException e)
		{
			openHome();
		}
	}

	/**
	 * Returns true as soon as any network reports CONNECTED, even if it is not the active one.
	 */
	private boolean isNetworkConnected() {
	    Context c = getBaseContext();
	    ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (connectivity != null) {
	        NetworkInfo[] info = connectivity.getAllNetworkInfo();
	        if (info != null) {
	            for (int i = 0; i < info.length; i++) {
	                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
	                    return true;
	                }
	            }
	        }
	    }
	    return false;
	}

	/**
	 * Stores the network kind through setBannerAdUrl. For mobile it also stores the generation
	 * label through setImpressionUrl: mobile LTE gives "mobile" and "4g". With no active network,
	 * nothing is stored.
	 */
	private void detectNetworkType() {
		// Detect the network type
		TVzoneApplication appState = ((TVzoneApplication)this.getApplicationContext());
		String type;
		ConnectivityManager conMgr =  (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr != null) {
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            if (netInfo != null) {
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                	type = "wifi";
                	appState.setBannerAdUrl(type);
                } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                	type = "mobile";
                	appState.setBannerAdUrl(type);
                	appState.setImpressionUrl(networkTypeName(netInfo.getSubtype()));
                } else {
                	// any other network (Ethernet, ...) is a fixed line, played as Wi-Fi
                	type = "wifi";
                	appState.setBannerAdUrl(type);
                }
            }
        }
	}

	/**
	 * Derives the user type from the stored labels. "wifi" gives "Medium". Mobile "2g" or
	 * "UNKNOWN" gives "2G", "3g" gives "Low", and "4g" gives "Medium". A 4G user therefore gets
	 * the same class as Wi-Fi.
	 */
	private void showNetworkMessage() {
		TVzoneApplication appState = ((TVzoneApplication)this.getApplicationContext());
		if (appState.getBannerAdUrl().equals("wifi")) {
			appState.setUserType("Medium");
			Toast.makeText(getBaseContext(), "WIFI Network Detected", Toast.LENGTH_LONG).show();
		}
		else if (appState.getBannerAdUrl().equals("mobile")) {
			if (appState.getImpressionUrl().equals("2g")) {
				String message = getResources().getString (R.string.message_2g_bw);
				Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
				appState.setUserType("2G");
			} else if (appState.getImpressionUrl().equals("3g")) {
				Toast.makeText(getBaseContext(), "3G Network Detected", Toast.LENGTH_LONG).show();
				appState.setUserType("Low");
			} else if (appState.getImpressionUrl().equals("4g")) {
				Toast.makeText(getBaseContext(), "4G Network Detected", Toast.LENGTH_LONG).show();
				appState.setUserType("Medium");
			} else {
				appState.setUserType("2G");
			}
		}
	}

	final void showError() {
    	errorText = (TextView)findViewById(R.id.err_text);
    	errorText.setVisibility(View.VISIBLE);
        String message = getResources().getString(R.string.message_failure_home);
        errorText.setText(message);
	}

	/**
	 * Three outcomes. If no sid is stored, the login page is loaded in the WebView. If uid is
	 * "guest", placeholder profile values are written, the banner is disabled and home opens
	 * without a request. Any other stored session fetches the profile, and parseProfile decides
	 * from the reply.
	 */
	final void loadHomePage() {
		TVzoneApplication appState = ((TVzoneApplication)this.getApplicationContext());
		String supportPath = appState.getSupportUrl();
		String privacyPath = appState.getPrivacyUrl();
		SharedPreferences preferences = getSharedPreferences(
				"in.co.evsanix.tvonthemove", MODE_PRIVATE);
		String uid = preferences.getString("uid", null);
		String sid = preferences.getString("sid", null);
		if (sid != null) {
			if (uid.equals("guest")) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("name", "guest");
	            editor.putString("gender", "guest");
	            editor.putString("age", "guest");
	            editor.putString("occupation", "guest");
				editor.putString("sstatus", "guest");
				editor.commit();
				appState.setBannerEnabled(false);
				openHome();
			} else {
				fetchUserInfo();
			}
		} else {
			webView.loadUrl(gatewayUrl + supportPath);
		}
	}

	private void openHome() {
		Intent intent = new Intent(getApplicationContext(), Home2Activity.class);
		// NEW_TASK together with CLEAR_TASK discards this activity's task, so Back from home does
		// not return to the launch screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
		Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

    private void showUpdateAvailableDialog() {
    	android.app.AlertDialog.Builder builder;
    	builder = new AlertDialog.Builder(this);
    	builder.setTitle("Update Available");
    	// Not cancelable, so the dialog closes only through one of its buttons. The same holds for
    	// the update-required dialog below.
    	builder.setMessage("A newer version of this app is available. Please update.")
    	.setCancelable(false)
    	.setPositiveButton("Update", new MainOpenLinkListener(this))
    	.setNegativeButton("No", new MainCancelListener(this));
    	AlertDialog alert = builder.create();
    	alert.show();
    }

    private void showUpdateRequiredDialog() {
    	android.app.AlertDialog.Builder builder;
    	builder = new AlertDialog.Builder(this);
    	builder.setTitle("Update Required");
    	builder.setMessage(updateMessage)
    	.setCancelable(false)
    	.setPositiveButton("Update", new MainVisitSiteListener(this))
    	.setNegativeButton("Later", new MainFinishListener(this));
    	AlertDialog alert = builder.create();
    	alert.show();
    }

	/**
	 * The FLAG_NO_CREATE probe returns null unless a matching broadcast PendingIntent already
	 * exists. Matching uses request code 0 and an equal intent, so the repeating alarm is
	 * registered only once across launches.
	 */
	private void scheduleAlarm() {
		// Construct an intent that will execute the AlarmReceiver
		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Create a PendingIntent to be triggered when the alarm goes off
		final int alarmRequestCode = 0;
	    boolean alarmExists = (PendingIntent.getBroadcast(this, alarmRequestCode,
	        intent, PendingIntent.FLAG_NO_CREATE) != null);
	    if (!alarmExists) {
	    	final PendingIntent pIntent = PendingIntent.getBroadcast(this, alarmRequestCode,
	    			intent, PendingIntent.FLAG_UPDATE_CURRENT);
	        // Setup periodic alarm every 5 hours
	        final long firstMillis = System.currentTimeMillis();
	        // 5 × 60 × 60 × 1000 = 18,000,000 ms. setInexactRepeating lets the system shift
	        // deliveries to batch them. RTC_WAKEUP wakes the device, and the first delivery is due
	        // immediately.
	        long period = 5*60*60*1000L; // the period in millisecond
	        // Schedule the alarm!
	        AlarmManager alarm = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
	        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstMillis, period, pIntent);
	    }
	}

	/**
	 * Removes only the session ids. Profile fields stay stored until a later profile fetch or
	 * guest login overwrites them.
	 */
	private void clearSession() {
		SharedPreferences preferences = getSharedPreferences(
				"in.co.evsanix.tvonthemove", MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();
		editor.remove("uid");
		editor.remove("sid");
		editor.commit();
	}

	/**
	 * Created by parseConfig only when a provider is "yume". It stays null otherwise.
	 */
	private YuMeAdManager yumeAds;
	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Intent ii = getIntent();
        String action = ii.getAction();
        Uri data = ii.getData();
        // A link that opened the app is stored as "shared_video" before any network check, so it
        // is kept even when the device is offline.
        if (data != null) {
        	String sharedVideoUrl = data.toString();
        	SharedPreferences preferences = getSharedPreferences(
    				"in.co.evsanix.tvonthemove", MODE_PRIVATE);
    		SharedPreferences.Editor editor = preferences.edit();
    		editor.putString("shared_video", sharedVideoUrl);
    		editor.commit();
        }

		gatewayUrl = getString(R.string.application_gateway);
        webView = (WebView)findViewById(R.id.webView1);
        // JavaScript is enabled because the loaded pages use the "IAndroid" interface. That
        // interface exposes LoginJsInterface methods to every page this WebView loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.setWebViewClient(new AppWebViewClient(this));
        webView.setWebChromeClient(new MainChromeClient(this));
        webView.addJavascriptInterface(new LoginJsInterface(this, this), "IAndroid");
        webView.getSettings().setUserAgentString("PrasriaAndroidAgent");

        // Offline, only a warning is shown and no request is made. The alarm is scheduled either
        // way.
        if(isNetworkConnected()){
            detectNetworkType();
            showNetworkMessage();
            fetchAppInfo();
        } else {
        	warnText = (TextView)findViewById(R.id.warn_text);
        	warnText.setVisibility(View.VISIBLE);
        	warnText.setText("Please Check Your Connectivity!");
        }
        scheduleAlarm();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // cancel(true) may interrupt the worker thread. The task fields are kept so onResume can
        // tell which requests were cut off.
        if (userInfoTask != null && userInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
        	userInfoTask.cancel(true);
        }
        if (appInfoTask != null && appInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
        	appInfoTask.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // what onPause cancelled starts again
        if (appInfoTask != null && appInfoTask.isCancelled()) {
        	fetchAppInfo();
        }
        if (userInfoTask != null && userInfoTask.isCancelled()) {
        	fetchUserInfo();
        }
    }
}
