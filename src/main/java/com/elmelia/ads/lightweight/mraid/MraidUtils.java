/*
 * Static helpers for the MRAID view. They measure how much of a view is visible, map MRAID option
 * strings to indices, read JSON fields with fallbacks, find a scrolling ancestor, and build
 * calendar intents. They also report feature support and errors to the ad by injecting JavaScript.
 * setSupportedServices stores the TelephonyManager in a static field, and the phone check reads
 * that field, so it relies on that call having run first.
 */
package com.elmelia.ads.lightweight.mraid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.CalendarContract.Events;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.ScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MraidUtils {
	private static TelephonyManager telephonyManager;
	private static final String TAG = MraidUtils.class.getSimpleName();
    /**
     * Feature names a host may pass to setSupportedServices; only calendar, inlineVideo and
     * storePicture are looked up in the list, while sms and phone come from permissions and
     * telephony.
     */
    private static final String[] SUPPORTED_FEATURES = new String[] {
        "sms",
        "tel",
        "calendar",
        "inlineVideo",
        "storePicture"
    };

    /**
     * Arrays.asList gives a fixed-size list backed by the array, so it cannot be added to or
     * removed from.
     */
    public static final List SUPPORTED_FEATURE_LIST = Arrays.asList(SUPPORTED_FEATURES);
    
    /**
     * Returns the visible share of the view's area as a whole percentage, truncated, or 0 when
     * getLocalVisibleRect reports the view as fully hidden.
     */
    public static int getVisibleAreaPercent(View view, View scrollParent) {
        Rect scrollViewHitRect = new Rect();
        if (scrollParent != null) {
            scrollParent.getHitRect(scrollViewHitRect);
        }

        double areaVisible = 0;
        int visibleAreaPercent = 0;

        // getLocalVisibleRect fills the rect with the visible part in the view's own coordinates,
        // replacing what getHitRect wrote.
        if (view.getLocalVisibleRect(scrollViewHitRect)) {
            double areaTotal = view.getHeight() * view.getWidth();
            int heightVisible = scrollViewHitRect.height();
            int widthVisible = scrollViewHitRect.width();

            areaVisible = heightVisible * widthVisible;

            // For example, a 300x250 view with a 300x125 visible part gives 37500 / 75000 * 100 =
            // 50.
            visibleAreaPercent = (int) ((areaVisible / areaTotal) * 100);
        }

        return visibleAreaPercent;
    }
    
	/**
	 * Maps portrait to 0, landscape to 1 and none to 2; any other value, including null, also
	 * gives 2.
	 */
	public static int getOrientationIndex(String forceOrientation) {
		List<String> orientationList = Arrays.asList(new String[] { "portrait",
				"landscape", "none" });
		int orientationIndex = orientationList.indexOf(forceOrientation);
		if (orientationIndex == -1)
			orientationIndex = 2;
		return orientationIndex;
	}

	/**
	 * Returns 0 when the key is missing or its value can't be read as an int, so callers can't
	 * tell a real 0 from an absent field.
	 */
	public static int getIntOrDefault(JSONObject jsonObject, String name) {
		int value = 0;
		try {
			value = jsonObject.getInt(name);
		} catch (JSONException e) {
	
		}
		return value;
	}
	
	/**
	 * Returns the nearest ScrollView or ListView ancestor of the view, or null if there is none.
	 */
	public static View findScrollParent(View webView) {
        View scrollParent = null;
        ViewParent parentView = webView.getParent();
        // Climbs through parents until one is a ScrollView or ListView; reaching the root leaves
        // parentView null and the result null.
        while ((parentView != null) && !(parentView instanceof ScrollView) && !(parentView instanceof ListView)) {
            parentView = parentView.getParent();
        }
        if (parentView != null) {
            scrollParent = (View) parentView;
        }

        return scrollParent;
    }

	/**
	 * Opens the calendar's event editor from MRAID JSON. The optional description, summary and
	 * location fall back to empty strings, and description becomes the event title while summary
	 * becomes its body. start and end are required: a missing key throws JSONException to the
	 * caller.
	 */
	@SuppressLint("InlinedApi")
	public static void addCalendarEvent(final Context context, String messageBody) throws JSONException {
			
			JSONObject jsonObject = new JSONObject(messageBody);

			final Intent calendarEvent = new Intent(Intent.ACTION_EDIT);
			calendarEvent.setType("vnd.android.cursor.item/event");

			calendarEvent.putExtra(Events.TITLE, jsonObject.optString("description"));
			calendarEvent.putExtra(Events.DESCRIPTION,
					jsonObject.optString("summary"));
			calendarEvent.putExtra(Events.EVENT_LOCATION,
					jsonObject.optString("location"));

			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mmZZZZZ");
			Date dateStart = new Date();
			Date dateEnd = new Date();

			String startDetails = jsonObject.getString("start");
			String endDetails = jsonObject.getString("end");
			try {
				// If a bound fails to parse, the error is logged and that bound, along with any
				// after it, keeps the current time.
				dateStart = simpleDateFormat.parse(startDetails);
				dateEnd = simpleDateFormat.parse(endDetails);
			} catch (ParseException e) {
				Log.e(TAG, e.getMessage());
			}

			// Each bound is broken into fields in the device's default time zone and rebuilt from
			// them, which drops the seconds. The month is lowered by one because GregorianCalendar
			// counts from 0, so "07" becomes 6.
			int year = Integer.parseInt((String) DateFormat.format("yyyy",
					dateStart));
			int month = Integer.parseInt((String) DateFormat.format("MM",
					dateStart));
			int day = Integer.parseInt((String) DateFormat.format("dd",
					dateStart));
			int hours = Integer.parseInt((String) DateFormat.format("HH",
					dateStart));
			int minutes = Integer.parseInt((String) DateFormat.format("mm",
					dateStart));

			GregorianCalendar cal = new GregorianCalendar(year, (month - 1),
					day, hours, minutes);
			// beginTime and endTime are the extra keys the calendar editor reads for the event's
			// start and end in milliseconds.
			calendarEvent.putExtra("beginTime", cal.getTimeInMillis());

			year = Integer.parseInt((String) DateFormat.format("yyyy", dateEnd));
			month = Integer.parseInt((String) DateFormat.format("MM", dateEnd));
			day = Integer.parseInt((String) DateFormat.format("dd", dateEnd));
			hours = Integer.parseInt((String) DateFormat.format("HH", dateEnd));
			minutes = Integer
					.parseInt((String) DateFormat.format("mm", dateEnd));

			cal = new GregorianCalendar(year, (month - 1), day, hours, minutes);
			calendarEvent.putExtra("endTime", cal.getTimeInMillis());
			calendarEvent.putExtra(Events.ACCESS_LEVEL, Events.ACCESS_PRIVATE);
			calendarEvent.putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY);
			context.startActivity(calendarEvent);
	}

	public static Boolean isSupportedUrl(String url) {
		// Prefix test only, so a URL starting with "http" also covers "https", while "javascript:"
		// or "tel:" give false.
		return (url.startsWith("file") || url.startsWith("http")
				|| url.startsWith("https") || url.startsWith("ftp"));
		
	}

	/**
	 * Returns an empty string when the key is missing or unreadable.
	 */
	public static String getStringOrDefault(JSONObject jsonObject, String name) {
		String value = "";
		try {
			value = jsonObject.getString(name);
		} catch (JSONException e) {
		}
		return value;
	}
	
	public static void triggerErrorEvent(MraidView view, String message, String action) {
		// JSONObject.quote escapes both strings into valid JavaScript literals, so quotes or
		// newlines in an exception message cannot break the injected script.
		view.loadJavascript("mraid.triggerErrorEvent(" + JSONObject.quote(message) + ", " + JSONObject.quote(action) + ");");
	}
    
	public static void setSupportedServices(List features, Context context,
			MraidView view) {
		// Must be assigned before the checks below, because isPhoneSupported reads this static
		// field and not a parameter.
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		Log.d(TAG, "setSupportedServices");
		view.injectJavascript("mraid.setSupports(mraid.FEATURES.CALENDAR,"
				+ isCalendarSupported(features, context) + ");");
		view.injectJavascript("mraid.setSupports(mraid.FEATURES.INLINE_VIDEO, "
				+ isInlineVideoSupported(features) + ");");
		view.injectJavascript("mraid.setSupports(mraid.FEATURES.SMS, "
				+ isSmsSupported(context, telephonyManager) + ");");
		view.injectJavascript("mraid.setSupports(mraid.FEATURES.STORE_PICTURE, "
				+ isStorePictureSupported(features) + ");");
		view.injectJavascript("mraid.setSupports(mraid.FEATURES.PHONE, "
				+ isPhoneSupported(context) + ");");
	}
	
	/**
	 * All three must hold; because of short-circuiting, the line number is only read after
	 * READ_PHONE_STATE is confirmed as granted.
	 */
	private static boolean isPhoneSupported(Context context) {
		return (hasPermission(Manifest.permission.READ_PHONE_STATE, context)
				&& (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) && telephonyManager
				.getLine1Number() != null);
	
	}

	private static boolean isSmsSupported(Context context,
			TelephonyManager telephonyManager2) {
		// SMS needs both READ_PHONE_STATE and SEND_SMS, a real phone type and a known line number.
		boolean hasHardware = hasPermission(Manifest.permission.READ_PHONE_STATE,
				context) && hasPermission(Manifest.permission.SEND_SMS, context)
				&& (telephonyManager2.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE)
				&& telephonyManager2.getLine1Number() != null;
		Log.d(TAG, "isSmsSupported " + hasHardware);
		return hasHardware;

	}

	/**
	 * Asks the package manager about this app's own package, returning true only for
	 * PERMISSION_GRANTED.
	 */
	public static boolean hasPermission(String permission, Context context) {
		int res = context.getPackageManager().checkPermission(permission,
				context.getPackageName());
		return (res == PackageManager.PERMISSION_GRANTED);
	}

	private static boolean isStorePictureSupported(List features) {
		boolean contains = features.contains("storePicture");
		Log.d(TAG, "isStorePictureSupported " + contains);
		return contains;
	}

	private static boolean isInlineVideoSupported(List features) {
		boolean contains = features.contains("inlineVideo");
		Log.d(TAG, "isInlineVideoSupported " + contains);
		return contains;
	}

	/**
	 * Needs "calendar" in the feature list, API level 14 or higher, and WRITE_CALENDAR granted to
	 * this process or its caller.
	 */
	private static boolean isCalendarSupported(List features, Context context) {
		boolean status =  features.contains("calendar")
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED);
		Log.d(TAG, "isCalendarSupported " + status);
		return status;
	}
	
	/**
	 * Maps the seven MRAID resize positions to 0 through 6 in the listed order; an unknown or null
	 * position gives 2, which is "top-right".
	 */
	public static int getPositionIndex(String position) {
		List<String> resizePositionList = Arrays.asList(new String[] {
				"top-left", "top-center", "top-right", "center",
				"bottom-left", "bottom-center", "bottom-right" });
		int resizePositionIndex = resizePositionList.indexOf(position);
		if (resizePositionIndex == -1)
			resizePositionIndex = 2;
		return resizePositionIndex;
	}
}
