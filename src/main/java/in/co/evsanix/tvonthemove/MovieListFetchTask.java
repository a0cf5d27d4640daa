/*
 * Fetches one URL in the background for the movie list activity, with no progress dialog. Any
 * non-null response goes to parseAdCreative on the main thread.
 */
package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;

class MovieListFetchTask extends AsyncTask<String, Void, String> {	
	
	final MovieListActivity activity;
	
	MovieListFetchTask(MovieListActivity activity) {
		this.activity = activity;
	}
	
    @Override
    protected String doInBackground(String... urls) {
    	return MovieListActivity.fetchUrl(urls[0]);
    }
    	
    @Override
    protected void onPostExecute(String result) {
        if(result != null) {
        	activity.parseAdCreative(result);
        }
    }
}
