/*
 * Background service that, on each start, requests a notification feed and posts a system
 * notification for each entry whose numeric id is above the last posted id. onStartCommand reads
 * the feed base URL from shared preferences, stops if it is absent, and otherwise passes the URL
 * with stype=get_notifications to a NotificationTask. parseNotifications turns a notification XML
 * feed into ProgramLink entries. It uses the "notification-count" preference as a high-water mark,
 * so each id is posted at most once across runs.
 */
package in.co.evsanix.tvonthemove;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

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

public class NotifictionService extends Service {
	private NotificationTask notificationTask;
	/**
	 * Assigned on every showNotification call rather than in onCreate.
	 */
	private NotificationManager notificationManager;
	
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
	 * Unlike the activity's version, a failed request gives "ERR": a null response makes
	 * getContent throw, response_is stays null, and the ternary picks "ERR". A failure while
	 * reading the body gives "".
	 */
	public static String fetchUrl(String url)
	{			 
		 HttpClient httpClient = new DefaultHttpClient();
		 HttpGet httpGet = new HttpGet(url);
		 HttpResponse response = null;
		 InputStream response_is = null; 
	     try { 
	    	
	    	response = httpClient.execute(httpGet);		
		  } 
		   catch (ClientProtocolException e1) {
			;
		   }
		  catch(IOException e) {} catch (Exception e) {	}
	     
		  String result = "";
		  
		  try { 
				response_is = response.getEntity().getContent(); 			
			} catch (IllegalStateException e) 
			{ } 
			catch (IOException e) 
			{}
			catch (Exception e) { }
		  
		  try {   result = response_is != null? readStream(response_is) : "ERR";   } 
		  	catch (IOException e) {  } 
		  	catch (Exception e) { }		   
		   		  		    
		 return result;
	}
	
	/**
	 * The parsed id becomes the notification id, so a repeated id replaces the shown notification.
	 * Every notification shares request code 0, so all resolve to one PendingIntent opening
	 * MainActivity.
	 */
	private void showNotification(String id, String title, String text)
	{	
		Context context = getApplicationContext();
		String ns = Context.NOTIFICATION_SERVICE; 
		notificationManager = (NotificationManager) getApplicationContext().getSystemService(ns); 
		Intent i = new Intent(getApplicationContext(), MainActivity.class); 
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP); 
		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT); 
		Notification notification = new Notification.Builder(getApplicationContext())
			.setContentTitle(title)
			.setContentText(text)
			.setTicker(title)
			.setWhen(System.currentTimeMillis())
			.setContentIntent(pendingIntent)
			.setSmallIcon(R.drawable.ic_launcher)
			.build();		
		int noticationId = Integer.parseInt(id);
		notificationManager.notify(noticationId, notification); 
	}
	
	final void parseNotifications(String xmlFeed) {
		// Each ProgramLink keeps the notification id in its url field, the title, and the message
		// as its description.
		ArrayList links = new ArrayList<ProgramLink>();
		final DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();

		try {
			
			DocumentBuilder builder = domFactory.newDocumentBuilder();
			Document doc = builder.parse(new InputSource(new StringReader(xmlFeed)));
			doc.getDocumentElement().normalize();
			NodeList notificationList = doc.getElementsByTagName("notification");
			int count = notificationList.getLength();
			
			String itemSize = Integer.toString(notificationList.getLength());			

			if(notificationList.getLength() == 0)
			{
				return;
			}
			
			for(int x = 0; x < notificationList.getLength(); x++)
			{
				Node programNode = notificationList.item(x);
				if(programNode.getNodeType() == Node.ELEMENT_NODE)
				{
					Element programElem = (Element) programNode;
					try {
						String id = programElem.getAttribute("id");
						String title = programElem.getAttribute("title");
						String description = programElem.getAttribute("message");
						ProgramLink link = new ProgramLink();
						link.setUrl(id);
						link.setTitle(title);
						link.setDescription(description);
						links.add(link);
					}
					catch(Exception e){};
							 
				}
			}
			
			if(count == 0)
				return;
			
			// The preference is reread on every pass so the id stored by the previous pass
			// applies. Example: stored "3" and feed ids 5, 4, 6 post 5, skip 4 and post 6, leaving
			// "6".
			for(int i = 0; i < links.size(); i++){
				SharedPreferences country_settings = getSharedPreferences("in.co.evsanix.tvonthemove", Context.MODE_PRIVATE);
				String notificationCount = country_settings.getString("notification-count", null);
				if(notificationCount == null)
					notificationCount = "0";
				int postedId = 0;
				ProgramLink link = null;
				int notificationId;
				try {
					postedId = Integer.parseInt(notificationCount); 
					link = (ProgramLink) links.get(i);
					notificationId = Integer.parseInt(link.getUrl()); 
				}
				catch(NumberFormatException nfe) { nfe.printStackTrace(); notificationId = 0; }
				if(notificationId > postedId) {
					showNotification(link.getUrl(), link.getTitle(), link.getDescription());
					SharedPreferences.Editor editor = country_settings.edit();
					editor.putString("notification-count", link.getUrl());
					// commit writes synchronously, so the next pass sees the new high-water mark.
					editor.commit();
				}
			}			
						
		} 
		catch (ParserConfigurationException e1) 
		{ 
			e1.printStackTrace();
		} 
		catch(IOException e) {}
		catch(SAXException e) {}
		catch(Exception e) {}
		
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override 
	public void onCreate() 
	{
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Without a stored gateway the service stops at once. START_NOT_STICKY keeps the system from
	 * restarting it after it is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences country_settings = getSharedPreferences("in.co.evsanix.tvonthemove", Context.MODE_PRIVATE);
		String mainUrl = country_settings.getString("notification-gateway", null);
		if(mainUrl == null)
			stopSelf();
		else {
			mainUrl = mainUrl + "?stype=get_notifications";
			notificationTask = new NotificationTask(this);		
			notificationTask.execute(mainUrl);
		}
		return Service.START_NOT_STICKY;
	}
}
