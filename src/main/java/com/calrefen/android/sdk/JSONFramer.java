/*
 * Turns the host app's ad settings, view state and device data into one nested JSON ad request.
 * buildRequest first parses two ampersand-separated query strings, one from the view state and one
 * from the ad params, into key/value lists. It then builds the imp, app, device, user and ext
 * sections in that order. Each section is filled with default values first, and then
 * populateQsParams overwrites chosen keys for its category from those lists through getParam,
 * which prefers view values. Most section failures are caught and only drop that section, while a
 * failure while parsing the query strings or at the top level makes buildRequest return null.
 */
package com.calrefen.android.sdk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JSONFramer {
	private Logger logger = Logger.getInstance();
	/**
	 * Holds QSParams entries parsed from the ad params' extra query string; buildRequest replaces
	 * it with a new list on each call, and loadAdParams sets it to null when parsing fails.
	 */
	private List adParams = null;
	/**
	 * Holds QSParams entries parsed from the view state's query string, with the same lifecycle as
	 * adParams; getParam searches this list before adParams.
	 */
	private List viewParams = null; 
	private ActivityContextProvider adContext = null;
	/**
	 * Comma-joined player geometry string, rebuilt in the player section of every buildRequest and
	 * sent as "ytp"; it stays empty if that section fails before assignment.
	 */
	private String ytpValue = "";
	
	public JSONFramer(ActivityContextProvider context) {
		super();
		this.adContext = context;
		new ArrayList(0);
	}
	
	/**
	 * One parsed key/value pair; both fields start as empty strings and are overwritten by the
	 * loaders.
	 */
	private class QSParams {
		public String key = "";
		public String value = "";
	}
	
	// View params take precedence over ad params
	private String getParam(String key) {
		// Returns "" when the key is null, both lists are null, or nothing matches; keys match
		// case-insensitively and the first match wins. Example: view "title=A", ad
		// "title=B&genre=x" gives getParam("TITLE") = "A" and getParam("genre") = "x".
		String param = "";
		
		if(key != null && viewParams != null) {
			for(int i=0; i<viewParams.size(); i++) {
				if(((QSParams)viewParams.get(i)).key.equalsIgnoreCase(key)) {
					param = ((QSParams)viewParams.get(i)).value;
					break;
				}
			}
		}
		
		if(param == "") {
			 if(key != null && adParams != null) {
				 for(int i=0; i<adParams.size(); i++) {
					if(((QSParams)adParams.get(i)).key.equalsIgnoreCase(key)) {
						param = ((QSParams)adParams.get(i)).value;
						break;
					}
				 }
			 }
		}
		return param;
	}
	
	/**
	 * Parses the ad params' extra query string into the adParams field list; buildRequest must
	 * create that list first, because entries are added to it without a null check.
	 */
	private void loadAdParams() {
		try {
			int j = 0;				
			String queryString = null;
			
			// This local shadows the field, which is why the list is reached through this.adParams
			// below.
			YuMeAdParams adParams = adContext.getAdParams();
			if(adParams != null && adParams.additionalParams != null) {
				queryString = adParams.additionalParams;
			}
			
			if(queryString != null) {
				// Pairs split on "&" and then on "=", and only the first two pieces are kept:
				// "a=b=c" yields key "a" with value "b", while "flag" and "flag=" yield one piece
				// and are dropped.
				String[] queries = queryString.split("&");
				if(queries != null) {
					for(int i=0; i<queries.length; i++) {
						if(!queries[i].equals("")) {
							String[] vv = queries[i].split("=");
							if(vv != null && vv.length > 1) {
								QSParams qsParams = new QSParams();
								qsParams.key = vv[0];
								qsParams.value = vv[1];
								this.adParams.add(j, qsParams);
								j++;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// The field is cleared, and the exception then propagates out of buildRequest's try,
			// which makes that call return null.
			adParams = null;
			throw e;
		}
	}

	/**
	 * Parses the view state's query string into viewParams with the same splitting rules as
	 * loadAdParams; getViewState() is dereferenced directly, so a null view state throws here and
	 * buildRequest returns null.
	 */
	private void loadViewParams() {
		try {
			int j = 0;				
			String queryString = adContext.getViewState().getQueryString();
			if(queryString != null) {
				String[] queries = queryString.split("&");
				if(queries != null) {
					for(int i=0; i<queries.length; i++) {
						if(!queries[i].equals("")) {
							String[] vv = queries[i].split("=");
							if(vv != null && vv.length > 1) {
								QSParams qsParams = new QSParams();
								qsParams.key = vv[0];
								qsParams.value = vv[1];
								viewParams.add(j, qsParams);
								j++;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			viewParams = null;
			throw e;
		}
	}
	
	/**
	 * Builds a fresh request per call; isPrefetching only affects sdk.pre_fetch, and adBlockType
	 * only affects the video start delay. Returns null when parameter loading or the top-level id
	 * put fails; a failure in any other section leaves out only that section's key.
	 */
	public final JSONObject buildRequest(YuMeAdBlockType adBlockType, boolean isPrefetching) {
		JSONObject requestJSONObject = null;
		JSONObject extensions = null;

		try {
			requestJSONObject = new JSONObject();
			// New lists on every call keep values parsed for an earlier request from leaking into
			// this one, and both loaders below require them to be non-null.
			adParams = new ArrayList();
			viewParams = new ArrayList();
			
			// Load View Params
			loadViewParams();
			
			//Load AdParams
			loadAdParams();

			//Request params
			requestJSONObject.put("id", "NA");
			
			JSONArray imp = new JSONArray();
			JSONObject imp1 = new JSONObject();
			imp1.put("id", "NA");			
			imp1.put("instl", 1);
			
			//Video Params
			appendVideoParams(imp1, adBlockType);
			// appendVideoParams catches its own errors, so imp1 is always added, and it lacks
			// "video" when that step failed.
			imp.put(imp1);
			requestJSONObject.put("imp", imp);
			
			//App params 
			JSONObject app = null;
			// Any exception in this block leaves "app" out of the request entirely; getAdParams()
			// is dereferenced for adDomain, so a null result ends up there.
			try {
				app = new JSONObject();
				app.put("id", "NA");
				app.put("bundle", "");
				app.put("name", adContext.appInfo.getAppName());
				app.put("domain", adContext.getAdParams().adDomain);
				app.put("ver", adContext.appInfo.getAppVersion());
				
				try {
					JSONObject content = new JSONObject();
					content.put("id", "NA");
					content.put("title", "");
					populateQsParams(content, YuMeJSONAppParamsCategory.YuMeJSONAppParamsCategoryContent);
					
					JSONObject contentExt = new JSONObject();
					contentExt.put("guid", "");
					contentExt.put("ad_break", 0);
					contentExt.put("duration", 0);
					// Calling appendStringArray with "" stores an empty array, so "tags" and
					// "categories" exist even without params; populateQsParams later appends to
					// these same arrays.
					appendStringArray(contentExt, "tags", "");
					appendStringArray(contentExt, "categories", "");
					populateQsParams(contentExt, YuMeJSONAppParamsCategory.YuMeJSONAppParamsCategoryContentExtn);
					content.put("ext", contentExt);
					app.put("content", content);
				} catch (JSONException e) {
					e.printStackTrace();
					logger.error("Exception appending Content Params to JSON Object.");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				extensions = new JSONObject();
				extensions.put("appInForeground", true);
				app.put("ext", extensions);
				requestJSONObject.put("app", app);
			} catch (JSONException e) {
				e.printStackTrace();
				logger.error("Exception appending App Params to JSON Object.");
			} catch (Exception e) {
				e.printStackTrace();
			}

			//Device params
			JSONObject geo = null;
			try
			{
				//Get Storage info, Device info and connectionType
				StorageInfo storageInfo = adContext.getDeviceData().getStorageInfo();
				YuMeDeviceInfo deviceInfo = adContext.getDeviceData().getDeviceInfo();
				ConnectionInfo connection = adContext.getDeviceData().getConnectionInfo();
				
				JSONObject device = new JSONObject();
				// Only a value equal to "true", ignoring case, gives dnt 1; any other string gives
				// 0, while a null value throws and drops the whole device section.
				if (adContext.appInfo.getDoNotTrack().equalsIgnoreCase("true")) {
					device.put("dnt", 1);
				} else {
					device.put("dnt", 0);					
				}
				device.put("ua", adContext.appInfo.getUserAgent());
				device.put("ip", "");

				//Geo location
				try
				{
					geo = new JSONObject();
					// The geo type stays 1 unless populateQsParams finds non-zero lat and lon values.
					geo.put("lat", 0.0);
					geo.put("lon", 0.0);
					geo.put("country", "");
					geo.put("city", "");
					geo.put("zip", "");
					geo.put("type", 1);
					populateQsParams(geo, YuMeJSONAppParamsCategory.YuMeJSONAppParamsCategoryDeviceGeo);

					//Geo : Extensions
					JSONObject geo_ext = new JSONObject();
					Calendar cal = Calendar.getInstance();
					// Both stamps use the default locale and time zone and the same Calendar
					// instant, for example "14:05:09 -0800" and "03/07/2024".
					geo_ext.put("local_time", new SimpleDateFormat("HH:mm:ss Z").format(cal.getTime()));					
					geo_ext.put("local_date", new SimpleDateFormat("MM/dd/yyyy").format(cal.getTime()));
					geo_ext.put("state", "");
					populateQsParams(geo_ext, YuMeJSONAppParamsCategory.YuMeJSONAppParamsCategoryDeviceGeoExtn);
					geo.put("ext", geo_ext);
					device.put("geo", geo);
				} catch (JSONException e) {
					e.printStackTrace();
					logger.error("Exception appending Device Geo Params to JSON Object.");
				} catch (Exception e) {
					e.printStackTrace();
				}

				// These puts happen after the geo block, which has its own catch, so a geo failure
				// still leaves make, model and the rest in place.
				device.put("make", deviceInfo.make);
				device.put("model", deviceInfo.model);
				device.put("os", deviceInfo.os);
				device.put("osv", deviceInfo.osv);
				device.put("js", 1);
				// The ordinal depends on the declaration order of the connection type's enum, so
				// reordering its constants changes the number sent here; the ext section below
				// sends the name instead.
				device.put("connectiontype", connection.type.ordinal());
				// Television devices report 3 and every other device type reports 1.
				if(adContext.getDeviceData().getDeviceInfo().deviceType == YuMeDeviceType.TELEVISION){
					device.put("devicetype", 3);
				}else{
					device.put("devicetype", 1);
				}
				device.put("flashver", "");
				device.put("ifa", adContext.appInfo.getIfa());
				
				//Device : Extensions 
				JSONObject deviceExt = null;
				try
				{
					storageInfo = adContext.getDeviceData().getStorageInfo();
					deviceInfo = adContext.getDeviceData().getDeviceInfo();
					connection = adContext.getDeviceData().getConnectionInfo();
					
					deviceExt = new JSONObject();

					//Device : Extensions : Hardware
					JSONObject hardware = new JSONObject();
					hardware.put("hardware_version", deviceInfo.hardwareVersion);
					hardware.put("cpu_usage", 0);
					hardware.put("supports_32bit_processes", true);
					hardware.put("supports_64bit_processes", true);
					if (storageInfo != null) {
						// The quota is sent as text, for example 512.0f becomes "512.0"; an empty
						// string stands in when no storage info exists.
						hardware.put("storage_quota_in_mb", Float.toString(storageInfo.storageQuota));
					} else {
						hardware.put("storage_quota_in_mb", "");
					}

					//Device : Extensions : Hardware : Accerelometer sensor
					JSONObject accelerometer = new JSONObject(); 
					accelerometer.put("xaxis", 0);
					accelerometer.put("yaxis", 0);
					accelerometer.put("zaxis", 0);
					
					populateQsParams(accelerometer, YuMeJSONAppParamsCategory.YuMeJSONAppParamsCategoryAccelerometer);
					hardware.put("accelerometer", accelerometer);
					hardware.put("proximity_sensor", false);
					// Battery status is sent as a string, unlike system volume and RAM size, which
					// are put as returned.
					hardware.put("battery_status", Integer.toString(adContext.appInfo.getBatteryStatus()));
					hardware.put("current_device", "");
					hardware.put("magnetic_field", false);
					hardware.put("gps", true);
					hardware.put("gyroscope", true);
					hardware.put("system_volume", adContext.appInfo.getSystemVolume());
					hardware.put("ram_size", adContext.appInfo.getRamSize());
					hardware.put("disk_usage", "");
					// Device : Extensions : Hardware : Display
					JSONObject display = new JSONObject();
					display.put("touch_screen_type", "capacitive");
					display.put("screen_dpi", deviceInfo.screenDpi);
					display.put("screen_height", deviceInfo.screenHeight);
					display.put("screen_width", deviceInfo.screenWidth);
					display.put("viewport", "");
					hardware.put("display", display);
					
					deviceExt.put("hardware", hardware);
					//end hardware
					
					//Device : Extensions : Connection
					JSONObject connectionExt = new JSONObject();
					connectionExt.put("type", connection.type.toString());
					connectionExt.put("bandwidth", Integer.toString(connection.bandwidth));
					connectionExt.put("service_provider", deviceInfo.serviceProvider);
					deviceExt.put("connection", connectionExt);
					//end connection

					deviceExt.put("ifasha1", adContext.appInfo.getIfaSha1());
					deviceExt.put("ifamd5", adContext.appInfo.getIfaMd5());
					deviceExt.put("yume_user_agent", adContext.appInfo.getYumeUserAgent());
					deviceExt.put("uuid", deviceInfo.uuid);
					deviceExt.put("height", deviceInfo.screenHeight);
					deviceExt.put("width", deviceInfo.screenWidth);
					deviceExt.put("child_frame", "");
					deviceExt.put("pixel_aspect_ratio", "");
					deviceExt.put("embed_auto_detect", false);
					appendStringArray(deviceExt, "installed_browsers", "");
					deviceExt.put("embedded_in", "");
					
					try {
						// Locale text has the form language_COUNTRY, for example "en_US"; on any
						// exception both language fields fall back to empty values.
						deviceExt.put("system_language", Locale.getDefault().toString());
						appendStringArray(deviceExt, "preferred_languages", Locale.getDefault().toString());
					} catch (Exception eMarketLang) {
						deviceExt.put("system_language", "");
						appendStringArray(deviceExt, "preferred_languages", "");
					}
					
					deviceExt.put("local_file_read_disable", "");
					deviceExt.put("windowless_disabled", false);
					deviceExt.put("character_encoding", "UTF-16");
					deviceExt.put("bits_per_pixel", 32);
					// Start get Browser Information
					JSONObject browserExt = new JSONObject();
					browserExt.put("browser_home_page", "");
					browserExt.put("browser_height", 0);
					browserExt.put("browser_width", 0);
					browserExt.put("browser_version", "");
					browserExt.put("browser_vendor", "");
					browserExt.put("web_engine", "");
					browserExt.put("cookie_life", "");
					browserExt.put("cookie_value", "");
					browserExt.put("cookie_enabled", true);
					browserExt.put("javascript_version", "");
					deviceExt.put("browser", browserExt);
					// End get Browser Information
					deviceExt.put("product_sub", "");
					appendStringArray(deviceExt, "plugins", "");
					deviceExt.put("platform", deviceInfo.os);
					
					// Splitting on commas gives the three-element array ["https","http","ftp"].
					appendStringArray(deviceExt, "hypertext_protocols", "https,http,ftp");
					deviceExt.put("network_status", true);
					deviceExt.put("network_name", "");
					deviceExt.put("has_tls", true);
					
					//Start Ad Tracking Info
					JSONObject adTracking = new JSONObject();
					adTracking.put("id", adContext.appInfo.getIfa());
					adTracking.put("type", adContext.appInfo.getAdTrackingType());
					adTracking.put("limit", adContext.appInfo.getDoNotTrack());
					deviceExt.put("ad_tracking", adTracking);
					//End Ad Tracking
					
					populateQsParams(deviceExt, YuMeJSONAppParamsCategory.YuMeJSONAppParamsCategoryDeviceExtn);

					device.put("ext", deviceExt);
				} catch (JSONException e) {
					e.printStackTrace();
					logger.error("Exception appending Device Ext Params to JSON Object.");
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Sets "ip" after ext is attached, replacing the "" default.
				populateQsParams(device, YuMeJSONAppParamsCategory.YuMeJSONAppParamsCategoryDevice);
				requestJSONObject.put("device", device);
			} catch (JSONException e) {
				e.printStackTrace();
				logger.error("Exception appending Device Params to JSON Object.");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			//User params
			JSONObject user = null;
			try {
				user = new JSONObject();
				user.put("id", "NA");
				user.put("gender", "");
				user.put("buyeruid", "NA");
				user.put("yob", "");
				// Gender and yob are replaced from params before the ext object is built;
				// demography is filled separately by its own category.
				populateQsParams(user, YuMeJSONAppParamsCategory.YuMeJSONAppParamsCategoryUser);

				//User : Extensions										
				JSONObject userExt = new JSONObject();
				JSONObject demographyExt = new JSONObject();
				demographyExt.put("age", 0);
				appendStringArray(demographyExt, "keywords", "");
				appendStringArray(demographyExt, "interests", "");
				demographyExt.put("income", "");
				demographyExt.put("education", "");
				populateQsParams(demographyExt, YuMeJSONAppParamsCategory.YuMeJSONAppParamsCategoryUserDemography);
				userExt.put("demography", demographyExt);
				user.put("ext", userExt);
				requestJSONObject.put("user", user);
			} catch (JSONException e) {
				e.printStackTrace();
				logger.error("Exception appending User Params to JSON Object.");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			//Extension params
			JSONObject extension = null;
			// The player and survey blocks rethrow their errors, so a failure in either drops the
			// whole "ext" key, not just that sub-object.
			try {
				extension = new JSONObject();
				
				//Player params
				JSONObject playerExt = null;
				try {
					playerExt = new JSONObject();
					YuMeDeviceInfo deviceInfo = adContext.getDeviceData().getDeviceInfo();

					playerExt.put("version", "");
					JSONObject flashExt = new JSONObject();
					flashExt.put("flash_major_version", "");
					flashExt.put("flash_minor_version", "");
					flashExt.put("flash_major_revision", "");
					flashExt.put("flash_minor_revision", "");
					flashExt.put("flash_version", "");				
					playerExt.put("flash", flashExt);
					
					String playerStartPosInScreen = "";
					YuMeAdViewInfo viewInfo = adContext.getViewState().getViewInfo(); 
					if(viewInfo != null) {
						playerExt.put("width", viewInfo.width);
						playerExt.put("height", viewInfo.height);
						playerExt.put("max_width", viewInfo.width);
						playerExt.put("max_height", viewInfo.height);
						// The start position is "viewportWidth,viewportHeight", for example
						// "640,360"; without view info it is just ",".
						playerStartPosInScreen = Integer.toString(viewInfo.viewportWidth) + "," + Integer.toString(viewInfo.viewportHeight);
					}
					else {
						logger.warn("Setting empty ViewPort params for Player.");					
						playerExt.put("width", 0);
						playerExt.put("height", 0);
						playerExt.put("max_width", 0);
						playerExt.put("max_height", 0);
						playerStartPosInScreen = ",";
					}
					int[] screenSize = new int[2];
					adContext.appInfo.getScreenSize(screenSize);
					int playerWidth = screenSize[0];
					// Height subtracts the view's top offset when view info exists: a 1080x1920
					// screen with topOffset 60 gives 1860.
					int playerHeight = (viewInfo != null) ? (screenSize[1] - viewInfo.topOffset) : screenSize[1];

					// With the numbers above, ytp is "0,0,1080,1860,640,360,1080,1860"; without
					// view info on that screen it is "0,0,1080,1920,,,1080,1920".
					this.ytpValue = "0" + "," + "0" + "," + Integer.toString(playerWidth) + "," + Integer.toString(playerHeight) + "," + playerStartPosInScreen + "," + Integer.toString(playerWidth) + "," + Integer.toString(playerHeight);
					// Sent as "ypt": "click_to_play" or "auto_play" by play type, and "none" when
					// ad params are null or the play type is anything else.
					String revShare = "none";
					
					YuMeAdParams adParams = adContext.getAdParams();
					if(adParams != null) {
						if(adParams.playType == YuMePlayType.CLICK_TO_PLAY) {
							revShare = "click_to_play";
						}
						else if(adParams.playType == YuMePlayType.AUTO_PLAY) {
							revShare = "auto_play";
						}
					}
					
					// The streaming flags depend only on whether device info is present, not on
					// any capability check.
					if(deviceInfo != null) {
						playerExt.put("streaming_audio", true);					
						playerExt.put("streaming_video", true);
					}
					else {
						playerExt.put("streaming_audio", false);					
						playerExt.put("streaming_video", false);					
					}
					
					playerExt.put("has_video_encoder", false);
					playerExt.put("is_debug", false);
					playerExt.put("max_level_idc", "0");
					playerExt.put("volume", adContext.appInfo.getSystemVolume());
					playerExt.put("type", "");
					playerExt.put("color", "");
					playerExt.put("ovp_type_id", "");
					playerExt.put("ovp_type_name", "");
					playerExt.put("ovp_type_description", "");
					
				    playerExt.put("ytp", this.ytpValue);
				    playerExt.put("ypt", revShare);
					
					playerExt.put("window_active", true);						
					if(deviceInfo != null) {
						playerExt.put("window_depth", deviceInfo.screenDpi);
						playerExt.put("window_width", deviceInfo.screenWidth);
						playerExt.put("window_height", deviceInfo.screenHeight);
					}
					else {
						playerExt.put("window_depth", 0);
						playerExt.put("window_width", 0);
						playerExt.put("window_height", 0);
					}				
					playerExt.put("window_url", "");
					playerExt.put("window_referrer_url", "");
					playerExt.put("domain_url", "");
					playerExt.put("mouse_inside_frame", "0,0");				
					extension.put("player", playerExt);
				} catch (JSONException e) {
					logger.error("Exception appending Player Params to JSON Object.");
					throw e;
				} catch (Exception e) {
					throw e;
				}
				
				//YuMeSDK params
				JSONObject sdk = new JSONObject();
				sdk.put("playlist_version", "");
				sdk.put("protocol_version", "");
				sdk.put("version", SdkVersion.getVersion());
				appendStringArray(sdk, "exclude_placements", "");
				appendStringArray(sdk, "exclude_ads", "");
				sdk.put("version", SdkVersion.getVersion());
				sdk.put("sdk_url", "");
				// pre_fetch starts false and is switched to true only for prefetch requests.
				sdk.put("pre_fetch", false);
				appendStringArray(sdk, "ad_guids", "");
				if(isPrefetching) {
					sdk.put("pre_fetch", true);
				}
				
				// config is dereferenced directly; an exception here is caught below and drops
				// "ext".
				sdk.put("config_file_version", adContext.config.configFileVersion);
				sdk.put("is_embedded_in_acrobat", false);

				JSONObject surveyExt = null;
				try {
					//SDK : Extensions
					surveyExt = new JSONObject();
					surveyExt.put("enabled", "false");
					surveyExt.put("type", "");
					sdk.put("survey", surveyExt);
				} catch (JSONException e) {
					logger.error("Exception appending Survey Params to JSON Object.");
					throw e;
				} catch (Exception e) {
					throw e;
				}

				JSONObject clientDataExt = new JSONObject();
				clientDataExt.put("local", "");
				sdk.put("client_data", clientDataExt);
				appendStringArray(sdk, "mediation_sdks", "");
				// Appends any exclude_placements param values to the empty array created above.
				populateQsParams(sdk, YuMeJSONAppParamsCategory.YuMeJSONAppParamsCategoryYuMeSDKExtn);

				extension.put("sdk", sdk);
				requestJSONObject.put("ext", extension);
			} catch (JSONException e) {
				e.printStackTrace();
				logger.error("Exception appending Extension Params to JSON Object.");
			} catch(Exception e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			logger.error("Exception creating Request JSON Object.");
			// Callers receive null whenever parameter loading or the top-level put fails.
			requestJSONObject = null;
		} catch(Exception e) {
			e.printStackTrace();
			requestJSONObject = null;
		}
		return requestJSONObject;
	}
	
	/**
	 * Overwrites keys that the caller pre-filled with defaults, taking values from getParam for
	 * the given category; a null object is logged and ignored. Numeric fields use
	 * parse-with-fallback, because a missing key returns "", which fails to parse and selects the
	 * default.
	 */
	private void populateQsParams(JSONObject jsonObject, YuMeJSONAppParamsCategory category) throws JSONException {
		if(jsonObject == null) {
			logger.error("populateQsParamsInJsonObject(): Invalid input received.");
			return;
		}
		
		try {
			switch(category) {
				case YuMeJSONAppParamsCategoryContent:
					jsonObject.put("title", getParam("title"));
					break;
					
				case YuMeJSONAppParamsCategoryContentExtn:
					jsonObject.put("guid", getParam("guid"));
					try
					{
						jsonObject.put("ad_break", Integer.parseInt(getParam("ad_break")));
					} catch (NumberFormatException nfe) {
						jsonObject.put("ad_break", 0);
					}
					
					try
					{
						jsonObject.put("duration", Integer.parseInt(getParam("duration")));
					} catch (NumberFormatException nfe) {
						jsonObject.put("duration", 0);
					}
					
					appendStringArray(jsonObject, "tags", getParam("tags"));
					appendStringArray(jsonObject, "categories", getParam("categories"));
					break;					
					
				case YuMeJSONAppParamsCategoryDevice:
					String ipAddress = getParam("ip");
					if(ipAddress == "")
						ipAddress = getParam("client_ip");
					
					jsonObject.put("ip", (ipAddress ==  "" ) ? "127.0.0.1" : ipAddress);
					break;					
					
				case YuMeJSONAppParamsCategoryDeviceExtn:					
					String appScreen = getParam("app_screen");
					appScreen = (appScreen == "") ? "main" : appScreen;
					jsonObject.put("embedded_in", "app://" + adContext.appInfo.getAppName() + "/" + appScreen + "/" + adContext.appInfo.getAppVersion());
					break;					
					
				case YuMeJSONAppParamsCategoryDeviceGeo:
					float lat = 0;
					try
					{
						// A missing or non-numeric value leaves the coordinate at 0, which is
						// still written over the defaults below.
						lat = Float.parseFloat(getParam("lat"));
					} catch (NumberFormatException nfe) {}
					float lon = 0;
					try
					{
						lon = Float.parseFloat(getParam("lon"));
					} catch (NumberFormatException nfe) {}

                    // Both coordinates must be non-zero for type 3, so a missing or zero coordinate
                    // keeps the default type.
                    if(lat != 0 && lon != 0)
                        jsonObject.put("type", 3);

					jsonObject.put("lat", lat);
					jsonObject.put("lon", lon);
					String country = getParam("country");
					// Missing country becomes "USA"; city and zip are written as given, which may
					// be empty.
					jsonObject.put("country", (country == "") ? "USA" : country);
					jsonObject.put("city", getParam("city"));
					jsonObject.put("zip", getParam("zip"));
					break;					
					
				case YuMeJSONAppParamsCategoryDeviceGeoExtn:
					jsonObject.put("state", getParam("state"));
					break;					

				case YuMeJSONAppParamsCategoryUser:
					String gender = getParam("gender");
					// "male" and "female" map to "M" and "F" ignoring case, other non-empty values
					// pass through unchanged, and a missing gender becomes "0".
					if(gender.equalsIgnoreCase("male")) {
						gender = "M";
					}
					else if(gender.equalsIgnoreCase("female")) {
						gender = "F";
					}
					jsonObject.put("gender", (gender == "") ? "0" : gender);
					try
					{
						jsonObject.put("yob", Integer.parseInt(getParam("yob")));
					} catch (NumberFormatException nfe) {
						// A missing or non-numeric year of birth is sent as 1000.
						jsonObject.put("yob", 1000);
					}
					break;
					
				case YuMeJSONAppParamsCategoryUserDemography:
					try
					{
						// A missing or non-numeric age is sent as 0, and the other demography
						// fields are copied as text or arrays.
						jsonObject.put("age", Integer.parseInt(getParam("age")));
					} catch (NumberFormatException nfe) {
						jsonObject.put("age", 0);
					}
					jsonObject.put("income", getParam("income"));
					appendStringArray(jsonObject, "keywords", getParam("keywords"));
					appendStringArray(jsonObject, "interests", getParam("interests"));
					jsonObject.put("education", getParam("education"));
					break;					
				
				case YuMeJSONAppParamsCategoryAccelerometer:
					// All axes fall back to zero if any value is not a number
					try
					{
						jsonObject.put("xaxis", Integer.parseInt(getParam("xaxis")));
						jsonObject.put("yaxis", Integer.parseInt(getParam("yaxis")));
						jsonObject.put("zaxis", Integer.parseInt(getParam("zaxis")));
					}catch (NumberFormatException nfe) {
						jsonObject.put("xaxis", 0);
						jsonObject.put("yaxis", 0);
						jsonObject.put("zaxis", 0);
					}
					break;
				
				case YuMeJSONAppParamsCategoryYuMeSDKExtn:					
					appendStringArray(jsonObject, "exclude_placements", getParam("exclude_placements"));
					break;					
				
				default:
					break;
			}				
		} catch (JSONException e) {
			throw e;
		}
		catch (Exception e) {
			throw e;
		}		
	}
	
	/**
	 * Appends to any array already stored under the key (optJSONArray gives null when the key is
	 * absent or not an array) and then stores the array back. The value is split on commas and
	 * empty pieces are skipped, so "a,,b" appends "a" and "b"; a null or empty value still stores
	 * an array, which may be empty.
	 */
	private void appendStringArray(JSONObject jsonObject, String key, String value) throws JSONException {		
		JSONArray array = null;
		try
		{
			array = jsonObject.optJSONArray(key);
			if(array == null) array = new JSONArray();
			if(array != null) {
				if(value != null && value != "") {
					String[] arrValue = value.split(",");
					if(arrValue != null) {
						for(int i=0; i<arrValue.length; i++) {
							if(!arrValue[i].equals("")) {
								array.put(arrValue[i]);
							}
						}
					}
				}
				jsonObject.put(key, array);
			}
		} catch (JSONException e) {
			logger.error("Exception appending " + key + " JSON Array.");
			throw e;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Same reuse-or-create behavior for int values; a null array just stores the existing or empty
	 * array, and {1, 2} appends 1 then 2.
	 */
	private void appendIntArray(JSONObject jsonObject, String key, int[] value) throws JSONException {		
		JSONArray array = null;
		try
		{
			array = jsonObject.optJSONArray(key);
			if(array == null) array = new JSONArray();
			if(array != null) {
				if(value != null) {
					for(int i=0; i<value.length; i++) {                    				
						array.put(value[i]);
					}
				}
				jsonObject.put(key, array);
			}
		} catch (JSONException e) {
			logger.error("Exception appending " + key + " JSON Array.");
			throw e;
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Builds imp.video from the ad params and view info; getAdParams() is dereferenced without a
	 * check, and any exception is logged here, so the caller never sees it and the "video" key is
	 * simply absent.
	 */
	private void appendVideoParams(JSONObject jsonObject, YuMeAdBlockType adBlockType) {
		try
		{
			JSONObject videoExt = new JSONObject();
			int[] value = {1, 2};
			
			YuMeAdParams adParams = adContext.getAdParams();
			
			//Append Video mime types
			JSONArray array = new JSONArray();
			// Mime types keep the list order of the supported formats, and a null list gives an
			// empty "mimes" array.
			if(adParams.supportedVideoFormats != null) {
				for(int i=0; i< adParams.supportedVideoFormats.size(); i++) {
					array.put(adParams.supportedVideoFormats.get(i).mimeType);
				}
			}
			videoExt.put("mimes", array);

			videoExt.put("linearity", 1);
			videoExt.put("minduration", 0);
			videoExt.put("maxduration", 0);
			appendStringArray(videoExt, "protocols", "");
			
			//Append View Params
			YuMeAdViewInfo viewInfo = adContext.getViewState().getViewInfo();
			if(viewInfo != null) {
				videoExt.put("w", viewInfo.width);
				videoExt.put("h", viewInfo.height);
			} else {
				videoExt.put("w", 0);
				videoExt.put("h", 0);	
			}
			// Mid-rolls and post-rolls get negative start delays
			int startdelay = 0;
			// Block types other than the two listed keep a start delay of 0.
			switch(adBlockType) {
				case MIDROLL:
					startdelay = -1;
					break;
				case POSTROLL:
					startdelay = -2;
					break;
				default:
					break;
			}
			videoExt.put("startdelay", startdelay);

		    appendStringArray(videoExt, "playbackmethod", "");

			// Delivery always becomes [1, 2], since the array starts empty on this new object.
			appendIntArray(videoExt, "delivery", value);

			appendStringArray(videoExt, "api", "");
			appendStringArray(videoExt, "companionad", "");
			appendStringArray(videoExt, "companiontype", "");
			jsonObject.put("video", videoExt);
		} catch (JSONException e) {
			e.printStackTrace();
			logger.error("Exception appending Video Params to JSON Object.");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
