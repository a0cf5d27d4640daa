/*
 * Static helpers for the preroll SDK: startup checks and preference storage, debug logging, MD5
 * hashing, device identifiers, and copying network media into a temp file. initSdk checks
 * permissions and activity configuration and stores the API key and process info in the default
 * SharedPreferences. It sets the shared initialized flag only when both required permissions are
 * granted. buildTrackingParams combines targeting data with MD5 hashes of the device email and
 * phone number. getDataSource turns a network URL into a local file path and leaves other paths as
 * they are.
 */
package com.elmelia.ads.mediaplayer;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;
import android.webkit.URLUtil;

import com.elmelia.ads.mp.bridge.MVDOBrowserActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Internal sdk utility methods.
 */
public final class SdkUtils {
	
	protected static String getAndroidId(Context context) {
		String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return android_id;
	}
	
	private static String TAG = SdkUtils.class.getSimpleName();
    /**
     * Process-wide; set by initSdk only once ACCESS_NETWORK_STATE and INTERNET are both granted.
     */
    public static boolean initialized = false;
    private static boolean loggingEnabled = true;

    /**
     * Starts from the targeting's own parameter string and appends emailhash= and telhash=
     * entries, each ending in |, only when a value is found; a lookup failure drops just that
     * entry. geoType always comes last with no trailing |: 1 with a location, 3 with only geo,
     * otherwise 2. For example, "x|" with nothing else found becomes "x|geoType=2". Null targeting
     * returns an empty string.
     */
    public static String buildTrackingParams(AdTargeting targeting, Context context) {
        String params = "";
        if(targeting != null) {
            params = targeting.buildTargetParams();
            try {
                if ((getDeviceEmail(context) != null) && !getDeviceEmail(context).equals("")) {
                	params += "emailhash=" + SdkUtils.md5(SdkUtils.getDeviceEmail(context)) + "|";
                }
            } catch (Exception e) {
            }
            try {
                if ((getPhoneNumber(context) != null) && !getPhoneNumber(context).equals("")) {
                	params += "telhash=" + SdkUtils.md5(SdkUtils.getPhoneNumber(context)) + "|";
                }
            } catch (Exception e) {
            }
            
            String geoType = "2";
            if(targeting.getLocation() != null) {
            	geoType = "1";
            }
            else if(targeting.getGeo() != null) {
            	geoType = "3";
            }
	
            try {
            	params += "geoType=" + geoType;
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}

        }
        return params;
    }

    /**
     * Reads in 4096-byte chunks until end of stream, then decodes the whole with the platform
     * default charset.
     */
    protected static String readStream(InputStream is) throws IOException {
        // The caller keeps ownership of is; it is not closed here.
        ByteArrayOutputStream sb = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = is.read(b)) != -1;) {
            sb.write(b, 0, n);
        }
        return sb.toString();
    }

    /**
     * Returns 32 uppercase hex digits, where %032X restores the leading zeros that BigInteger
     * drops, so a digest starting with byte 0x0A prints as 0A… rather than A…. Null or empty input
     * returns an empty string. Bytes come from the platform default charset.
     */
    public static String md5(String string) {
        String hex = "";
        if (string != null && string.length() > 0) {
            MessageDigest md = null;
            try {
                md = MessageDigest.getInstance("MD5");
                md.update(string.getBytes());
                final BigInteger bi = new BigInteger(1, md.digest());
                hex = String.format(Locale.US, "%032X", bi);
            } catch (NoSuchAlgorithmException e) {
                // Fall back to the first 32 characters if MD5 is not available.
                hex = string.substring(0, 32);
            }
        }
        return hex;
    }

    public static void noOp() {
        // noop;
    }

    /*
     * @description - save apikey into the default preferences.
     */
    protected static void saveApiKey(String apiKey, Context mContext) {
        // Stored under vdo_api_key; commit writes synchronously and its boolean result is not
        // checked.
        SdkUtils.logDebug(TAG, "Setting apikey into the preferences");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("vdo_api_key", apiKey);
        editor.commit();
    }

    /**
     * null messages are dropped; loggingEnabled is never changed in this class, so every other
     * message reaches Log.d.
     */
    public static void logDebug(String tag, String msg) {
        if (loggingEnabled && (msg != null)) {
            Log.d(tag, msg);
        }
    }

    /**
     * Bitwise test of one ActivityInfo configChanges bit.
     */
    private static boolean hasFlag(int flags, int flag, String flagName) {
        if ((flags & flag) != 0)
            return true;
        return false;
    }

    /**
     * Checks that the passed intent can be resolved to at least one activity on the device.
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        if(context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Resolves the activity from the manifest and checks that its configChanges include each of
     * seven flags, collecting the missing ones as ", name". The leading ", " is trimmed when
     * keyboard itself is present, so missing orientation and uiMode gives "orientation, uiMode".
     * An activity that does not resolve counts as unconfigured.
     */
    private static boolean checkActivityConfig(Context context, Class activityClass) {
        boolean configured = true;
        Intent intent = new Intent(context, activityClass);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if(info != null && info.activityInfo != null) {
            String missingFlag = "";
            if (!hasFlag(info.activityInfo.configChanges, ActivityInfo.CONFIG_KEYBOARD, "keyboard")) {
                configured = false;
                missingFlag = "keyboard";
            }
            if (!hasFlag(info.activityInfo.configChanges, ActivityInfo.CONFIG_KEYBOARD_HIDDEN, "keyboardHidden")) {
                configured = false;
                missingFlag += ", keyboardHidden";
            }
            if (!hasFlag(info.activityInfo.configChanges, ActivityInfo.CONFIG_ORIENTATION, "orientation")) {
                configured = false;
                missingFlag += ", orientation";
            }
            if (!hasFlag(info.activityInfo.configChanges, ActivityInfo.CONFIG_SCREEN_LAYOUT, "screenLayout")) {
                configured = false;
                missingFlag += ", screenLayout";
            }
            if (!hasFlag(info.activityInfo.configChanges, ActivityInfo.CONFIG_UI_MODE, "uiMode")) {
                configured = false;
                missingFlag += ", uiMode";
            }
            if (!hasFlag(info.activityInfo.configChanges, ActivityInfo.CONFIG_SCREEN_SIZE, "screenSize")) {
                configured = false;
                missingFlag += ", screenSize";
            }
            if (!hasFlag(info.activityInfo.configChanges, ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE, "smallestScreenSize")) {
                configured = false;
                missingFlag += ", smallestScreenSize";
            }
            if(missingFlag.startsWith(","))
                missingFlag = missingFlag.substring(2);
            if(!configured) {
                Log.e(TAG, "The android:configChanges value of the " + activityClass.getName()+ " must include " + missingFlag);
            }

        } else {
            configured = false;
            Log.e(TAG, "Could not find " + activityClass.getName() + ", please make sure it is registered in AndroidManifest.xml.");
        }
        return configured;
    }

    /*
     * @description - save current pid and start time into the default preferences.
     */
    protected static void savePid(Context appContext) {
        SdkUtils.logDebug(TAG, "Setting process pid into prefernces");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext.getApplicationContext());
        int pid = prefs.getInt("vdo_pid", -1);
        try {
			if ((pid == -1) || (pid != android.os.Process.myPid())) {
			    SharedPreferences.Editor editor = prefs.edit();
			    editor.putInt("vdo_pid", android.os.Process.myPid());
			    editor.putLong("vdo_st", System.currentTimeMillis());
			    editor.commit();
			}
		} catch (Exception e) {
		}

    }
    
    /**
     * A null path makes the File constructor throw, which is caught like every other failure, so a
     * path that was never set does no harm here. The path doubles as the log tag.
     */
    public static void deleteFile(String filePathName)  
    {  
    	try 
    	{  
    		File file = new File(filePathName);  
        	if(file.exists())  
        	{  
        		boolean result = file.delete();
        		Log.d(filePathName, "file deleted: " + result);
        	} 
		} 
    	catch (Exception e) {
		}
      
    }  

    /**
     * Runs the permission and activity checks on every call. Until initialized becomes true, each
     * call saves the API key and process info again. The activity check affects only the log, not
     * initialized.
     */
    protected static void initSdk(String apiKey, Context context) {
    	Log.i(TAG, "Elmelia LW SDK version: 2.0");
        boolean optional = checkPermissions(context);
        checkActivityConfig(context, MVDOBrowserActivity.class);

        if (!initialized) {
            SdkUtils.saveApiKey(apiKey, context.getApplicationContext());
            SdkUtils.savePid(context.getApplicationContext());
            if (optional) {
                initialized = true;
            }
            else {
            	Log.e(TAG, "SDK is not initialized");
            }
        }
    }
    
    /**
     * Returns the first account name matching the email pattern, or null when none matches or the
     * account lookup throws.
     */
    public static String getDeviceEmail(Context context) {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;

        try {
            AccountManager manager = AccountManager.get(context);
            Account[] accounts = manager.getAccounts();
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    String possibleEmail = account.name;
                    SdkUtils.logDebug(TAG, "possibleEmail found");
                    return possibleEmail;
                }
            }
        }
        catch (Exception e) {
			SdkUtils.logDebug(TAG, "error to getting device Email id");
		}

        return null;
    }
    
    @SuppressLint("NewApi")
	public static String getDataSource(String path, Context context) 
    {
        try 
        {
        	File file;
            if (URLUtil.isNetworkUrl(path)) 
            {
            	SdkUtils.logDebug(TAG, "getDataSource2");
                URL url = new URL(path);
                URLConnection cn = url.openConnection();
                cn.connect();
                InputStream stream = cn.getInputStream();
                if (stream == null) {
                    throw new RuntimeException("stream is null");
                }
                file =  File.createTempFile("vdo_mp_tmp", null);
                file.setWritable(true);
				file.deleteOnExit();
                String tempPath = file.getAbsolutePath();
                path = tempPath;
                SdkUtils.logDebug(TAG, "getDataSource tempPath: " + path);
                
                FileOutputStream out = new FileOutputStream(file);
                byte buf[] = new byte[1024];
                do {
                    int numread = stream.read(buf);
                    // A read of 0 or -1 bytes ends the copy.
                    if (numread <= 0) {
                        break;
                    }
                    out.write(buf, 0, numread);
                } while (true);

                try {
                    out.flush();
                    out.close();
                    stream.close();
                } catch (IOException ex) {
                    
                	SdkUtils.logDebug(TAG, "error: " + ex.getMessage());
                }
            }
            else {
            	SdkUtils.logDebug(TAG, "getDataSource1");
            }
        }
        catch (Exception e) {
            path = null;
            SdkUtils.logDebug(TAG, "Error in getDataSource " + e.getMessage());
		}

        return path;
    }
    
    /**
     * Returns getLine1Number from the telephony service, or null when obtaining it throws.
     */
    public static String getPhoneNumber(Context context) {

        TelephonyManager tm = null;
        String possibleEmail = null;
        try {
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            possibleEmail = tm.getLine1Number();
            SdkUtils.logDebug(TAG, "mobile number read");
        }
        catch (Exception e) {
        	SdkUtils.logDebug(TAG, "error to getting mobile number");
        	possibleEmail = null;
		}

        return possibleEmail;
    }
    
    /**
     * Both permissions must be granted; because of the else-if, only the first missing one is
     * logged.
     */
    private static boolean checkPermissions(Context context) {
        boolean result = true;
        if (context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") != PackageManager.PERMISSION_GRANTED) {
            result = false;
            Log.e(TAG, "android.permission.ACCESS_NETWORK_STATE permission must be define in Manifest file.");
        }
        else if (context.checkCallingOrSelfPermission("android.permission.INTERNET") != PackageManager.PERMISSION_GRANTED) {
            result = false;
            Log.e(TAG, "android.permission.INTERNET permission must be define in Manifest file.");
        }

        return result;
    }
}
