/*
 * Fetches one URL in the background for the movie list activity and shows the activity's shared
 * progress dialog until the fetch ends. A task cancelled before its background step skips the
 * fetch and returns null. A null result is not parsed; any other result goes to parseMovieList.
 */
package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;

class CancellableMovieListFetchTask extends AsyncTask<String, Void, String> {
	final MovieListActivity activity;
	
	CancellableMovieListFetchTask(MovieListActivity activity) {
		this.activity = activity;
	}
	
    @Override
    protected String doInBackground(String... urls) {
    	return isCancelled()? null : MovieListActivity.fetchUrl(urls[0]);
    }
    
    @Override
    protected void onPreExecute() {
    	activity.progressDialog.setMessage("Loading, please wait.");
    	activity.progressDialog.setCanceledOnTouchOutside(false);
    	activity.progressDialog.show();
    }
    	
    @Override
    protected void onPostExecute(String result) {
    	if(activity.progressDialog.isShowing())  {
			    activity.progressDialog.dismiss();
    	}        
    	
    	if(result != null) {
        	activity.parseMovieList(result);
        }
    }
}
