/*
 * Downloads an image URL on a background thread, decodes it to a bitmap and writes it as a PNG
 * into the public Pictures directory. onPostExecute then shows a toast on the UI thread, but only
 * when the saved flag set in doInBackground is true. Any IOException is logged and reported to the
 * MRAID view as a storePicture error event.
 */
package com.elmelia.ads.lightweight.mraid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;

/******************************************************************************
 ** AsycTask to download Images in background
 ******************************************************************************/
public class ImageDownloadTask extends AsyncTask<Void, Integer, Void> {
  private Context context;
  private String url;
  private  MraidView view;
  private boolean saved;

  public ImageDownloadTask(Context context, MraidView view, String url) {
    this.view = view ;
	this.context = context;
    this.url = url;

  }

  /**
   * Saves the bitmap as a PNG file in the public Pictures directory.
   */
  private void saveBitmap(Bitmap bitmap) throws IOException{
    // The file name is the package name, the current Date.toString() text and a .png suffix, all
    // joined without separators.
    String filename = context.getPackageName()+new Date().toString()+".png";
    File file; //<-- your destination folder
    String imagepath = null;

      imagepath =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();

    file = new File(imagepath);
    file = new File(file,filename);
    FileOutputStream outStream = new FileOutputStream(file);
    // The quality value has no effect for the lossless PNG format.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
    outStream.close();
    Log.d("ImageDownloader path...", imagepath);
  }

  /**
   * Downloads the picture and saves it on the device.
   */
  @Override
  protected Void doInBackground(Void... unused) {
    try {
      InputStream is = new URL(url).openStream();

      Bitmap bitmap = BitmapFactory.decodeStream(is);
      // decodeStream returns null for data it cannot decode. Throwing here sends that case through
      // the same error reporting as network and file failures.
      if (bitmap == null) {
        throw new IOException("Not an image: " + url);
      }
      saveBitmap(bitmap);
      // Set only after the file is written, so a failure at any earlier step leaves it false and
      // no toast is shown.
      saved = true;

    }catch(IOException e) {
      Log.e("ImageDownloadingTask", "Exception : " + e.getMessage());
      MraidUtils.triggerErrorEvent(view ,e.getMessage(),"storePicture");
    }
    return null;
  }

  @Override
  protected void onPostExecute(Void result) {
    super.onPostExecute(result);
    if (saved) {
      Toast.makeText(context, "Image has been saved..", Toast.LENGTH_LONG).show();
    }
  }
}
