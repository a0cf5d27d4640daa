/*
 * Builds and fills URL templates whose placeholders have the form [vdo_name]. A macro map links a
 * regex-escaped placeholder to its value, and replaceVariables applies every entry with
 * String.replaceAll. replaceMacros fills the common timestamp and device-id macros, then signs the
 * result with an MD5 of part of its query. buildTrackingUrl appends a fixed set of placeholders to
 * a base URL and fills them from default, device and targeting values. The device-id macros depend
 * on whether Constants.customDeviceId is set.
 */
package com.elmelia.ads.mediaplayer;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.elmelia.ads.lightweight.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class MacroReplacer {

    private static String tag = MacroReplacer.class.getSimpleName();

    // Replaces [vdo_sign] with the MD5 of the query part between '?' and "&t=", or with "" if there is none
    private static String applySignature(final String str) {
        
        String signature = "";
        String substr = "test string to check logging";
        			
		// With no '?', indexOf returns -1, so tokenIndex is 0 and the signed span starts at the
		// beginning of the string. tokenIndex is therefore never negative.
		int tokenIndex = str.indexOf('?') + 1;
		int timeTokenIndex = str.indexOf("&t=");
				
		if (tokenIndex >= 0
				&& tokenIndex < str.length()
				&& timeTokenIndex > tokenIndex
				&& timeTokenIndex < str.length()) {
			
			// Example: for "a?x=1&y=2&t=5" the span is "x=1&y=2", and a fixed text is appended to
			// it before hashing.
			substr = str.substring(tokenIndex, timeTokenIndex);
			substr = substr + "test string to check logging";
			  			
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				// getBytes encodes with the platform default charset.
				byte[] thedigest = md.digest(substr.getBytes());
				signature = toHex(thedigest);
				SdkUtils.logDebug(tag, "md5:" + signature + ". str:" + str);
			} catch (Exception e) {
				Log.e(tag, "Exception while creating digest");
			}			
		}
		
        SdkUtils.logDebug(tag, str + " converted to " + str.replaceFirst("\\[vdo_sign\\]", signature));
        // Only the first [vdo_sign] is replaced, and a string without it comes back unchanged.
        return str.replaceFirst("\\[vdo_sign\\]", signature);
    }

    static String replaceMacros(final String str, final Context context) {
        // Null input gives null. Variables are replaced before signing, so the hash covers the
        // query with its macros already filled in.
        return str != null ? applySignature(replaceVariables(str, commonMacros(context))) : null;
    }
    

    public static String buildTrackingUrl(final String baseUrl, final String akKey, final Context context, 
    		final String jsonTargetParams, final AdTargeting adTargeting) {
        // Placeholders that have no entry in the macro map stay in the URL as literal text. For
        // example, the targeting placeholders stay when adTargeting is null.
        String trackingUrl = baseUrl + "&requester=[vdo_requester]&dif=[vdo_dif]&ua=[vdo_ua]&cb=[vdo_cb]&type=[vdo_type]&appDomain=[vdo_appDomain]&appBundle=[vdo_appBundle]&appName=[vdo_appName]&appStoreUrl=[vdo_appStoreUrl]";
        trackingUrl = trackingUrl + "&category=[vdo_Category]&dnt=[vdo_dnt]&pos=[vdo_pos]&linearity=[vdo_linearity]&publisherdomain=[vdo_publisherdomain]&devicemodel=[vdo_devicemodel]&deviceos=[vdo_deviceos]&deviceosv=[vdo_deviceosv]";

        Map macros = defaultMacros(akKey, context, jsonTargetParams);
        // addRequestMacros adds to the same map and returns it.
        macros = addRequestMacros(context, macros, adTargeting);
        return replaceVariables(trackingUrl, macros);
    }

    private static String replaceVariables(final String str, final Map variables) {
        // Keys are regexes with escaped brackets. Values are replacement strings, so a '$' or '\'
        // in a value is read as a group reference or an escape, not as literal text.
        Iterator iter = variables.keySet().iterator();
        String returnVal = str;
        while (iter.hasNext()) {
            final String k = (String) iter.next();
            SdkUtils.logDebug(tag, "Replacing Variables " + k + " to " + (String) variables.get(k));
            returnVal = returnVal.replaceAll(k, (String) variables.get(k));
        }
        SdkUtils.logDebug("Elmelia Replacing", str + " converted to " + returnVal);
        return returnVal;
    }

	/**
	 * Will convert byte[] to Hex
	 * 
	 * @param buf
	 * @return String
	 * */
	private static String toHex(byte[] buf) {
		StringBuffer strBuffer = new StringBuffer();

		for (int i = 0; i < buf.length; i++) {
			// Masking with 0xff turns the signed byte into 0..255, and a single hex digit gets a
			// leading zero. So byte -1 gives "ff", byte 10 gives "0a", and each byte yields
			// exactly two characters.
			int x = buf[i] & 0x0ff;
			if (x < 16) {
				strBuffer.append("0");
			}
			strBuffer.append(Integer.toHexString(x));
		}
		return strBuffer.toString();
	}	
		
    private static Map commonMacros(Context context) {
        Map macros = new HashMap();
        macros.put("\\[vdo_du\\]", "na");
        macros.put("\\[vdo_ci\\]", "na");
        macros.put("\\[vdo_ai\\]", "na");
        // Seconds since the epoch, by integer division. For example, 12345 ms gives "12".
        macros.put("\\[vdo_ts\\]", Long.valueOf(System.currentTimeMillis() / 1000L).toString());
        return addDeviceIds(context, macros);
    }

    private static Map addDeviceIds(final Context context, final Map macros) {
        // A non-empty custom id takes the place of the Android ID and sets dnt to "1". Otherwise
        // the Android ID is used and dnt is "0".
        if (Constants.customDeviceId != null && !Constants.customDeviceId.isEmpty()) {
            macros.put("\\[vdo_di\\]", Constants.customDeviceId);
            macros.put("\\[vdo_dnt\\]", "1");
        } else {
            macros.put("\\[vdo_di\\]", SdkUtils.getAndroidId(context));
            macros.put("\\[vdo_dnt\\]", "0");
        }
        return macros;
    }


    private static Map defaultMacros(final String akKey, final Context context, final String jsonTargetParams) {
        Map macros = new HashMap();
        macros.put("\\[vdo_caller\\]", "mpsdk");
        macros.put("\\[vdo_adFormat\\]", "preroll");
        macros.put("\\[vdo_ak\\]", akKey);
        macros.put("\\[vdo_container\\]", "androidWebNot");
        // addDeviceIds below overwrites this entry when a custom id is set.
        macros.put("\\[vdo_di\\]", SdkUtils.getAndroidId(context));

        macros.put("\\[vdo_fullscreen\\]", "0");
        macros.put("\\[vdo_showClose\\]", "1");
        macros.put("\\[vdo_version\\]", "2.0");
        macros.put("\\[vdo_sleepAfter\\]", "0");
        macros.put("\\[vdo_output\\]", "sdkvast");
        
        try {
        	// jsonTargetParams must not be null, since equals is called on it and only
        	// UnsupportedEncodingException is caught. "{}" counts as no parameters and yields an
        	// empty value.
        	if (!jsonTargetParams.equals("{}")){
        		macros.put("\\[vdo_target_params\\]", URLEncoder.encode(jsonTargetParams, "UTF-8"));
        	} else {
        		macros.put("\\[vdo_target_params\\]", URLEncoder.encode("", "UTF-8"));
        	}
        } catch(UnsupportedEncodingException uee) {}

        return addDeviceIds(context, macros);
    }


    private static String encode(String input) {
        // Null input and an encoding failure both yield "na".
        if (input == null) {
            return "na";
        }

        try {
            return URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException ignore) {
            Log.e(tag, ignore.getMessage());
        }

        return "na";
    }

    private static Map addRequestMacros(Context context, final Map macros, AdTargeting adTargeting) {
    	try {
    		// Each targeting getter fills the placeholder paired with it here, URL-encoded, with
    		// "na" for a null value. Without adTargeting, none of these placeholders are set.
    		if (adTargeting != null){
    			macros.put("\\[vdo_requester\\]", encode(adTargeting.getRegion()));
            	macros.put("\\[vdo_appDomain\\]", encode(adTargeting.getCity()));
            	macros.put("\\[vdo_appBundle\\]", encode(adTargeting.getState()));
            	macros.put("\\[vdo_appName\\]", encode(adTargeting.getCountry()));
            	macros.put("\\[vdo_appStoreUrl\\]", encode(adTargeting.getProvince()));
            	macros.put("\\[vdo_Category\\]", encode(adTargeting.getDistrict()));
            	macros.put("\\[vdo_publisherdomain\\]", encode(adTargeting.getNeighborhood()));
            	if (adTargeting.getPlacement() != null) {   	        	 
            		// The placement is inserted through toString without URL encoding. A missing
            		// placement gives "0".
            		macros.put("\\[vdo_pos\\]", adTargeting.getPlacement().toString());
            	} 
            	else {
            		macros.put("\\[vdo_pos\\]", "0"); 
            	}
            	macros.put("\\[vdo_ua\\]", encode(adTargeting.getAdCategory()));
    		}
    		macros.put("\\[vdo_dif\\]", "dpid");
        	// Seconds since the epoch, computed the same way as vdo_ts.
        	macros.put("\\[vdo_cb\\]", Long.valueOf(System.currentTimeMillis() / 1000L).toString());
    		macros.put("\\[vdo_type\\]", "app");
        	macros.put("\\[vdo_linearity\\]", "1");
        	macros.put("\\[vdo_deviceos\\]", "android");
        	try {
        		macros.put("\\[vdo_devicemodel\\]", URLEncoder.encode(Build.MODEL, "UTF-8"));
        		macros.put("\\[vdo_deviceosv\\]", URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8"));
        	} 
        	catch(UnsupportedEncodingException uee) {
        		Log.e(tag, uee.getMessage());
        	}
        	
		} 
    	catch(Exception e) {
			Log.e(tag, e.getMessage());
		}
    	return macros;
    }
}
