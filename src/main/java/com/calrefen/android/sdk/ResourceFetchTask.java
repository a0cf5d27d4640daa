/*
 * Copies one URL's body into a file on AsyncTask's background thread. It then reports the URL and
 * a success flag to the handler's onResourceFetched on the UI thread. Only an HTTP 200 reply is
 * written; any other code or an I/O error reports false.
 */
package com.calrefen.android.sdk;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one JS SDK file into its place and tells the handler whether it came.
 */
class ResourceFetchTask extends AsyncTask<Void, Void, Boolean>
{
    private final YuMeJSSDKHandlerInterfaceImpl handler;
    private final String url;
    private final File file;

    ResourceFetchTask(YuMeJSSDKHandlerInterfaceImpl handler, String url, File file)
    {
        this.handler = handler;
        this.url = url;
        this.file = file;
    }

    @Override
    protected Boolean doInBackground(Void... unused)
    {
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Any other status returns before the file is opened, so an existing file at that path
            // is left as it was.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                return false;
            }
            InputStream in = connection.getInputStream();
            // Opening the output truncates any earlier copy of the file.
            OutputStream out = new FileOutputStream(file);
            try
            {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; )
                {
                    out.write(buffer, 0, n);
                }
            }
            finally
            {
                out.close();
                in.close();
            }
            return true;
        }
        catch (IOException e)
        {
            Logger.getInstance().error("JS SDK Resource fetch failed: " + url + ": " + e.getMessage());
            // The failure is logged with its URL and reported as false.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok)
    {
        handler.onResourceFetched(url, ok);
    }
}
