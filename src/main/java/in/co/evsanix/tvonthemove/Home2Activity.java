/*
 * Runs the home screen. On create it requests the language list, wires the category buttons, may
 * open the subscription screen once, and requests a home banner ad unless premium has expired.
 * Network work runs in task objects that take this activity. The package-visible parse methods
 * turn gateway XML into state: languages fill the action-bar list navigation and then trigger
 * playback of a stored shared video, and ad XML fills the banner fields and shows the banner.
 * Shared playback and language state lives on the application object, and the user and session ids
 * live in private preferences.
 */
package in.co.evsanix.tvonthemove;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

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

public class Home2Activity extends Activity implements ActionBar.OnNavigationListener
{

    /**
     * LanguageItem entries from the latest parseLanguages call, in document order; languageNames
     * is built from it in the same order, so a list position indexes both.
     */
    private ArrayList items;
    /**
     * Titles that back the action-bar list adapter; onNavigationItemSelected reads it by position.
     */
    private ArrayList languageNames;
    private SearchTask searchTask;
    ProgressDialog progressDialog;
    AlertDialog.Builder alertBuilder;
    private boolean adFailed = false;
    Button button1a2;
    Button button32;
    Button button42;
    Button button52;
    Button button12;
    Button showPremButton;
    
    /**
     * Banner image address and click address, taken from the first Creative element by parseAdXml;
     * they keep their old values if a later parse fails.
     */
    String creativeMediaUrl;
    String clickUrl;
    
    WebView bannerView;
    String gatewayUrl;
    String clickThroughUrl;
    String impressionUrl;
    
    private HomeBannerTask bannerTask;
    private LanguageListTask languageTask;
    private HomeImpressionTask impressionTask;
    private HomeClickThroughTask clickThroughTask;
    private MediaInfoTask mediaInfoTask;
    private Tracker tracker;
	
    /**
     * Joins lines with no separator, so line breaks are lost: "a\nb" becomes "ab". The stream is
     * closed only after a full read; an IOException leaves it open and propagates.
     */
    private static String readStream(InputStream is) throws IOException 
    {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String out = "";
        String line = "";
        while ((line = br.readLine()) != null) 
        {
        	out+= line;
        }
        is.close();
        return out;
    }
    
    /**
     * Blocking request, so it has to run off the main thread. Returns the body, "ERR" when the
     * entity gives no content stream, or "" when anything throws.
     */
    public static String fetchUrl(String url) 
    {
    	String retval = "";
    	
        try 
        {
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet get = new HttpGet(url);
            HttpResponse httpResponse;
        	
			httpResponse = httpClient.execute(get);
			InputStream is = httpResponse.getEntity().getContent();
		    if (is != null)
		        retval = readStream(is);
		    else
		        retval = "ERR";
        } 
        catch (Exception e) {}
        return retval;
    }

	
	/**
	 * Field initializer, so the listener is built with this activity before onCreate runs.
	 */
	View.OnTouchListener touchListener = new HomeBannerTouchListener(this);
	
	/**
	 * Adds the stored session id to a get_media_info request and starts MediaInfoTask; it returns
	 * before any result arrives.
	 */
	private void fetchMediaInfo(String mediaId)
	{
		String url;
		SharedPreferences sp = getSharedPreferences("in.co.evsanix.tvonthemove", Activity.MODE_PRIVATE);
		String sid = sp.getString("sid", null);
		TVzoneApplication tza = (TVzoneApplication) getApplicationContext();
		
		url = gatewayUrl+"gateway?stype=get_media_info&media_id="+mediaId+"&login_session_id="+sid;
		mediaInfoTask = new MediaInfoTask(this);
		mediaInfoTask.execute(new String[] {url});
		
	}
	
	/**
	 * Reads only the first media element and copies its channel, stream addresses and favorite
	 * flag onto the application object before starting a player screen. DOM getAttribute gives ""
	 * for a missing attribute. Parser errors are swallowed, so bad XML simply plays nothing.
	 */
	final void playMedia(String xml)
	{
		TVzoneApplication tza = (TVzoneApplication) getApplicationContext();
		
		try
		{
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder;
			dBuilder = dbFactory.newDocumentBuilder();
			org.w3c.dom.Document doc;
			InputSource is;
			is = new InputSource(new StringReader(xml));
			doc = dBuilder.parse(is);
			doc.getDocumentElement().normalize();
        
			NodeList mediaList = doc.getElementsByTagName("media");
			String mediaChannelId;
			String mediaUrl;
			String HQmediaUrl;
			String LQmediaUrl;
			String VLQmediaUrl;
			
			if( mediaList.getLength() == 0 )
			{
				// no media returned, nothing to play
			}
			else
			{
				Node node = mediaList.item(0);
				if( node.getNodeType() == Node.ELEMENT_NODE )
				{
					Element element = (Element) node;
					mediaChannelId = element.getAttribute("channelId");
					mediaUrl = element.getAttribute("mediaUrl");
					HQmediaUrl = element.getAttribute("HQmediaUrl");
					LQmediaUrl = element.getAttribute("LQmediaUrl");
					VLQmediaUrl =  element.getAttribute("VLQmediaUrl");
					String isFav =  element.getAttribute("isFavorite");
					// Case-sensitive match: "TRUE" or a missing attribute both set the favorite
					// flag to false.
					if( isFav.equals("true") )
						tza.setFavorite(true);
					else
						tza.setFavorite(false);
					tza.setChannelId(mediaChannelId);
					tza.setMediaUrl(mediaUrl);
					tza.setLQMediaUrl(LQmediaUrl);
					tza.setHQMediaUrl(HQmediaUrl);
					tza.setVLQMediaUrl(VLQmediaUrl);
					SharedPreferences sp = this.getSharedPreferences("in.co.evsanix.tvonthemove",Activity.MODE_PRIVATE);
					SharedPreferences.Editor e = sp.edit();
					// Drops the pending shared video, so the next restoreSharedVideo after a
					// language load does not fetch the same media again.
					e.remove("shared_video");
					e.commit();
					
					// Three provider values set playback type "vod" and open their own ad screen;
					// "none" opens the player directly and leaves the playback type as it was; any
					// other value sets "vod" and opens the player.
					String adProvider = tza.getAdProvider();
					if( adProvider.equals("adn"))
					{
						tza.setPlaybackType("vod");
				        Intent i = new Intent(getApplicationContext(), AdPlayerActivity.class);
				        startActivity(i);
					}
					else if( adProvider.equals("yume"))
					{
						tza.setPlaybackType("vod");
				        Intent i = new Intent(getApplicationContext(), YuMeActivity.class);
				        startActivity(i);
					}
					else if(adProvider.equals("none"))
					{
						Intent i = new Intent(getApplicationContext(), VideoPlayerActivity.class);
				        startActivity(i);
					}
					else if(adProvider.equals("elmelia"))
					{
						tza.setPlaybackType("vod");
				        Intent i = new Intent(getApplicationContext(), ElmeliaActivity.class);
				        startActivity(i);
						
					}
					else 
					{
						tza.setPlaybackType("vod");
				        Intent i = new Intent(getApplicationContext(), VideoPlayerActivity.class);
				        startActivity(i);
					}
				}
			}
		}
		catch (ParserConfigurationException | IOException | SAXException e1) 
		{
		}
	}
	
	private void loadHomeBanner() 
    {
    	TVzoneApplication tza = (TVzoneApplication) getApplicationContext();
    	String endPoint = tza.getAdEndpoint();
    	
    	// Returns before any request is built, so no banner task exists and onResume never reloads
    	// one.
    	if( tza.isPremiumExpired() ) return;
    	
    	// Math.random() gives a different rand value on each call, such as rand=0.42…, so no two
    	// banner requests share a URL.
    	String bannerUrl = endPoint+"?stype=get_home_banner_ad&" + "rand="+Math.random()+"&publisherid=sampletv&" + "adScreen=home&app_client=android";
    	bannerTask = new HomeBannerTask(this);
    	bannerTask.execute(new String[] { bannerUrl });
    }

	/**
	 * Linear scan where the last matching title wins; if no title matches, the language id is set
	 * to null.
	 */
	private void selectLanguage(String lang)
	{
		String langId = null;
		
		for( int i = 0; i < items.size(); i++ )
		{
			if( ((LanguageItem) items.get(i)).getTitle().equals( lang ) )
				langId = ((LanguageItem) items.get(i)).getLangId();
		}
		
		TVzoneApplication tz = (TVzoneApplication) getApplicationContext();
		tz.setLangId(langId);
	}
	
	/**
	 * The show-prem-onload flag is removed before it is checked, so it opens the subscription
	 * screen at most once per stored flag, and only for a uid that is neither empty nor "guest".
	 */
	private void showPremOnLoad()
	{
		SharedPreferences sp = getSharedPreferences("in.co.evsanix.tvonthemove", Activity.MODE_PRIVATE);		
		String showPrem = sp.getString("show-prem-onload", null);
		String uid = sp.getString("uid", null);
		SharedPreferences.Editor e = sp.edit();
		e.remove("show-prem-onload");
		e.commit();
		if( showPrem != null && !uid.equals("") && !uid.equals("guest") )
		{
			Bundle b = new Bundle();
			b.putString("userType", "user");
			Intent i = new Intent(getApplicationContext(), SubscriptionActivity.class);
			i.putExtras(b);
			startActivity(i);
		}
			
	}
	
	/**
	 * Replaces items before parsing, so a parse failure leaves an empty list and the spinner is
	 * not rebuilt. Only element nodes named item count, each giving a title and a langId
	 * attribute.
	 */
	final void parseLanguages(String xml)
	{
		items = new ArrayList();

		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		try 
		{
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			org.w3c.dom.Document doc;
			InputSource is;
				
			is = new InputSource(new StringReader(xml));
			doc = dBuilder.parse(is);
			doc.getDocumentElement().normalize();
			NodeList languageList = doc.getElementsByTagName("item");
			
			if (languageList.getLength() == 0)
			{
				
			}
			
			Integer.toString(languageList.getLength());
			for (int i=0; i<languageList.getLength(); i++)
			{
				Node node = languageList.item(i);
				
				if (node.getNodeType() == Node.ELEMENT_NODE) 
				{	
					Element element =(Element) node;
					LanguageItem li = new LanguageItem();
					li.setTitle(element.getAttribute("title"));
					li.setLangId(element.getAttribute("langId"));
					items.add(li);
				}
			}
			
			// The spinner is built first and the shared video is looked up after it, so a shared
			// video is restored only after a successful language load.
			setupLanguageSpinner();
			restoreSharedVideo();
		} 
		catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException | SAXException e) 
		{
		
		}
	}
	
	/**
	 * The stored value has the form key=mediaId, and only the second segment of the split is used:
	 * "v=123" gives "123", and "v=12=3" gives "12".
	 */
	private void restoreSharedVideo()
	{
		TVzoneApplication tza = (TVzoneApplication) getApplicationContext();
		SharedPreferences sp = getSharedPreferences("in.co.evsanix.tvonthemove", Activity.MODE_PRIVATE);
		String sv = sp.getString("shared_video", null);
		if( sv != null )
		{
			// stored as key=mediaId
			String sva[] = sv.split("=");
			tza.setSharedMediaId(sva[1]);
			fetchMediaInfo(sva[1]);
		}
	}
	
	/**
	 * Only the keyword is URL-encoded as UTF-8, so "star wars" becomes "star+wars"; the language
	 * and session ids are appended exactly as stored.
	 */
	final void search(String term)
	{
		String url = null;
		TVzoneApplication tza = (TVzoneApplication) getApplicationContext();
		SharedPreferences sp = getSharedPreferences("in.co.evsanix.tvonthemove", Activity.MODE_PRIVATE);
		String sid = sp.getString("sid", null);
		String langId = tza.getLangId();
		
		try 
		{
			url = gatewayUrl+"gateway?stype=search_media&langId="+langId+"&login_session_id="+sid+"&keyword="+URLEncoder.encode(term, "UTF-8");
		}
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		
		searchTask = new SearchTask(this);
		searchTask.execute(new String[] { url });
	}
	
	// Forces the overflow menu to show on devices with a hardware menu key
	private void disablePermanentMenuKey()
	{
		try {
	        ViewConfiguration config = ViewConfiguration.get(this);
	        // Reflection on a private ViewConfiguration field; any failure is ignored and the
	        // device keeps its default menu behaviour.
	        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
	        if(menuKeyField != null) {
	            menuKeyField.setAccessible(true);
	            menuKeyField.setBoolean(config, false);
	        }
	    }
	    catch (Exception e) {}
	}
	
	/**
	 * Any error element means no banner. Otherwise it reads the first Creative, ClickThrough and
	 * Impression elements into fields and shows the banner. A missing element makes item(0) return
	 * null, and the exception from that is caught by the last handler, so fields set before that
	 * point keep their new values.
	 */
	final void parseAdXml(String xml)
	{
		DocumentBuilder dBuilder;
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		try 
		{
			dBuilder = dbFactory.newDocumentBuilder();
			org.w3c.dom.Document doc;
			InputSource is;
			is = new InputSource(new StringReader(xml));
			doc = dBuilder.parse(is);
			doc.getDocumentElement().normalize();
		
			NodeList errorList = doc.getElementsByTagName("error"); 
			// Each lookup takes item(0), so only the first Creative, ClickThrough and Impression
			// count; any later ones are ignored.
			if( errorList.getLength() == 0)
			{
				NodeList mediaList = doc.getElementsByTagName("Creative");
				Integer.toString(mediaList.getLength());
				
				Node node = mediaList.item(0);
				if(node.getNodeType() == Node.ELEMENT_NODE)
				{
					Element element = (Element) node;
					clickUrl = element.getAttribute("clickurl");
					creativeMediaUrl = element.getAttribute("mediaurl");
				}
				
				NodeList clickThrough = doc.getElementsByTagName("ClickThrough");
				node = clickThrough.item(0);
				if(node.getNodeType() == Node.ELEMENT_NODE)
				{
					Element element = (Element) node;
					clickThroughUrl = element.getTextContent();
				}
				
				NodeList impressions = doc.getElementsByTagName("Impression");
				node = impressions.item(0);
				if(node.getNodeType() == Node.ELEMENT_NODE)
				{
					Element element = (Element) node;
					impressionUrl = element.getTextContent();
				}
				
				// Since this is a field, a value left from an earlier parse also passes this
				// check.
				if(creativeMediaUrl != null)
				{
					showAdBanner();
				}
			}
		} 
		catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException | SAXException e) 
		{
			adFailed = false;
		}
		catch(Exception e)
		{
			adFailed = false;
		}
	}
	
	@Override
    public void onBackPressed() 
	{
		// Replaces the default back action with a confirmation dialog; super is not called, so the
		// activity only closes if the Yes listener does it.
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("Exit");
		ad.setMessage("Do you want to exit the app?");
		ad.setPositiveButton("Yes", new ExitConfirmListener(this) );
		ad.setNegativeButton("No", new ExitCancelListener(this) );
		AlertDialog dialog = ad.create();
		dialog.show();
    }
	
	private void openEditProfile()
	{
		SharedPreferences sp = getSharedPreferences("in.co.evsanix.tvonthemove", Activity.MODE_PRIVATE);
		String uid = sp.getString("uid", null);
		
		// An empty uid or "guest" counts as not signed up and gets the sign-up prompt in place of
		// the profile screen.
		if( uid.equals("") || uid.equals("guest"))
    	{
			showSignupPrompt();
    	}
		else
		{
		        Intent i = new Intent(getApplicationContext(), EditProfileActivity.class);
		        startActivity(i);
		}
	}
	
	private void shareApp() 
	{
		Resources resources = getResources();
	 
		// Plain-text ACTION_SEND with no chooser; the system picks or asks for a handler.
		Intent emailIntent = new Intent();
		emailIntent.setAction(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "SAMPLE TV App");
		String emailBody = resources.getString(R.string.app_share_message);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
		startActivity(emailIntent);
	}
	
	private void openAbout()
	{
		Intent i = new Intent(getApplicationContext(), AboutActivity.class);
        startActivity(i);
	}
	
	final void openSubscription()
	{
		SharedPreferences sp = getSharedPreferences("in.co.evsanix.tvonthemove", Activity.MODE_PRIVATE);
		String uid = sp.getString("uid", null);
		
		// Both branches open the same screen and differ only in the userType extra: "guest" for an
		// empty or guest uid, "user" otherwise.
		if( uid.equals("") || uid.equals("guest"))
    	{
			Bundle b = new Bundle();
			b.putString("userType", "guest");
			Intent i = new Intent(getApplicationContext(), SubscriptionActivity.class);
			i.putExtras(b);
			startActivity(i);
    	}
		else
		{
			Bundle b = new Bundle();
			b.putString("userType", "user");
			Intent i = new Intent(getApplicationContext(), SubscriptionActivity.class);
			i.putExtras(b);
			startActivity(i);
		}
	}
	
	final void logout()
	{
		SharedPreferences sp = getSharedPreferences("in.co.evsanix.tvonthemove", Activity.MODE_PRIVATE);
		SharedPreferences.Editor es = sp.edit();
		// commit() writes synchronously, so the ids are gone before MainActivity starts and reads
		// the preferences.
		es.remove("uid");
        es.remove("sid");
        es.commit();
        
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        // NEW_TASK with CLEAR_TASK clears the existing task, so Back cannot return to this
        // signed-in screen.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
		startActivity(i);
	}
	
	final void showSearchDialog()
    {
        alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("Search");
        alertBuilder.setMessage("");
        // The same EditText goes to the confirm listener, which is where the typed search term can
        // be read.
        final EditText input = new EditText(this);
        alertBuilder.setView(input);
        alertBuilder.setPositiveButton("Search", new SearchConfirmListener(this, input) );
        alertBuilder.setNegativeButton("Cancel", new SearchCancelListener(this) );
        alertBuilder.show();
    }

	private void loadLanguages()
	{
		String url;
		SharedPreferences sp = getSharedPreferences("in.co.evsanix.tvonthemove", Activity.MODE_PRIVATE);
		String sid = sp.getString("sid", null);
		
		url = gatewayUrl+"gateway?stype=get_lang_list&login_session_id="+sid;			
		languageTask = new LanguageListTask(this);
		languageTask.execute(new String[] {url});
	}
	
	/**
	 * Sends the impression address from the latest parseAdXml; showAdBanner calls this before the
	 * image loads.
	 */
	private void loadImpression()
	{
		impressionTask = new HomeImpressionTask(this);
		impressionTask.execute(new String[] {impressionUrl});
	}
	
	/**
	 * Uses the ClickThrough text saved by parseAdXml; an empty value goes to the task as it is.
	 */
	final void loadClickThrough()
	{
		clickThroughTask = new HomeClickThroughTask(this);
		clickThroughTask.execute(new String[] {clickThroughUrl});
	}
	
	private void setupLanguageSpinner()
	{
		languageNames = new ArrayList();
        
        for(int i = 0; i < items.size(); i++)
        {
        	String title = ((LanguageItem) items.get(i)).getTitle();
        	languageNames.add(title);
        }
        
        // Adapter order follows items, so a selected position maps straight to the matching
        // LanguageItem through its title.
        ArrayAdapter aa = new ArrayAdapter(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, languageNames);
        
        ActionBar ab = getActionBar();
        // Registers this activity, so every selection arrives in onNavigationItemSelected.
        ab.setListNavigationCallbacks(aa, this);
	}

	 public void confirmLogout()
	    {
	        AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle("Logout");
			ad.setMessage("Are you sure you want to Logout ?");
			ad.setPositiveButton("Yes", new LogoutConfirmListener(this) );
			ad.setNegativeButton("No", new LogoutCancelListener(this) );
			ad.show();
	    }

	 public void showSignupPrompt()
	    {
	        AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle("Signup");
			ad.setMessage("Please Sign Up to use this feature ");
			ad.setPositiveButton("Sign Up", new SignUpListener(this) );
			ad.setNegativeButton("Later", new SignUpLaterListener(this) );
			ad.show();
	    }
	
	/**
	 * Escapes the five HTML special characters so the URL cannot break out of the single-quoted
	 * src attribute: "a'b&c" becomes "a&apos;b&amp;c".
	 */
	private static String escapeHtmlAttribute(String value)
	{
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray())
		{
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	void showAdBanner()
	{
		TVzoneApplication tza = (TVzoneApplication) getApplicationContext();
	    // The impression is sent before the image HTML is loaded, whether or not the image then
	    // shows.
	    loadImpression();
	    String html = "<html><center><img src='"+escapeHtmlAttribute(creativeMediaUrl)+"' /></center></html>";
	    bannerView.loadData(html, "text/html", "UTF-8");
	    // Posts the refresh runnable to the UI thread so banner refresh work runs there even when
	    // this is called from a background callback.
	    runOnUiThread(new BannerRefreshRunnable(this));
	}
	
	
	/**
	 * Order matters: gatewayUrl is read before loadLanguages builds its URL, and list navigation
	 * mode is set before the spinner adapter arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home2);
		gatewayUrl = this.getString(R.string.application_gateway);
		
		ActionBar ab = getActionBar();
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		
		progressDialog = new ProgressDialog(this);
		disablePermanentMenuKey();
		TVzoneApplication tza = (TVzoneApplication) getApplicationContext();
		
		loadLanguages();
		
		button1a2 = (Button) findViewById(R.id.b1a2);
		button1a2.setOnClickListener(new CategoryListClickListener(this));
		button32 = (Button) findViewById(R.id.b32);
		button32.setOnClickListener(new AllMoviesClickListener(this));
		button12 = (Button) findViewById(R.id.b12);
		button12.setOnClickListener(new LiveListClickListener(this));
		button42 = (Button) findViewById(R.id.b42);
		button42.setOnClickListener(new FavMoviesClickListener(this));
		button52 = (Button) findViewById(R.id.b52);
		button52.setOnClickListener(new SearchClickListener(this));
		
		showPremButton = (Button) findViewById(R.id.shwPrem);
		Boolean isPrem = tza.isPremiumEnabled();
		Boolean isExpired = tza.isPremiumExpired();
		
		// Shown only for enabled, unexpired premium; otherwise the button keeps the visibility
		// from the layout, yet still gets the click listener below.
		if( isPrem && !isExpired )
		{
			showPremButton.setVisibility(View.VISIBLE);
		}
		
		showPremButton.setOnClickListener(new ShowPremClickListener(this));
		
		bannerView = (WebView) findViewById(R.id.adnhomebanner);
		tza.getAdEndpoint();
		// The shared touch listener on the banner WebView handles taps on the ad.
		bannerView.setOnTouchListener(touchListener);
		
		showPremOnLoad();
		
		loadHomeBanner();
		
		// Sends one screen-view hit to Google Analytics each time the activity is created.
		tracker = tza.getTracker();
		tracker.setScreenName("SAMPLETV HomeScreenV2");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
		
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	@Override
	public boolean onNavigationItemSelected(int position, long id) 
	{
		// Returns false, so the event is reported as not handled even though the language was
		// stored.
		selectLanguage((String) languageNames.get(position));
		return false;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
	{
       int id = item.getItemId();
       // Known menu ids are consumed with true; any other id goes to the default handler.
       if (id == R.id.action_settings) 
       {
    	   openEditProfile();
       }
       else if (id == R.id.action_subscribe) 
       {
    	   openSubscription();
       }
       else if (id == R.id.action_share) 
       {
    	   shareApp();
       }
       else if (id == R.id.action_about) 
       {
    	   openAbout();
       }
       else if (id == R.id.action_logout) 
       {
           confirmLogout();
       }
       else 
       {
           return super.onOptionsItemSelected(item);
       }
       return true;
   	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// the banner that onPause cancelled loads again
		if (bannerTask != null && bannerTask.isCancelled())
			loadHomeBanner();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
        // cancel(true) may interrupt running work. The language, impression and click-through
        // tasks are left to finish.
        if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED )
        	searchTask.cancel(true);
        
        if (bannerTask != null && bannerTask.getStatus() != AsyncTask.Status.FINISHED )
        	bannerTask.cancel(true);
        
        if (mediaInfoTask != null && mediaInfoTask.getStatus() != AsyncTask.Status.FINISHED )
        	mediaInfoTask.cancel(true);
        
        // Dismissed here so the dialog window is not left attached when the activity goes to the
        // background.
        if(progressDialog.isShowing())
        {
        	progressDialog.dismiss();
        }
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		 TVzoneApplication tza = (TVzoneApplication) getApplicationContext();
		 // Runs each time the menu is prepared, so the subscribe item is removed while premium is
		 // disabled.
		 if(!tza.isPremiumEnabled())
		 {
			 menu.removeItem(R.id.action_subscribe);
		 }
		 return true;
	}
}
