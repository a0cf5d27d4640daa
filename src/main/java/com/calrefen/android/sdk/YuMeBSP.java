/*
 * Wraps an Android Context to answer the SDK's platform questions: where the JS SDK's files live,
 * whether calling or the calendar works, and what device and network the ad request describes.
 * Nothing is cached, so each call queries the system anew. getDeviceInfo and getConnectionInfo
 * build fresh value objects from the same lookups as the single getters. Failures the SDK must see
 * come out as YuMeBSPException, and several missing facts fall back to UNKNOWN, an empty string or
 * 0.
 */
package com.calrefen.android.sdk;

import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * The platform (BSP) services the SDK needs from the device: storage for the JS SDK's files,
 * device and connection facts, calling and the calendar.
 */
class YuMeBSP
{
    private final Context context;

    YuMeBSP(Context context)
    {
        this.context = context;
    }

    String getJsSdkResourceDir()
    {
        // A fixed folder, yume_jssdk, under the app's private files dir; this method does not
        // create it.
        return new File(context.getFilesDir(), "yume_jssdk").getAbsolutePath();
    }

    void clearJsSdkResources() throws YuMeBSPException
    {
        // listFiles returns null when the folder does not exist, which counts as nothing to clear.
        File[] files = new File(getJsSdkResourceDir()).listFiles();
        if (files != null)
        {
            for (File file : files)
            {
                // Stops at the first file that cannot be deleted and leaves the rest; delete also
                // fails on a subfolder that is not empty.
                if (!file.delete())
                {
                    throw new YuMeBSPException("Cannot delete " + file);
                }
            }
        }
    }

    boolean isCalendarSupported() throws YuMeBSPException
    {
        // Asks whether any activity takes an edit intent for the calendar event MIME type;
        // MATCH_DEFAULT_ONLY keeps only the activities that an implicit intent can start.
        Intent intent = new Intent(Intent.ACTION_EDIT).setType("vnd.android.cursor.item/event");
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    boolean isCallSupported() throws YuMeBSPException
    {
        // True when the device declares telephony; this does not check that a dialler is
        // installed.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    void dial(String telUri) throws YuMeBSPException
    {
        try
        {
            // ACTION_DIAL opens the dialler with the number filled in and places no call;
            // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start it.
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(telUri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        catch (ActivityNotFoundException e)
        {
            throw new YuMeBSPException("No dialler for " + telUri);
        }
    }

    YuMeDeviceType getDeviceType()
    {
        UiModeManager uiMode = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // TV mode is checked first, so a TV with a wide screen is reported as TELEVISION, not
        // TABLET.
        if (uiMode != null && uiMode.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
        {
            return YuMeDeviceType.TELEVISION;
        }
        // A smallest width of 600dp or more counts as a tablet: a device 600dp wide is TABLET and
        // one 599dp wide is PHONE.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? YuMeDeviceType.TABLET : YuMeDeviceType.PHONE;
    }

    YuMeConnectionType getActiveConnectionType()
    {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        // No manager, no active network, or a network that is not yet connected each give UNKNOWN.
        if (info == null || !info.isConnected())
        {
            return YuMeConnectionType.UNKNOWN;
        }
        switch (info.getType())
        {
            case ConnectivityManager.TYPE_ETHERNET:
                return YuMeConnectionType.ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return YuMeConnectionType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                // Mobile data is not split by generation.
                return YuMeConnectionType.CELL_UNKNOWN;
            default:
                return YuMeConnectionType.UNKNOWN;
        }
    }

    /** The SDK's own user agent, which the page sends with its requests. */
    String getUserAgent()
    {
        // With getVersion() returning "1.0.0", this yields "YuMeAdWidget/1.0.0 (Android)".
        return "YuMeAdWidget/" + SdkVersion.getVersion() + " (Android)";
    }

    // getDeviceData(): the device, storage and connection facts of the ad request

    YuMeDeviceInfo getDeviceInfo()
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        YuMeDeviceInfo info = new YuMeDeviceInfo();
        info.make = Build.MANUFACTURER;
        info.model = Build.MODEL;
        info.os = "Android";
        info.osv = Build.VERSION.RELEASE;
        info.hardwareVersion = Build.HARDWARE;
        // Empty when there is no telephony service.
        info.serviceProvider = telephony == null ? "" : telephony.getNetworkOperatorName();
        // May be null, unlike AppInfo.getIfa, which turns null into an empty string.
        info.uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        info.screenDpi = metrics.densityDpi;
        info.screenWidth = metrics.widthPixels;
        info.screenHeight = metrics.heightPixels;
        info.deviceType = getDeviceType();
        return info;
    }

    StorageInfo getStorageInfo()
    {
        StorageInfo info = new StorageInfo();
        // Usable bytes in the files dir divided by 1,048,576, e.g. 524,288,000 bytes gives 500.0
        // MB; float division keeps the fraction.
        info.storageQuota = context.getFilesDir().getUsableSpace() / (1024f * 1024f);
        return info;
    }

    ConnectionInfo getConnectionInfo()
    {
        ConnectionInfo info = new ConnectionInfo();
        info.type = getActiveConnectionType();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork needs API 23, so on older devices the bandwidth stays at 0.
        if (Build.VERSION.SDK_INT >= 23 && connectivity != null)
        {
            NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
            if (capabilities != null)
            {
                // The system's estimate of downstream speed in kbps, not a measurement.
                info.bandwidth = capabilities.getLinkDownstreamBandwidthKbps();
            }
        }
        return info;
    }
}
