/*
 * Fetches one URL off the UI thread, then, back on the UI thread, opens the activity's
 * click-through URL in a viewer app; the fetched response is never read.
 */
package in.co.evsanix.tvonthemove;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

class AdClickTask extends AsyncTask 
{
	final AdPlayerActivity activity;

	AdClickTask(AdPlayerActivity adPlayerActivity) 
	{
		this.activity = adPlayerActivity;
	}

	protected String fetch(String... arrurl) 
	{
		return AdPlayerActivity.fetchUrlContent(arrurl[0]);
	}

	protected void openUrl(String result) 
	{
		// A null or empty click-through URL opens nothing.
		if (this.activity.clickThroughUrl != null && !"".equals(this.activity.clickThroughUrl)) 
		{
			Uri webpage = Uri.parse(this.activity.clickThroughUrl);
			Intent intent = new Intent("android.intent.action.VIEW", webpage);
			this.activity.startActivity(intent);
		}
	}

	@Override
	protected Object doInBackground(Object[] arrobject) 
	{
		return this.fetch((String[]) arrobject);
	}

	@Override
	protected void onPostExecute(Object object) 
	{
		this.openUrl((String) object);
	}
}
