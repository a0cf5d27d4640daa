package com.elmelia.ads.lightweight.mraid;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;

import com.elmelia.ads.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ViewUtils {
	
	/**
	 * Converts a number of density-independent pixels (dp) into a number of
	 * actual pixels on the device. Useful for displaying views and bitmaps
	 * consistently across devices.
	 * 
	 * @param dp the number of density-independent pixels
	 * @param context the context to read the device display metrics from
	 * @return the number of actual pixels represented by the specified number of
	 *         density-independent pixels
	 */
	public static int dpToPx(float dp, Context context) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	
	public static Drawable decodeBase64Drawable(Context context, String b64) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Integer targetDensity = metrics.densityDpi;
		byte[] decodedData = Base64.decode(b64, Base64.DEFAULT);
		ByteArrayInputStream inputStream = new ByteArrayInputStream(decodedData);
		BitmapDrawable out = new BitmapDrawable(inputStream);
		out.setTargetDensity(targetDensity);
		return out;
	}
	
	public static void enableHardwareAcceleration(Context context, WebView webView) {
		int sdkInt = Build.VERSION.SDK_INT;
		Activity activity = (Activity) context;
		if (sdkInt >= Build.VERSION_CODES.HONEYCOMB) {
			webView.post(new WindowFlagRunnable(activity));
		}
	}
	
	public static byte[] readMraidJs(Activity activity) {
		InputStream inputStream;
		ByteArrayOutputStream outputStream = null;
		try {
			inputStream = activity.getResources().openRawResource(
					R.raw.mraid);
			outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[inputStream.available()];
			int n = -1;
			while ((n = inputStream.read(buffer, 0, buffer.length)) != -1) {
				outputStream.write(buffer, 0, n);
			}
			inputStream.close();
		} catch (IOException e) {
			Log.e("UiUtils", e.getMessage());
		}
		return outputStream.toByteArray();
	}
}
