/*
 * Fetches a URL's content off the main thread, then on the main thread marks the activity's ad as
 * available and hands the text to parseVastAd, whatever the fetch returned.
 */
package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;

class AdPlayerLoadTask extends AsyncTask<String, Void, String> {
	final AdPlayerActivity activity;

	AdPlayerLoadTask(AdPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... urls) {
		return AdPlayerActivity.fetchUrlContent(urls[0]);
	}

	@Override
	protected void onPostExecute(String data) 
	{
		activity.adAvailable = true;
		activity.parseVastAd(data);
	}
}
