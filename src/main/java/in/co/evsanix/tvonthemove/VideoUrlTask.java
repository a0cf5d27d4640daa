/*
 * Downloads one URL in the background through the video player's helper; onPreExecute and onResult
 * are both empty, so the response has no effect here.
 */
package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;

class VideoUrlTask extends AsyncTask 
{
	final VideoPlayerActivity activity;

	VideoUrlTask(VideoPlayerActivity videoPlayerActivity) 
	{
		this.activity = videoPlayerActivity;
	}

	protected String fetch(String... arrurl) 
	{
		return VideoPlayerActivity.downloadString(arrurl[0]);
	}

	protected void onResult(String result) 
	{
	}

	@Override
	protected Object doInBackground(Object[] arrobject) 
	{
		return this.fetch((String[]) arrobject);
	}

	@Override
	protected void onPostExecute(Object object) 
	{
		this.onResult((String) object);
	}

	@Override
	protected void onPreExecute() 
	{
	
	}
}
