/*
 * Downloads one URL in the background with the video player's helper and, when it finishes, sets
 * the activity's stopped flag.
 */
package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;

class AdLoadTask extends AsyncTask 
{
	final VideoPlayerActivity activity;

	AdLoadTask(VideoPlayerActivity videoPlayerActivity) 
	{
		this.activity = videoPlayerActivity;
	}

	protected String fetch(String... arrurl) 
	{
		String content = VideoPlayerActivity.downloadString(arrurl[0]);

		return content;
	}

	protected void onLoaded(String content) 
	{
		// The flag is set whatever the downloaded content is.
		this.activity.stopped = true;
	}

	@Override
	protected Object doInBackground(Object[] arrobject) 
	{
		return this.fetch((String[]) arrobject);
	}

	@Override
	protected void onPostExecute(Object object) 
	{
		this.onLoaded((String) object);
	}
}
