/*
 * Downloads a picture on AsyncTask's background thread with the given User-Agent, decodes it with
 * BitmapFactory and hands the result to PictureStoreCallback on the UI thread. The only entry
 * point is load, which builds a task and executes it.
 */
package com.calrefen.android.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches and decodes a picture in the background and hands it to the callback on the UI thread.
 */
class ImageRequest extends AsyncTask<Void, Void, Bitmap>
{
    private final String url;
    private final String userAgent;
    private final PictureStoreCallback callback;

    private ImageRequest(String url, String userAgent, PictureStoreCallback callback)
    {
        this.url = url;
        this.userAgent = userAgent;
        this.callback = callback;
    }

    static void load(String url, String userAgent, PictureStoreCallback callback)
    {
        new ImageRequest(url, userAgent, callback).execute();
    }

    @Override
    protected Bitmap doInBackground(Void... unused)
    {
        try
        {
            URLConnection connection = new URL(url).openConnection();
            // Sends the caller's user agent with the fetch.
            connection.setRequestProperty("User-Agent", userAgent);
            InputStream in = connection.getInputStream();
            try
            {
                // decodeStream returns null for data it cannot decode, and that null reaches
                // onPostExecute just as a failed fetch does.
                return BitmapFactory.decodeStream(in);
            }
            finally
            {
                // Closes the stream after decoding, whether or not the decode threw.
                in.close();
            }
        }
        catch (IOException e)
        {
            Logger.getInstance().error("Picture fetch failed: " + e.getMessage());
            // Network errors are logged and turned into null, so the callback's failure path runs.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap)
    {
        if (bitmap != null)
        {
            callback.onImageLoaded(bitmap);
        }
        else
        {
            callback.onImageFailed();
        }
    }
}
