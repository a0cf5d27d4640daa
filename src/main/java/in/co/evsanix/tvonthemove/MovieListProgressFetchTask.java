/*
 * Fetches one URL in the background while the activity's progress dialog is shown. It then
 * dismisses the dialog and passes any non-null response to handleMediaInfo.
 */
package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;

class MovieListProgressFetchTask extends AsyncTask<String, Void, String> {
	final MovieListActivity activity;
	
	MovieListProgressFetchTask(MovieListActivity activity) {
		this.activity = activity;
	}
	
    @Override
    protected String doInBackground(String... urls) {
    	return MovieListActivity.fetchUrl(urls[0]);
    }
    
    @Override
    protected void onPreExecute() {
    	activity.progressDialog.setMessage("Loading, please wait.");
    	activity.progressDialog.setCanceledOnTouchOutside(false);
    	activity.progressDialog.show();
    }
    	
    @Override
    protected void onPostExecute(String result) {
    	// The dialog is dismissed before the result is handled, and also when the result is null.
    	if(activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
    	
    	if(result != null) {        			
    		activity.handleMediaInfo(result);
    	}
    }

}
