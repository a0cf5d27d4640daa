/*
 * Fetches one URL off the UI thread through the ad player's fetch helper; onResult is empty, so
 * only the request itself has any effect.
 */
package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;

class AdFetchTask extends AsyncTask 
{
	final AdPlayerActivity activity;

	AdFetchTask(AdPlayerActivity adPlayerActivity) 
	{
		this.activity = adPlayerActivity;
	}

	protected String fetch(String... arrurl) 
	{
		String response = AdPlayerActivity.fetchUrlContent(arrurl[0]);
		return response;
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
}
