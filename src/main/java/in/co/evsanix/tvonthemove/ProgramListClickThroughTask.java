/*
 * Requests a click-through URL off the main thread; the response is ignored and the success
 * message is logged even when the fetch returned null.
 */
package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;
import android.util.Log;

class ProgramListClickThroughTask extends AsyncTask<String, Void, String> 
{
	final ProgramListActivity activity;

	ProgramListClickThroughTask(ProgramListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... urls) {
		return ProgramListActivity.fetchUrl(urls[0]);
	}

	@Override
	protected void onPostExecute(String data) {
		Log.d("STREAM APP", "Clickthrough marked successfully");
	}
}
