/*
 * Network helpers: a blocking HTTP GET that returns the response body stream, and a connectivity
 * check through ConnectivityManager.
 */
package com.elmelia.ads.mediaplayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetworkUtil {

    private static String tag = NetworkUtil.class.getSimpleName();

    // Returns null if the response has no entity
    public static InputStream fetchStream(String url) throws IOException {
        InputStream stream = null;
        // Whitespace around the URL is trimmed, and a null url throws NullPointerException.
        HttpGet get = new HttpGet(url.trim());
        HttpParams httpParameters = new BasicHttpParams();
        // The connect timeout and the socket read timeout are both 20000 ms, on a new client for
        // each call.
        int timeout = 20000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
        HttpConnectionParams.setSoTimeout(httpParameters, timeout);
        HttpClient client = new DefaultHttpClient(httpParameters);
        // Blocks the calling thread. The status code is not checked, so an error response still
        // returns its body, and the caller owns the returned stream.
        HttpResponse response = client.execute(get);
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            stream = entity.getContent();
        }
        return stream;
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            // No active network, or a network that is not connected, counts as unavailable. Any
            // exception also gives false.
            if (networkInfo == null || !networkInfo.isConnected()) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
