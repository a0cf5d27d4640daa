/*
 * Shows a list of movies in a ListView, with a banner ad above it. onCreate picks the list kind
 * from the application object's getUserName value. It then either requests a gateway URL through
 * an async task or parses a feed already stored in the application object. parseMovieList turns an
 * XML feed into Movie rows appended to mediaItems, and handleMediaInfo stores a chosen media's
 * URLs before starting a player activity chosen by ad type. onPause cancels unfinished tracked
 * tasks, and onResume reissues the favorites and banner requests it cancelled.
 */
package in.co.evsanix.tvonthemove;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;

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

public class MovieListActivity extends Activity {
	ProgressDialog progressDialog;
	/**
	 * Set from a string resource in onCreate before any load method runs; each request appends
	 * "gateway?stype=..." to it directly, with no separator.
	 */
	String gatewayUrl;
	
	private MovieListAdapter adapter;
	/**
	 * Created in onCreate; parseMovieList only appends to it and never clears it, and the same
	 * list is handed to the adapter when that is first built.
	 */
	private ArrayList mediaItems;
	private TextView titleView;
	ListView movieListView;

	/**
	 * Sent as start_index by loadRecentVideos and loadShows; maxResults (10) is sent as
	 * max_results, the page size.
	 */
	int startIndex = 0;
	private int maxResults = 10;
	boolean loading = false;
	
	private boolean adLoaded = false;
	/**
	 * The four ad URLs below are filled by parseAdCreative: impressionUrl is used by
	 * fireImpression, clickThroughUrl by trackClick and mediaUrl by showAdBanner.
	 */
	String clickUrl = "";
	String mediaUrl ="";
	String clickThroughUrl = "";
	String impressionUrl = "";
	
	/**
	 * onPause checks mediaInfoTask, favoritesTask and bannerAdTask; the recent and show list tasks
	 * are local variables in their load methods, so onPause cannot cancel them.
	 */
	private MovieListProgressFetchTask mediaInfoTask;
	private CancellableMovieListFetchTask favoritesTask;
	private MovieListFetchTask bannerAdTask;
	private MovieListImpressionTask adCreativeTask;
	private MovieListClickThroughTask clickTrackTask;
	
	/**
	 * Set only in onCreate, and stays null when getUserName matches none of these values.
	 */
	String listType;//"all", "shows", "fav", "search"
	
	WebView bannerWebView;
	View.OnTouchListener bannerTouchListener = new MovieClickThroughListener(this);	
	TextView noVideoAlert;
	
	/**
	 * Joins lines with no separator, so line breaks in the body are dropped; the stream is closed
	 * once the loop reaches the end.
	 */
	private static String readStream(InputStream stream) throws IOException {
	    BufferedReader bReader = new BufferedReader(new InputStreamReader(stream));
	    String line = "";
	    String result = "";

	    while ((line = bReader.readLine()) != null) {
	        result += line;
	    }
	    stream.close();
	    return result;
	  }
	
	/**
	 * Blocking GET: returns the body text, "ERR" when the entity gives no content stream, and ""
	 * when anything throws, because the exception is swallowed. Android throws when networking
	 * runs on the main thread, so a caller there would get "".
	 */
	public static String fetchUrl(String url)
	{		
		String result = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			InputStream response_is = httpClient.execute(new HttpGet(url)).getEntity().getContent();
			result = response_is != null? readStream(response_is) : "ERR";
		}
		catch (Exception e) { }
		   		  		    
		return result;
	}
	
	/**
	 * Requests a banner only when the ad tag URL is set. The random rand value makes each request
	 * URL differ. The task is kept so onPause can cancel it and onResume can retry it.
	 */
	private void loadBannerAd()
	{
		TVzoneApplication appData = (TVzoneApplication) getApplicationContext();
		String profileUrl = appData.getProfileUrl();
    	
		if(!appData.isAdTagUrlEmpty()) {
			String screen = "movielist";
			String url = profileUrl + "?stype=get_home_banner_ad&rand=" + 
				Math.random() + "&publisherid=YOUR_PUBLISHER_ID&adScreen=" + screen + "&app_client=android";
			bannerAdTask = new MovieListFetchTask(this);
			bannerAdTask.execute(url);
		}    	

	}
	
	/**
	 * Each <item> element becomes one Movie. Attributes map to setters exactly as written, for
	 * example mediaId to setCategory and HQmediaUrl to setGenre. A missing attribute yields an
	 * empty string from getAttribute, not null.
	 */
	final void parseMovieList(String xmlFeed) {

		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();

		try {
			
			DocumentBuilder builder = domFactory.newDocumentBuilder();
			Document doc = builder.parse(new InputSource(new StringReader(xmlFeed)));
			doc.getDocumentElement().normalize();
			NodeList programList = doc.getElementsByTagName("item");
			int count = programList.getLength();
			String itemSize = Integer.toString(programList.getLength());
			
			// showEmptyMessage acts only when the list view has no rows yet, so an empty later
			// page leaves earlier rows in place.
			if(programList.getLength() == 0)
			{
				showEmptyMessage();
			}
			
			for(int x = 0; x < programList.getLength(); x++)
			{
				Node programNode = programList.item(x);
				if(programNode.getNodeType() == Node.ELEMENT_NODE)
				{
					Element programElem = (Element) programNode;
					Movie movie = new Movie();
					movie.setTitle(programElem.getAttribute("title"));
			        movie.setInfo(programElem.getAttribute("description"));
			        movie.setImageUrl(programElem.getAttribute("thumbUrl"));
			        movie.setCategory(programElem.getAttribute("mediaId"));
			        movie.setUrl(programElem.getAttribute("mediaUrl"));
			        movie.setGenre(programElem.getAttribute("HQmediaUrl"));
			        movie.setChannelName(programElem.getAttribute("LQmediaUrl"));
			        movie.setSubtitle(programElem.getAttribute("VLQmediaUrl"));
			        movie.setTelecastDate(programElem.getAttribute("telecastDate"));	
			        movie.setTotalViews(programElem.getAttribute("totalViews"));
								        
			        String duration = programElem.getAttribute("duration");
			        // The isEmpty test skips a missing attribute, which arrives as ""; a duration
			        // of "42:10" is stored as " 42:10 ".
			        if(duration != null) {
			        	if(!duration.isEmpty())
			        		movie.setMovieLength(" " + duration + " ");
			        }

			        
					mediaItems.add(movie);							 
				}
			}
			
			// The adapter is built on the first non-empty feed and is only notified for later
			// ones, so rows appended to mediaItems appear without rebuilding it.
			if(count != 0) {
				if(adapter != null) {
					adapter.notifyDataSetChanged();
				}
				else {
					adapter = new MovieListAdapter(getBaseContext(), mediaItems);
					movieListView.setAdapter(adapter);	
				}
			}				
						
		} 
		catch (ParserConfigurationException e1) 
		{ 
			// An empty or non-XML string, such as the "" or "ERR" that fetchUrl returns on
			// failure, lands in the SAXException branch below and is ignored, leaving rows and the
			// empty message unchanged.
			e1.printStackTrace();
		} 
		catch(IOException e) {}
		catch(SAXException e) {}
		
	}
	
	/**
	 * Session id comes from the "sid" preference; if it is absent, the concatenation writes the
	 * text "null" into the URL. The title is set right after the task starts, before any result
	 * arrives.
	 */
	final void loadRecentVideos()
	{
		SharedPreferences country_settings = getSharedPreferences("in.co.evsanix.tvonthemove", Activity.MODE_PRIVATE);
		String sessionID = country_settings.getString("sid", null);
		TVzoneApplication appData = (TVzoneApplication) getApplicationContext();
		String langId = appData.getLanguage();
		String startIndexStr = Integer.toString(startIndex);
		String maxResultsStr = Integer.toString(maxResults);
		
		String searchUrl = gatewayUrl + "gateway?stype=get_movie_list&qtype=all&langId=" 
			+ langId + "&login_session_id=" + sessionID 
			+ "&start_index=" + startIndexStr + "&max_results=" + maxResultsStr;

		CancellableMovieListFetchTask recentVideoTask = new CancellableMovieListFetchTask(this);
		recentVideoTask.execute(searchUrl);	
		titleView.setText("Recent Videos");
	}
	
	/**
	 * Keeps the task in mediaInfoTask so onPause can cancel it.
	 */
	final void loadMediaInfo(String mediaId)
	{
		SharedPreferences country_settings = getSharedPreferences("in.co.evsanix.tvonthemove", Activity.MODE_PRIVATE);
		String sessionID = country_settings.getString("sid", null);
		TVzoneApplication appData = (TVzoneApplication) getApplicationContext();
		
		String searchUrl = gatewayUrl + "gateway?stype=get_media_info&media_id=" 
				+ mediaId + "&login_session_id=" + sessionID;

		mediaInfoTask = new MovieListProgressFetchTask(this);
		mediaInfoTask.execute(searchUrl);			
	}
	
	/**
	 * Same paging as loadRecentVideos, with qtype=shows and program_id taken from
	 * getSubscriptionPlan; the title comes from getContactUrl.
	 */
	final void loadShows()
	{
		SharedPreferences country_settings = getSharedPreferences("in.co.evsanix.tvonthemove", Activity.MODE_PRIVATE);
		String sessionID = country_settings.getString("sid", null);
		TVzoneApplication appData = (TVzoneApplication) getApplicationContext();
		String langId = appData.getLanguage();
		String channelId = appData.getSubscriptionPlan();
		
		String startIndexStr = Integer.toString(startIndex);
		String maxResultsStr = Integer.toString(maxResults);
		
		String searchUrl = gatewayUrl + "gateway?stype=get_movie_list&qtype=shows&program_id=" 
			+ channelId + "&langId=" 
			+ langId + "&login_session_id=" + sessionID 
			+ "&start_index=" + startIndexStr + "&max_results=" + maxResultsStr;

		CancellableMovieListFetchTask showTask = new CancellableMovieListFetchTask(this);		
		showTask.execute(searchUrl);	
		titleView.setText(appData.getContactUrl());		
	}
	
	/**
	 * Only the first <media> element is read; with none, or on a parse failure, the method returns
	 * without starting anything.
	 */
	final void handleMediaInfo(String xmlFeed) {
		TVzoneApplication appData = (TVzoneApplication) getApplicationContext();
		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();

		try {
			
			DocumentBuilder builder = domFactory.newDocumentBuilder();
			Document doc = builder.parse(new InputSource(new StringReader(xmlFeed)));
			doc.getDocumentElement().normalize();
			NodeList mediaNodeList = doc.getElementsByTagName("media");
			
			if(mediaNodeList.getLength() == 0)
			{					
			    return;
			}
			else
			{				
				Node mediaNode = mediaNodeList.item(0);
				if(mediaNode.getNodeType() == Node.ELEMENT_NODE)
				{
					Element e = (Element) mediaNode;
					String userId = e.getAttribute("channelId");
					String emailAddress = e.getAttribute("mediaUrl");
					String ageGroup = e.getAttribute("HQmediaUrl");
					String phone = e.getAttribute("LQmediaUrl");
					String locale = e.getAttribute("VLQmediaUrl");

					String isFavoriteFlag = e.getAttribute("isFavorite");
					// Exact, case-sensitive match: a missing attribute ("") or "TRUE" calls
					// setAdsEnabled(false).
					if(isFavoriteFlag.equals("true")) {
						appData.setAdsEnabled(true);
					}
					else {
						appData.setAdsEnabled(false);
					}

					appData.setChannelId(userId);
					appData.setEmailAddress(emailAddress);
					appData.setPhone(phone);
					appData.setAgeGroup(ageGroup);
					appData.setLocale(locale);
					String adType = appData.getAdType();
					
					// Each of the three named ad types sets media type "vod" and opens its own
					// activity. "none" opens VideoPlayerActivity without calling setMediaType, so
					// any earlier stored value stays. Any other value opens VideoPlayerActivity
					// with "vod".
					if(adType.equals("adn")) {
						appData.setMediaType("vod");
						Intent j = new Intent(getApplicationContext(), AdPlayerActivity.class);
						startActivity(j);						
					}
					else if(adType.equals("yume")) {
						appData.setMediaType("vod");
						Intent j = new Intent(getApplicationContext(), YuMeActivity.class);
						startActivity(j);						
					}
					else if(adType.equals("elmelia")) {
						appData.setMediaType("vod");
						Intent j = new Intent(getApplicationContext(), ElmeliaActivity.class);
						startActivity(j);						
					}					
					else if(adType.equals("none")) {	
						Intent j = new Intent(getApplicationContext(), VideoPlayerActivity.class);
						startActivity(j);						
					}
					else {
						appData.setMediaType("vod");
						Intent j = new Intent(getApplicationContext(), VideoPlayerActivity.class);
						startActivity(j);					
					}					
				}
			}
		} 
		catch (ParserConfigurationException e1) 
		{ 
			return;
		} catch (IOException e) 
		{
			return;
		} catch (SAXException e) 
		{
			return;
		}	
		
		return;
	}
	
	/**
	 * No paging parameters are sent. The local gatewayUrl shadows the field, so this.gatewayUrl
	 * supplies the base. The task is stored so onResume can reissue the request if onPause
	 * cancelled it.
	 */
	private void loadFavorites()
	{
		SharedPreferences country_settings = getSharedPreferences("in.co.evsanix.tvonthemove", Activity.MODE_PRIVATE);
		String sessionID = country_settings.getString("sid", null);
		TVzoneApplication appData = (TVzoneApplication) getApplicationContext();
		String userId  = appData.getChannelId();
		String langId = appData.getLanguage();
		
		String gatewayUrl = this.gatewayUrl + "gateway?stype=get_fav" 
				+ "&langId=" + langId + "&login_session_id=" + sessionID;

		favoritesTask = new CancellableMovieListFetchTask(this);		
		favoritesTask.execute(gatewayUrl);
		titleView.setText("Favorites");		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_list);
		
		// Must be set before the list branch below, since every load method builds its URL from
		// it.
		gatewayUrl = getString(R.string.application_gateway);
		progressDialog = new ProgressDialog(this);	
		
		titleView = (TextView) findViewById(R.id.movieListTitle);         
		movieListView = (ListView) findViewById(R.id.movieListView); 
		
  	   	mediaItems = new ArrayList<Movie>();
  	   	movieListView.setOnItemClickListener(new MovieItemClickListener(this));
  	    movieListView.setOnScrollListener(new MovieListScrollListener(this));  	    
  	    
		// If anything in list selection throws, for example when getUserName returns null, the
		// activity finishes and MainActivity is started with CLEAR_TOP.
		try
        {
  	   	 String type;        
            TVzoneApplication appData = (TVzoneApplication) getApplicationContext();
            type = appData.getUserName();
            if(type.equals("all")){
         	   listType = "all";
     	   	   loadRecentVideos();
            }
            else if(type.equals("shows")){
          	    listType = "shows";
     	   		loadShows();    	
            }
            else if(type.equals("fav")) {
            	listType = "fav";
            	loadFavorites();
            }    
            else if(type.equals("search")){
            	listType = "search";
            	titleView.setText("Search Results");
    			// The search feed is already held by the application object and is parsed
    			// synchronously here, without a network task.
    			String responseFeed = appData.getAdServerUrl();
    			parseMovieList(responseFeed);
            }                                  
        }
        catch(Exception e)
        {
        	e.printStackTrace();
     	   	   finish();
     	   	   Intent j = new Intent(getApplicationContext(), MainActivity.class);
     	   	   j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
     	   	   j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     	   	   startActivity(j);          	
        }
		
		
		// Banner setup runs after the try block, even when the catch branch has already called
		// finish.
		TVzoneApplication appData = (TVzoneApplication) getApplicationContext();
		String profileUrl = appData.getProfileUrl();
	
      	bannerWebView = (WebView) findViewById(R.id.bannderAdM);
      	bannerWebView.setOnTouchListener(bannerTouchListener);
      	loadBannerAd();
		
		
	}
	
	/**
	 * Reads the ad feed into the URL fields; any <error> element makes it return and keep the
	 * previous values.
	 */
	final void parseAdCreative(String xmlFeed) {
				
		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();

		try {
			
			DocumentBuilder builder = domFactory.newDocumentBuilder();
			Document doc = builder.parse(new InputSource(new StringReader(xmlFeed)));
			doc.getDocumentElement().normalize();
			NodeList error = doc.getElementsByTagName("error");
			
			if(error.getLength() != 0)
			{
				return;
			}
			
			NodeList programList = doc.getElementsByTagName("Creative");
				
			String itemSize = Integer.toString(programList.getLength());			
			
			// If a Creative, ClickThrough or Impression tag is missing, item(0) is null. The
			// resulting NullPointerException lands in the last catch and sets adLoaded to false.
			// Fields assigned before that point keep their new values.
			Node programNode = programList.item(0);			
			if(programNode.getNodeType() == Node.ELEMENT_NODE) {
				Element programElem = (Element) programNode;
				clickUrl = programElem.getAttribute("clickurl");
				mediaUrl = programElem.getAttribute("mediaurl");
			}
			
			Node clickThroughNode = doc.getElementsByTagName("ClickThrough").item(0);			
			if(clickThroughNode.getNodeType() == Node.ELEMENT_NODE) {
				Element clickThroughElem = (Element) clickThroughNode;
				clickThroughUrl = clickThroughElem.getTextContent();
			}
			
			Node impressionNode = doc.getElementsByTagName("Impression").item(0);			
			if(impressionNode.getNodeType() == Node.ELEMENT_NODE) {
				Element impressionElem = (Element) impressionNode;
				impressionUrl = impressionElem.getTextContent();
			}
			
			// Reached only when all three tags were found, so the impression and image use this
			// feed's URLs.
			if(mediaUrl != null)
				showAdBanner();
											
		} 
		catch (ParserConfigurationException e1) 
		{ 
			e1.printStackTrace();
		} 
		catch(IOException e) {
			adLoaded = false;
		}
		catch(SAXException e) {
			adLoaded = false;
		}
		catch(Exception e) {
			adLoaded = false;
		}
		
	}
		
	/**
	 * Chooses text by getUserName again rather than by listType. "all" and "shows" share
	 * message_no_video; an unknown type leaves the alert visible with empty text.
	 */
	private void showEmptyMessage() {
		
		if(movieListView.getCount() == 0) {
			TVzoneApplication appData = (TVzoneApplication) getApplicationContext();
			String type = appData.getUserName();

			noVideoAlert = (TextView) findViewById(R.id.no_video_alert);
			noVideoAlert.setVisibility(View.VISIBLE);

			if(type.equals("all")) {
				Resources res = getResources();
				String alertText = res.getString(R.string.message_no_video);            
				noVideoAlert.setText(alertText);
			}
			else if(type.equals("shows")) {
				Resources res = getResources();
				String alertText = res.getString(R.string.message_no_video);            
				noVideoAlert.setText(alertText);
			}
			else if(type.equals("fav")) {
				Resources res = getResources();
				String alertText = res.getString(R.string.message_no_fav);            
				noVideoAlert.setText(alertText);            	
			}
			else if(type.equals("search")) {
				Resources res = getResources();
				String alertText = res.getString(R.string.message_no_search);            
				noVideoAlert.setText(alertText);            	
			}
			else {
				noVideoAlert.setText("");
			}
			
		}
	}
	
	private void fireImpression() {
		adCreativeTask = new MovieListImpressionTask(this);
		adCreativeTask.execute(impressionUrl);
	}
	
	/**
	 * Reports clickThroughUrl as parseAdCreative last set it; before any ad is parsed it is "".
	 */
	final void trackClick() {
		clickTrackTask = new MovieListClickThroughTask(this);
		clickTrackTask.execute(clickThroughUrl);
	}
	
	/**
	 * Fires the impression before the HTML loads. mediaUrl is inserted into the img tag as is.
	 * runOnUiThread lets the runnable run on the UI thread whichever thread calls this.
	 */
	void showAdBanner() {
		fireImpression();
		String myHtmlString = "<html><center><img src='" + mediaUrl + "' /></center></html>";
		bannerWebView.loadData(myHtmlString, "text/html", "UTF-8");

		runOnUiThread(new MovieListRunnable(this));
	}
	

	/**
	 * Unfinished tracked tasks are cancelled with interruption; the cancelled flag they keep is
	 * what onResume checks. The progress dialog is dismissed so it is not left showing in the
	 * background.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(favoritesTask != null)
		{
		    if (favoritesTask.getStatus() != AsyncTask.Status.FINISHED)
		    {
		    	favoritesTask.cancel(true);
		    }
		}
		
		if(mediaInfoTask != null)
		{
		    if (mediaInfoTask.getStatus() != AsyncTask.Status.FINISHED)
		    {
		    	mediaInfoTask.cancel(true);
		    }
		}
		
		if(bannerAdTask != null) {
			if(bannerAdTask.getStatus() != AsyncTask.Status.FINISHED) {
				bannerAdTask.cancel(true);
			}
		}
		
		if(progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
			
	}	
	
	@Override
	public void onResume() {
		   super.onResume();
		   // what onPause cancelled starts again
		   if (favoritesTask != null && favoritesTask.isCancelled())
		   {
			   loadFavorites();
		   }
		   if (bannerAdTask != null && bannerAdTask.isCancelled())
		   {
			   loadBannerAd();
		   }
		   
		   // Only reads getUserName; if that call throws, the activity finishes and MainActivity
		   // is started with CLEAR_TOP, as in onCreate.
		   try
	       {
			   TVzoneApplication appData = (TVzoneApplication) getApplicationContext();
			   String username = appData.getUserName();					       	
	       }
	       catch(Exception e)
	       {
	    	   e.printStackTrace();
	    	   finish();
	    	   Intent j = new Intent(getApplicationContext(), MainActivity.class);
	    	   j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	   j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	   startActivity(j);          	
	       }
	}
	
	
}
