/*
 * Shows the category list loaded from the gateway, with a banner ad under it. onCreate starts one
 * task for the category XML and, unless the app is ad-free, one for the banner XML.
 * parseCategories turns each item element into a Category for the list adapter. parseBannerAd
 * reads the creative's media and click URLs with the ClickThrough and Impression URLs, and
 * showBannerAd draws the image and sends the impression. Banner touches are handled only after
 * that. onPause cancels unfinished tasks and onResume starts the cancelled ones again.
 */
package in.co.evsanix.tvonthemove;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnTouchListener;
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

public class CategoryListActivity extends Activity {

	String gatewayUrl;
	private ArrayList categories;

	private CategoryListRefreshTask adImpressionTask;
	private CategoryListLoaderTask adClickTask;
	private CategoryProgressTask categoryListTask;
	private ListView listView;
	private TextView titleView;

	private CategoryLoadTask bannerAdTask;
	/**
	 * adLoaded stays false until showBannerAd runs, and it decides whether banner touches do
	 * anything.
	 */
	private boolean adLoaded = false;

	ProgressDialog progressDialog;

	/**
	 * These start as empty strings rather than null, so they can be sent or concatenated before a
	 * banner has been parsed.
	 */
	String adMediaUrl = "";
	String adClickUrl = "";

	WebView bannerWebView;
	String adImpressionUrl = "";

	String adClickThroughUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_category_list);

		gatewayUrl = getString(R.string.application_gateway);

		progressDialog = new ProgressDialog(this);

		titleView = (TextView) findViewById(R.id.categoryListTitle);
		titleView.setText("All Categories");

		listView = (ListView) findViewById(R.id.categoryListView);
		listView.setOnItemClickListener(new CategoryClickListener(this));

		loadCategories();

		TVzoneApplication mGateway = (TVzoneApplication) getApplicationContext();
		String baseUrl = mGateway.getAdBaseUrl();

		bannerWebView = (WebView) findViewById(R.id.bannderAdC);
		bannerWebView.setOnTouchListener(bannerTouchListener);
		loadBannerAd();

	} // end of OnCreate

	// Banner ad touch listener
	View.OnTouchListener bannerTouchListener = new OnTouchListener() {

		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, android.view.MotionEvent event) {

			// Until a banner is shown, touches are consumed and ignored; after that, each event
			// goes to a new UrlTouchListener.
			if (adLoaded) {
				return new UrlTouchListener(CategoryListActivity.this).onTouch(v, event);
			}

			return true;
		}
	};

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
	 * A null body gives "Did not work!" while an exception gives an empty string; neither parses
	 * as XML.
	 */
	public static String fetchUrlContent(String url) {
		String data = "";
		try {
			HttpClient httpclient = new DefaultHttpClient();
			InputStream content = httpclient.execute(new HttpGet(url))
					.getEntity().getContent();
			data = (content != null) ? readStream(content)
					: "Did not work!";
		} catch (Exception e) {

		}
		return data;
	}

	private void loadBannerAd() {
		TVzoneApplication mGateway = (TVzoneApplication) getApplicationContext();
		String baseUrl = mGateway.getAdBaseUrl();
		String adFree = mGateway.isAdFree() ? "yes" : "no";
		// The == test works because adFree is always one of the two literals, and Java interns
		// string literals.
		if (adFree == "no") {
			// The random value gives each banner request a different query string, for example
			// rand=0.42.
			String urlToLoad = baseUrl + "?stype=get_home_banner_ad&rand="
					+ Math.random()
					+ "&publisherid=tvzone"
					+ "&adScreen=categorylist&app_client=android";
			bannerAdTask = new CategoryLoadTask(CategoryListActivity.this);
			bannerAdTask.execute(new String[] { urlToLoad });
		}
	}

	/**
	 * A new list is built on each call. The categoryId attribute is stored as the subtitle, and a
	 * missing attribute reads as an empty string. If parsing fails, the adapter is left unchanged.
	 */
	final void parseCategories(String xml) {

		categories = new ArrayList();

		DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		try {
			builder = fact.newDocumentBuilder();
			Document doc = builder.parse(new InputSource(new StringReader(xml)));
			doc.getDocumentElement().normalize();
			NodeList nodeList = doc.getElementsByTagName("item");

			if (nodeList.getLength() == 0) {
			}

			String count = Integer.toString(nodeList.getLength());

			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);

				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) node;

					Category category = new Category();
					category.setTitle(eElement.getAttribute("title"));

					category.setSubtitle(eElement.getAttribute("categoryId"));
					category.setImageUrl(eElement.getAttribute("thumbUrl"));

					categories.add(category);

				}
			}

			CategoryAdapter adapter = new CategoryAdapter(getBaseContext(),
					categories);
			listView.setAdapter(adapter);

		} catch (ParserConfigurationException e1) {

			e1.printStackTrace();
		} catch (IOException | SAXException e1) {
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// what onPause cancelled starts again
		if (categoryListTask != null && categoryListTask.isCancelled()) {
			loadCategories();
		}
		if (bannerAdTask != null && bannerAdTask.isCancelled()) {
			loadBannerAd();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (categoryListTask != null
				&& categoryListTask.getStatus() != AsyncTask.Status.FINISHED) {
			// Only unfinished tasks are cancelled, and the progress dialog is dismissed so it does
			// not outlive the paused screen.
			categoryListTask.cancel(true);
		}
		if (bannerAdTask != null
				&& bannerAdTask.getStatus() != AsyncTask.Status.FINISHED) {
			bannerAdTask.cancel(true);
		}
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void loadCategories() {
		SharedPreferences sharedPreferences = CategoryListActivity.this
				.getSharedPreferences("in.co.evsanix.tvonthemove",
						Context.MODE_PRIVATE);
		String sid = sharedPreferences.getString("sid", null);

		TVzoneApplication gateway = (TVzoneApplication) getApplicationContext();
		String langId = gateway.getLanguage();

		// The session id and language come from saved preferences and the application object.
		String urlToLoad = gatewayUrl + "gateway?stype=get_category_list"
				+ "&langId=" + langId + "&login_session_id=" + sid;

		categoryListTask = new CategoryProgressTask(this);
		categoryListTask.execute(new String[] { urlToLoad });

	}

	// XML Banner Ad Parser
	final void parseBannerAd(String xml) {

		DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		try {
			builder = fact.newDocumentBuilder();
			Document doc = builder.parse(new InputSource(new StringReader(xml)));
			doc.getDocumentElement().normalize();

			// Check Error Info
			NodeList nodeList = doc.getElementsByTagName("error");
			// A response that has an error element leaves adLoaded false, so the banner stays
			// inert.
			if (nodeList.getLength() == 0) {

				nodeList = doc.getElementsByTagName("Creative");

				String count = Integer.toString(nodeList.getLength());

				Node node = nodeList.item(0);
				// A missing Creative, ClickThrough or Impression element makes item(0) null; the
				// call on it throws, and the last catch sets adLoaded to false.
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) node;

					adClickUrl = eElement.getAttribute("clickurl");
					adMediaUrl = eElement.getAttribute("mediaurl");
				}

				node = doc.getElementsByTagName("ClickThrough").item(0);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) node;
					String nodeData = eElement.getTextContent();

					adClickThroughUrl = nodeData;
				}

				node = doc.getElementsByTagName("Impression").item(0);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) node;
					String nodeData = eElement.getTextContent();

					adImpressionUrl = nodeData;
				}

				if (adMediaUrl != null) {
					showBannerAd();
				}

			}
		} catch (ParserConfigurationException e1) {

			e1.printStackTrace();
		} catch (IOException | SAXException e1) {
			adLoaded = false;
		} catch (Exception e) {
			adLoaded = false;
		}
	}

	// Ad Impression
	private void trackAdImpression() {
		adImpressionTask = new CategoryListRefreshTask(
				CategoryListActivity.this);
		adImpressionTask.execute(new String[] { adImpressionUrl });
	}

	// Ad Click Tracking
	final void trackAdClick() {
		// The ClickThrough URL is sent; this method is package-visible so touch handling outside
		// this class can call it.
		adClickTask = new CategoryListLoaderTask(CategoryListActivity.this);
		adClickTask.execute(new String[] { adClickThroughUrl });
	}

	// Show Ad
	void showBannerAd() {
		trackAdImpression();
		// The media URL is placed in a single-quoted img src attribute inside minimal HTML, and
		// loadData renders that HTML as text/html.
		String data = "<html><center><img src='" + adMediaUrl
				+ "' /></center></html>";
		bannerWebView.loadData(data, "text/html", "UTF-8");
		adLoaded = true;

		runOnUiThread(new EmptyCategoryRunnable(CategoryListActivity.this));
	}

}
