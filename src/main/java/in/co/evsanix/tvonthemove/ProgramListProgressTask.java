/*
 * Shows the activity's shared progress dialog, fetches the program list URL in the background,
 * then dismisses the dialog and passes the response to parsePrograms.
 */
package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;

class ProgramListProgressTask extends AsyncTask<String, Void, String> {
	final ProgramListActivity activity;

	ProgramListProgressTask(ProgramListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... urls) {
		// A task already cancelled skips the fetch; AsyncTask then routes the result to
		// onCancelled instead of onPostExecute.
		if (isCancelled()) {
			return null;
		}
		return ProgramListActivity.fetchUrl(urls[0]);
	}

	@Override
	protected void onPostExecute(String data) {
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.parsePrograms(data);
	}
	
	
    @Override
    protected void onPreExecute() 
    {                      
    	activity.progressDialog.setMessage("Loading, please wait.");
    	activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.show();
    } 
}
