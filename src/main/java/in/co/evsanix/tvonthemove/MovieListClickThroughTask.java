/*
 * Fetches urls[0] through MovieListActivity.fetchUrl off the main thread. The result is dropped,
 * and the success line is logged whatever fetchUrl returned.
 */
package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;
import android.util.Log;

class MovieListClickThroughTask extends AsyncTask<String, Void, String> {
	final MovieListActivity activity;
	
	MovieListClickThroughTask(MovieListActivity activity) {
		this.activity = activity;
	}
	
    @Override
    protected String doInBackground(String... urls) {
    	return MovieListActivity.fetchUrl(urls[0]);
    }
    	
    @Override
    protected void onPostExecute(String result) {
        Log.d("LOGAPP","Clickthrough marked successfully");
    }
}
