/*
 * Shows a grid of live channels loaded as XML from the app's gateway, with a banner ad in a
 * WebView below it. onCreate builds the views and starts the channel-list request and, when
 * allowed, a banner-ad request. populateChannels turns each item element into a GridItem for the
 * grid. parseChannelInfo copies one channel's settings onto the shared TVzoneApplication object
 * and then opens an ad or player activity chosen by its ad platform. parseVastAd fills the click,
 * media, click-through and impression URL fields that showBannerAd and trackImpression then use.
 * onPause cancels unfinished requests, and onResume restarts the list and banner requests it
 * cancelled.
 */
package in.co.evsanix.tvonthemove;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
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

public class LiveListActivity extends Activity {
	
	GridView channelGrid;
	String gatewayUrl;
	ProgressDialog progressDialog;
	/**
	 * Raw list, replaced with a new one on every populateChannels call before the XML is parsed.
	 */
	private ArrayList channels;
	/**
	 * Each task field holds the most recently started request of its kind, so onPause can cancel
	 * it and onResume can see whether it was cancelled.
	 */
	private LiveListBrowseTask channelListTask = null;
	private LiveListProgressTask channelInfoTask = null;
	private LiveListLoadTask bannerAdTask = null;
	private LiveListImpressionTask impressionTask = null;
	private LiveListClickThroughTask vastAdTask = null;
	WebView bannerWebView;
	
	/**
	 * Within this class the flag is only ever cleared: after channel info is handled, or when
	 * parsing channel info or an ad fails.
	 */
	boolean loading = false;
	/**
	 * These four URLs start empty and are overwritten by parseVastAd; clickThroughUrl is both the
	 * address loadVastAd requests and a value replaced by the parsed ClickThrough text.
	 */
	String clickUrl = "";
	String mediaUrl = "";
	String clickThroughUrl = "";
	String impressionUrl = "";
	
	/**
	 * Built with this activity and attached to the banner WebView in onCreate.
	 */
	View.OnTouchListener touchListener = new LiveUrlTouchListener(LiveListActivity.this);
	
	//read response stream from HTTP object
    private static String readStream(InputStream is) throws IOException {
    	BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    	String content = "";
    	while(true){
    		String line = reader.readLine();
    		if(line == null){
    			break;
    		}
    		content += line;
    	}
    	is.close();
    	return content;
    }
    
    
	/**
	 * Blocking GET that returns the body text, "ERR" when the entity has no content stream, or ""
	 * when any exception occurs, so callers cannot tell a failure from an empty body. Because it
	 * waits on the network, it belongs on a background thread.
	 */
	public static String fetchUrl(String url){
		String msg = "";
		try{
			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet(url);
			HttpResponse response = client.execute(request);
			InputStream is = response.getEntity().getContent();
			if(is != null) {
				msg = readStream(is);
			} else {
				msg = "ERR";
			}
		} catch(Exception e){ }
		return msg;
	}
	
	/**
	 * The request is sent only when getBannerEnabled() returns false. The Math.random value makes
	 * each URL different, for example rand=0.4172...
	 */
	private void loadBannerAd(){
		TVzoneApplication app = (TVzoneApplication) getApplicationContext();
		String url = app.getProfileUrl();
		if (app.getBannerEnabled() == false){
			url = url + "?stype=get_home_banner_ad" 
			+ "&rand=" + Math.random()
			+ "&publisherid=tvzone"
			+ "&adScreen=livehome"
			+ "&app_client=android";
			bannerAdTask = new LiveListLoadTask(this);
			bannerAdTask.execute(new String[]{url});
		}
	}
	
    
	/**
	 * Parses the XML string and maps each item element's attributes onto a GridItem: channelName
	 * to title, channelId to subtitle, description to logo, logoUrl to image URL and language to
	 * link. The adapter is set only after every item is read. A parse error therefore leaves the
	 * grid showing its previous adapter, while channels is already empty.
	 */
	final void populateChannels(String result){

		channels = new ArrayList();
	    DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        try {
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
	        Document doc = builder.parse(new InputSource(new StringReader(result)));
	        doc.getDocumentElement().normalize();
			// take Node list
			NodeList nList = doc.getElementsByTagName("item");
			String nLen = Integer.toString(nList.getLength());

			for (int i = 0; i < nList.getLength(); i++) {

				Node nNode = nList.item(i);

				if (nNode.getNodeType() == Node.ELEMENT_NODE) {

					Element eElement = (Element) nNode;

					GridItem channel = new GridItem();
					channel.setTitle(eElement.getAttribute("channelName"));

					channel.setSubtitle(eElement.getAttribute("channelId"));
					channel.setLogo(eElement.getAttribute("description"));
					channel.setImageUrl(eElement.getAttribute("logoUrl")); 
					channel.setLink(eElement.getAttribute("language"));
					channels.add(channel);
					
				}
			}

			GridAdapter adapter = new GridAdapter(getBaseContext(), channels);
			channelGrid.setAdapter(adapter);

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {

		} catch (IOException e) {
		}
	}
	

	/**
	 * The session id comes from the app's private preferences under "sid". If none was ever
	 * stored, string concatenation puts the text "null" into the URL.
	 */
	private void loadChannelList() {
		
		SharedPreferences prefs = getSharedPreferences("in.co.evsanix.tvonthemove", 
				Context.MODE_PRIVATE);
		String authSid = prefs.getString("sid", null);
		TVzoneApplication app = (TVzoneApplication) getApplicationContext();
		String langId = app.getLanguage();
		String url = this.gatewayUrl + "gateway?stype=get_channel_list_live" 
					+ "&login_session_id=" + authSid
					+ "&langId=" + langId;

	
		this.channelListTask = new LiveListBrowseTask(this);
		this.channelListTask.execute(new String[]{url});

	}
	
	/**
	 * Builds the channel-info URL from the same stored session id and the given channel id, then
	 * starts the request that loads that channel's info.
	 */
	final void loadChannelInfo(String channelId){
		SharedPreferences prefs = getSharedPreferences("in.co.evsanix.tvonthemove", 
				Context.MODE_PRIVATE);
		String authSid = prefs.getString("sid", null);
		String url = this.gatewayUrl + "gateway?stype=get_channel_info"
					+ "&login_session_id=" + authSid
					+ "&channel_id=" + channelId;
		channelInfoTask = new LiveListProgressTask(this);
		channelInfoTask.execute(new String[]{url});
	}
	
	/**
	 * Sends whatever impressionUrl holds at call time, so it is meaningful only after parseVastAd
	 * has set it.
	 */
	private void trackImpression(){
		impressionTask = new LiveListImpressionTask(this);
		impressionTask.execute(new String[]{impressionUrl});
	}
	
	/**
	 * Reads only the first info element. Its feedUrl, adUnitIdLive1 and adServerGateway attributes
	 * go to the application object. An "active" liveStatus turns debug mode on and an "active"
	 * vodStatus turns analytics on; any other value, including a missing attribute, turns them
	 * off. Failures in this copying are swallowed, so the activity choice below still runs.
	 */
	final void parseChannelInfo(String result){
			
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
	    try {
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
	        Document doc = builder.parse(new InputSource(new StringReader(result)));
	        doc.getDocumentElement().normalize();
			// take Node list
			NodeList nList = doc.getElementsByTagName("info");
			// no info element in the response, nothing to play
			if(nList.getLength() == 0)
				return;

			String nLen = Integer.toString(nList.getLength());
			Node nNode = nList.item(0);

			if (nNode.getNodeType() == Node.ELEMENT_NODE) {

				Element eElement = (Element) nNode;
				
				String analyticsId;
				String liveStatus;
				String vodStatus;
				String adPlatform;
				String profileUrl;
				String adServerGateway;

				try{
					analyticsId = eElement.getAttribute("feedUrl");
					liveStatus = eElement.getAttribute("liveStatus");
					vodStatus = eElement.getAttribute("vodStatus");
					profileUrl = eElement.getAttribute("adUnitIdLive1");
					adServerGateway = eElement.getAttribute("adServerGateway");
					
					TVzoneApplication app = (TVzoneApplication) getApplicationContext();
					app.setAnalyticsId(analyticsId);
					app.setProfileUrl(profileUrl);
					app.setAdServerGateway(adServerGateway);
					//Enable or disable debug
					if(liveStatus.equals("active")){
						app.setDebugMode(true);
					} else {
						app.setDebugMode(false);
					}
					//Enable or disable analytics
					if(vodStatus.equals("active")){
						app.setAnalyticsEnabled(true);
					} else {
						app.setAnalyticsEnabled(false);
					}
					
					
				} catch (Exception ex){
					
				}

				
				// Only the platforms adn, yume and elmelia set the ad screen to "live" before
				// opening their ad activity. "none" goes straight to the player, and any other
				// value opens nothing.
				TVzoneApplication app = (TVzoneApplication) getApplicationContext();
				adPlatform = app.getAdPlatform();
				if(adPlatform.equals("adn")){
					app.setAdScreen("live");
					Intent i = new Intent(getApplicationContext(), AdPlayerActivity.class);
					startActivity(i);
				} else if(adPlatform.equals("yume")){
					app.setAdScreen("live");
					Intent i = new Intent(getApplicationContext(), YuMeActivity.class);
					startActivity(i);
				} else if(adPlatform.equals("elmelia")){
					app.setAdScreen("live");
					Intent i = new Intent(getApplicationContext(), ElmeliaActivity.class);
					startActivity(i);
				} else if(adPlatform.equals("none")) {
					Intent i = new Intent(getApplicationContext(), LIVEPlayerActivity.class);
					startActivity(i);
				}
				// Cleared whether or not an activity was started.
				loading = false;
	

			}

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			loading = false;
		} catch (IOException e) {
			loading = false;
		}
	}
	
	/**
	 * Requests the ad from the current clickThroughUrl.
	 */
	final void loadVastAd(){
		vastAdTask = new LiveListClickThroughTask(this);
		vastAdTask.execute(new String[]{clickThroughUrl});
	}
	
	/**
	 * Any error element ends parsing and leaves the URL fields unchanged. Otherwise the first
	 * Creative, ClickThrough and Impression elements supply the URLs, in that order. If one of
	 * them is missing, item(0) gives null and the call on it throws; the last catch clears loading
	 * and keeps any fields already set.
	 */
	final void parseVastAd(String result){
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
	    try {
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
	        Document doc = builder.parse(new InputSource(new StringReader(result)));
	        doc.getDocumentElement().normalize();
			// take Node list
	        
	        NodeList errorList = doc.getElementsByTagName("error");
			if(errorList.getLength() != 0){	
				return;
			}
			
			NodeList creativeList = doc.getElementsByTagName("Creative");
			String cLen = Integer.toString(creativeList.getLength());
			Node creativeNode = creativeList.item(0);
			if(creativeNode.getNodeType() == Node.ELEMENT_NODE){
				Element creativeElement = (Element) creativeNode;
				clickUrl = creativeElement.getAttribute("clickurl");
				mediaUrl = creativeElement.getAttribute("mediaurl");
			}
			
			NodeList clickThruList = doc.getElementsByTagName("ClickThrough");
			Node clickThruNode = clickThruList.item(0);
			if(clickThruNode.getNodeType() == Node.ELEMENT_NODE){
				Element clickThruElement = (Element) clickThruNode;
				clickThroughUrl = clickThruElement.getTextContent();
			}
			
			NodeList impressionList = doc.getElementsByTagName("Impression");
			Node impressionNode = impressionList.item(0);
			if(impressionNode.getNodeType() == Node.ELEMENT_NODE){
				Element impressionElement = (Element) impressionNode;
				impressionUrl = impressionElement.getTextContent();
			}
			
			// getAttribute returns a string, never null, so this check passes whenever parsing
			// reaches it.
			if(mediaUrl != null){
				showBannerAd();
			}
			
	    	
	    } catch(ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			loading = false;
		} catch (IOException e) {
			loading = false;
		} catch (Exception e){
			loading = false;
		}
	    
	}
	
	/**
	 * Fires the impression first, then embeds the HTML-escaped media URL in an img tag, so "a&b"
	 * becomes "a&amp;b". The resulting page is loaded into the banner WebView before
	 * ShowBannerRunnable is posted to the UI thread.
	 */
	void showBannerAd() {
		trackImpression();
		String url = mediaUrl;
		String html = "<html>"
				+ "<center>"
				+ "<img src='" + TextUtils.htmlEncode(url) + "' />"
				+ "</center>"
				+ "</html>";
		bannerWebView.loadData(html, "text/html", "UTF-8");
    	runOnUiThread(new ShowBannerRunnable(this));
	}	
	
	/**
	 * The layout must be set before the views are looked up, and gatewayUrl must be read before
	 * loadChannelList builds its URL from it. The banner WebView is found and given its touch
	 * listener before the banner request starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_list);
		progressDialog = new ProgressDialog(this);
		gatewayUrl = getString(R.string.application_gateway);
		progressDialog = new ProgressDialog(this);
		channelGrid = (GridView) findViewById(R.id.channelListView2);
		channelGrid.setOnItemClickListener(new ChannelClickListener(this));
		loadChannelList();
		
		String profileUrl = ((TVzoneApplication) getApplicationContext()).getProfileUrl();
		bannerWebView = (WebView) findViewById(R.id.bannderAdL);
		bannerWebView.setOnTouchListener(touchListener);
		loadBannerAd();
	}
	
	/**
	 * Restarts only the list and banner requests that onPause cancelled; a cancelled channel-info
	 * request is not repeated.
	 */
	@Override
    protected void onResume() {
    	super.onResume();
    	// what onPause cancelled starts again
    	if (channelListTask != null && channelListTask.isCancelled()) {
    		loadChannelList();
    	}
    	if (bannerAdTask != null && bannerAdTask.isCancelled()) {
    		loadBannerAd();
    	}
    }

	/**
	 * Calls cancel(true) on each of the list, channel-info and banner tasks that has not finished,
	 * then dismisses the progress dialog if it is showing.
	 */
	@Override
    protected void onPause() {
    	super.onPause();
    	if (channelListTask != null && (channelListTask.getStatus() != AsyncTask.Status.FINISHED)) {
			channelListTask.cancel(true);
		}
    	if (channelInfoTask != null && (channelInfoTask.getStatus() != AsyncTask.Status.FINISHED)) {
			channelInfoTask.cancel(true);
		}
    	if (bannerAdTask != null && (bannerAdTask.getStatus() != AsyncTask.Status.FINISHED)) {
			bannerAdTask.cancel(true);
		}
    	if(progressDialog.isShowing()){ 
			progressDialog.dismiss(); 
		}
	}
}
