/*
 * Reads app and device facts straight from the Android context on each call, with no caching, and
 * takes the SDK's user agent from YuMeBSP. The hashed ad ids are hex digests of the Android id, so
 * they change whenever that id changes. Several lookups that can fail return an empty string or 0
 * instead of throwing.
 */
package com.calrefen.android.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import java.security.MessageDigest;

/**
 * The app's and the device's facts that the ad request carries. The ad id is the device's Android
 * id, which the user can reset; no limit on ad tracking comes with it.
 */
class AppInfo
{
    private final Context context;
    private final YuMeBSP bsp;

    AppInfo(Context context, YuMeBSP bsp)
    {
        this.context = context;
        this.bsp = bsp;
    }

    String getAppName()
    {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    String getAppVersion()
    {
        try
        {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // The app's own package was not found, so the version is empty.
            return "";
        }
    }

    String getDoNotTrack()
    {
        // A constant, whatever the device's settings.
        return "false";
    }

    String getUserAgent()
    {
        return WebSettings.getDefaultUserAgent(context);
    }

    String getYumeUserAgent()
    {
        return bsp.getUserAgent();
    }

    String getIfa()
    {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null becomes an empty string, so callers and digest never see null.
        return id != null ? id : "";
    }

    String getIfaSha1()
    {
        return digest("SHA-1");
    }

    String getIfaMd5()
    {
        return digest("MD5");
    }

    String getAdTrackingType()
    {
        return "android_id";
    }

    /** Battery charge in percent, 0 when unknown. */
    int getBatteryStatus()
    {
        // A null receiver registers nothing and returns the last sticky ACTION_BATTERY_CHANGED
        // intent, so the level is read without listening for changes.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null)
        {
            return 0;
        }
        // Scales the level to percent with integer division: level 45 at scale 50 gives 45*100/50
        // = 90. When the scale extra is missing, 100 is used, so the level is taken as a percent.
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    int getSystemVolume()
    {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The music stream's volume index, counted in that stream's own steps rather than in
        // percent; 0 when there is no AudioManager.
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    long getRamSize()
    {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        // Total RAM in bytes.
        return memory.totalMem;
    }

    /** Screen width and height in pixels, into size[0] and size[1]. */
    void getScreenSize(int[] size)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The caller supplies an array of length 2 or more.
        size[0] = metrics.widthPixels;
        size[1] = metrics.heightPixels;
    }

    private String digest(String algorithm)
    {
        try
        {
            StringBuilder hex = new StringBuilder();
            // Hashes the UTF-8 bytes of the Android id and writes each byte as two lower-case hex
            // digits, so SHA-1 gives 40 characters and MD5 gives 32.
            for (byte b : MessageDigest.getInstance(algorithm).digest(getIfa().getBytes("UTF-8")))
            {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        }
        catch (Exception e)
        {
            // Any failure, such as an unknown algorithm, yields an empty string.
            return "";
        }
    }
}
