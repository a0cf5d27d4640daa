/*
 * Lists the programs of the current category and shows a banner ad under them. onCreate checks the
 * session and builds the program request from the gateway string, the stored session id and the
 * category id, then starts a background task. parsePrograms turns the returned XML into Program
 * objects for the list adapter. A separate task fetches a banner creative, which parseAdCreative
 * reads into the click, media, click-through and impression URL fields before showAd renders the
 * image and fires the impression. onPause cancels the program and banner tasks, and onResume
 * restarts any of them that were cancelled.
 */
package in.co.evsanix.tvonthemove;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class ProgramListActivity extends Activity{
	
    private ListView programListView;
	private TextView titleView,noProgramView;
	private ArrayList programs;
    /**
     * Kept so onPause can cancel it and onResume can use isCancelled to decide whether to reload.
     */
    private ProgramListProgressTask programTask;
    private ProgramListLoadTask bannerTask;
    /**
     * The impression and click-through tasks are not cancelled by onPause.
     */
    private ProgramListImpressionTask adTask;
    private ProgramListClickThroughTask clickThroughTask;
	ProgressDialog progressDialog;
	WebView bannerWebView;
	/**
	 * The four ad URL fields start empty and are overwritten by parseAdCreative from the latest
	 * banner response. fireImpression and fetchClickThrough send whatever these fields hold at
	 * call time.
	 */
	String gatewayUrl, clickUrl="",mediaUrl="",clickThroughUrl="",impressionUrl="";
	/**
	 * Assigned false only in the error paths of parseAdCreative.
	 */
	private boolean loading = false;
	
	/**
	 * readLine strips line breaks, so the lines are joined with nothing between them: "a\nb"
	 * becomes "ab". XML parsing still works on the joined text. The stream is closed after the
	 * last line.
	 */
	private static String readStream(InputStream is) throws IOException {
		
		StringBuilder sb = new StringBuilder();
		BufferedReader r = new BufferedReader(new InputStreamReader(is));
		for (String line = r.readLine(); line != null; line = r.readLine()) {
			sb.append(line);
		}
		is.close();
		return sb.toString();
		}

		/**
		 * A blocking GET, so it must run off the main thread. It returns the body as one string,
		 * "Did not work!" when the entity has no content stream, and "" when any exception occurs,
		 * such as a bad URL, no network or an unreadable body. The HTTP status is not inspected,
		 * so an error page comes back like any other body.
		 */
		public static String fetchUrl(String feedUrl) {
			
			InputStream is = null;
			String result = "";
			try { 
			// HTTP
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(feedUrl);
			HttpResponse httpResponse =
			httpclient.execute(httpGet);
			HttpEntity entity = httpResponse.getEntity();
			is = entity.getContent(); 
			if(is != null) {
				result = readStream(is);	
			} else {
				result =  "Did not work!";	
			}
			} catch (Exception e) {
			// failures leave the result empty
			}
		return result;
	}
	
	
    /**
     * Touches on the banner web view go to this listener, which is constructed with this activity.
     */
    View.OnTouchListener bannerTouchListener = new ClickThroughTouchListener(this);
	
    /**
     * The request is made only when the application reports the banner as not enabled, and that
     * flag defaults to false. The rand parameter gets a new Math.random() value each time, such as
     * rand=0.4173, so consecutive request URLs differ.
     */
    private void loadBannerAd(){
    	TVzoneApplication appState = ((TVzoneApplication)ProgramListActivity.this.getApplicationContext());
		String baseUrl = appState.getBaseUrl();
		Boolean enableBanner = appState.getBannerEnabled();
		if(!enableBanner){
			String ADServer = baseUrl+"?stype=get_home_banner_ad&rand="+Math.random()+"&publisherid=YOUR_PUBLISHER_ID&adScreen=programlist&app_client=android";
	    	bannerTask = new ProgramListLoadTask(this);
	    	bannerTask.execute(ADServer);
		}
    }
    
	
	/**
	 * Replaces programs with a new list on every call. Each item element becomes one Program,
	 * mapping the attributes title, description, thumbUrl, programId, noEpisodes and channelName
	 * to title, info, image URL, slug, video count and channel name. An attribute that is missing
	 * comes back as an empty string.
	 */
	final void parsePrograms(String programString){
		
		programs = new ArrayList();	
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
	
		// On malformed XML or a read error the exception is swallowed: programs stays the new
		// empty list and any adapter set earlier stays on screen.
		try {
			db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			
			is.setCharacterStream(new StringReader(programString));
			Document doc = db.parse(is);
			doc.getDocumentElement().normalize();
				
			NodeList items = doc.getElementsByTagName("item");
			// When there are no items the empty-state message is shown. The loop then runs zero
			// times and an empty adapter is still set, so the list clears.
			if(items.getLength()==0){
				showNoPrograms();
				
			}
			String lengthstr = Integer.toString(items.getLength());
			
			for(int i = 0 ;i < items.getLength();i++){
					Node item = items.item(i);
				
					if (item.getNodeType() == Node.ELEMENT_NODE ) {
				
				    Element chanElement = (Element)item;	
				    Program program = new Program();
				    
				    program.setTitle(chanElement.getAttribute("title"));
				    program.setInfo(chanElement.getAttribute("description"));
				    program.setImageUrl(chanElement.getAttribute("thumbUrl"));
				    program.setSlug(chanElement.getAttribute("programId"));
				    program.setVideoCount(chanElement.getAttribute("noEpisodes"));
				    program.setChannelName(chanElement.getAttribute("channelName"));
				  
				    programs.add(program);
				}
			    
			}
			
			ProgramListAdapter pAdapter = new ProgramListAdapter(this.getBaseContext(),programs);
			programListView.setAdapter(pAdapter);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				
			} catch (IOException e) {
				
			} 
	}
	/**
	 * The only call here that can fail is the cast of the application context. If it fails, the
	 * activity finishes and MainActivity is brought to the front with CLEAR_TOP and NEW_TASK.
	 * finish() does not return early from the caller, so onCreate still goes on to
	 * loadProgramList.
	 */
	private void checkSession(){
		try{
		TVzoneApplication appState = ((TVzoneApplication)ProgramListActivity.this.getApplicationContext());
		String userId = appState.getChannelId();
		}catch(Exception e){
			e.printStackTrace();
			this.finish();
			
			Intent returnIntent = new Intent(getApplicationContext(), MainActivity.class);
			returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		startActivity(returnIntent);
			
		}
		    
	}
	
	/**
	 * Reads the first Creative, ClickThrough and Impression elements; a response that contains any
	 * error element is skipped and the previous URLs remain. If one of these elements is missing,
	 * item(0) returns null and the next call throws. The catch-all then clears loading, showAd is
	 * never reached, and any URLs read before the failure are kept. Example: Creative present and
	 * ClickThrough absent means clickUrl and mediaUrl change, clickThroughUrl and impressionUrl
	 * keep their old values, and no banner is shown.
	 */
	final void parseAdCreative(String responseString) {

	
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		try {
			db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(responseString));
			Document doc = db.parse(is);
			doc.getDocumentElement().normalize();
			NodeList errors = doc.getElementsByTagName("error");
			if (errors.getLength() == 0) {
			NodeList creatives = doc.getElementsByTagName("Creative");
			String lengthstr = Integer.toString(creatives.getLength());
			Node creative = creatives.item(0);
			if (creative.getNodeType() == Node.ELEMENT_NODE) {
				Element cre = (Element) creative;
				clickUrl = cre.getAttribute("clickurl");
				mediaUrl = cre.getAttribute("mediaurl");
			}
			NodeList click_throughs = doc.getElementsByTagName("ClickThrough");
			Node click_through = click_throughs.item(0);
			if (click_through.getNodeType() == Node.ELEMENT_NODE) {
				Element ct = (Element) click_through;
			    // ClickThrough and Impression carry their URL as text content, whereas Creative
			    // carries its URLs as attributes.
			    clickThroughUrl = ct.getTextContent();
			}
			NodeList impressions = doc.getElementsByTagName("Impression");
			Node impression = impressions.item(0);
			if (impression.getNodeType() == Node.ELEMENT_NODE) {
				Element img = (Element) impression;
			    impressionUrl = img.getTextContent();
			}	
			
				if (mediaUrl != null) {
				
				showAd();			
			}		
				
			}
		
		
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			loading = false;
		} catch (IOException e) {
			loading = false;
		} catch (Exception e)
		{
			loading = false;
		}
		

	}

    /**
     * Example: gateway G, category 7 and no stored sid give G +
     * "gateway?stype=get_programme_list&categoryId=7&login_session_id=null", because a null string
     * concatenates as "null". The sid is read from the same preferences file that SignUpActivity
     * writes.
     */
    private void loadProgramList(){
       	
    	try{
    	SharedPreferences prefs = getSharedPreferences("in.co.evsanix.tvonthemove", Context.MODE_PRIVATE);
   	    String sessionId = prefs.getString("sid", null);
    	TVzoneApplication appState = ((TVzoneApplication)ProgramListActivity.this.getApplicationContext());
    	String userId = appState.getChannelId();
    	String catid = appState.getCategoryId();
    	String apiUrl = gatewayUrl+"gateway?stype=get_programme_list&categoryId="+catid+"&login_session_id="+sessionId;
    	programTask = new ProgramListProgressTask(this);
    	programTask.execute(apiUrl);
    	
    }catch(Exception e){
			e.printStackTrace();
			// Same recovery as checkSession: finish, then restart MainActivity over a cleared
			// stack.
			this.finish();
			Intent returnIntent = new Intent(getApplicationContext(), MainActivity.class);
			returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		startActivity(returnIntent);
			
		}
    }
	
		/**
		 * Looks up the view on each call and sets its text from R.string.message_no_program;
		 * nothing in this class hides it again.
		 */
		private void showNoPrograms(){
			
			noProgramView = (TextView)findViewById(R.id.no_program_alert);
			noProgramView.setVisibility(View.VISIBLE);
			String noItemMsg = getResources().getString(R.string.message_no_program);
			noProgramView.setText(noItemMsg);
	 	
		}
		
		/**
		 * Creates a new task object on every call, because an AsyncTask instance can execute only
		 * once. The URL comes from the last parsed creative, or is empty if there is none yet.
		 */
		private void fireImpression(){
			
			
			adTask = new ProgramListImpressionTask(this);
			adTask.execute(impressionUrl);
			
		}
		
		/**
		 * Same pattern for the click-through URL, which is an empty string until a creative has
		 * been parsed.
		 */
		final void fetchClickThrough(){			
			
			clickThroughTask = new ProgramListClickThroughTask(this);
			clickThroughTask.execute(clickThroughUrl);
			
		}

		/**
		 * Replaces the five HTML special characters with entities, so the media URL cannot end the
		 * single-quoted src attribute it is placed in. Example: "a'b&c" becomes "a&apos;b&amp;c".
		 */
		private static String escapeAttribute(String value) {
			StringBuilder sb = new StringBuilder(value.length());
			for (int i = 0; i < value.length(); i++) {
				char c = value.charAt(i);
				switch (c) {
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

		/**
		 * The impression is sent before the image is loaded. loadData renders the HTML string
		 * directly in the banner WebView, and runOnUiThread then posts the runnable to the main
		 * thread.
		 */
		void showAd(){			
			
			fireImpression();							
			String ads = "<html><center><img src='"
					+ escapeAttribute(mediaUrl) + "' /></center></html>";
			bannerWebView.loadData(ads, "text/html", "UTF-8");
			runOnUiThread(new ProgramListEmptyRunnable(this));
			
			
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_program_list);
		
		// Must be set before loadProgramList builds the request URL from it.
		gatewayUrl = getString(R.string.application_gateway);
		titleView = (TextView)findViewById(R.id.programListTitle);
		titleView.setText("All Programs");
		progressDialog = new ProgressDialog(this);
		programListView = (ListView)findViewById(R.id.programListView);
		programListView.setOnItemClickListener(new ProgramItemClickListener(this));
		checkSession();
		loadProgramList();
		TVzoneApplication appState = ((TVzoneApplication)this.getApplicationContext());
	    appState.getBaseUrl();
		
		bannerWebView = (WebView)findViewById(R.id.bannderAdP);
	    // The touch listener is attached before the banner request starts.
	    bannerWebView.setOnTouchListener(bannerTouchListener);
		loadBannerAd();
		}
		
		@Override
		protected void onPause() {
			super.onPause();
			if(programTask !=null){	
				if(programTask.getStatus() != AsyncTask.Status.FINISHED)
						programTask.cancel(true);
			}
			if(bannerTask !=null){	
				if(bannerTask.getStatus() != AsyncTask.Status.FINISHED)
						bannerTask.cancel(true);
			}
			
			// Dismisses the progress dialog so it is not left showing over a paused activity.
			if(progressDialog.isShowing())
				progressDialog.dismiss();
		}
		
		@Override
		public void onResume() {
			super.onResume();	
			// The session is checked again on every resume, not only at creation.
			checkSession();
			// what onPause cancelled starts again
			if(programTask != null && programTask.isCancelled())
				loadProgramList();
			// A task that finished normally is not run again; only a task that was cancelled, by
			// onPause or elsewhere, triggers a fresh request.
			if(bannerTask != null && bannerTask.isCancelled())
				loadBannerAd();
		}
}
