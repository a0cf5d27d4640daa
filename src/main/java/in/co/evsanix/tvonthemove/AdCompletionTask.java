/*
 * Fetches one URL in the background, then on the UI thread closes the ad player and starts the VOD
 * or live player, chosen by the application's stream type. It passes the provider tag "adn" and
 * the activity's ad status as extras.
 */
package in.co.evsanix.tvonthemove;

import android.content.Intent;
import android.os.AsyncTask;

class AdCompletionTask extends AsyncTask 
{
	
	final AdPlayerActivity activity;

	AdCompletionTask(AdPlayerActivity adPlayerActivity) 
	{
		this.activity = adPlayerActivity;
	}

	protected String fetch(String... arrurl) 
	{
		String response = AdPlayerActivity.fetchUrlContent(arrurl[0]);

		return response;
	}

	protected void openNextActivity(String result) 
	{
		TVzoneApplication application = (TVzoneApplication) this.activity.getApplicationContext();

		String categoryId = application.getStreamType();

		// The ad activity is finished before the next player starts, so it is gone from the back
		// stack.
		this.activity.finish();

		// A stream type other than "vod" or "live" starts nothing and leaves only the finished ad
		// screen.
		if (categoryId.equals("vod")) 
		{
			Intent intent = new Intent(this.activity.getApplicationContext(), VideoPlayerActivity.class);
			intent.putExtra("AdProvider", "adn");
			intent.putExtra("AdStatus", this.activity.adStatus);
			this.activity.startActivity(intent);
		} 
		else if (categoryId.equals("live")) 
		{
			Intent intent = new Intent(this.activity.getApplicationContext(), LIVEPlayerActivity.class);
			intent.putExtra("AdProvider", "adn");
			intent.putExtra("AdStatus", this.activity.adStatus);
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
		this.openNextActivity((String) object);
	}
}
