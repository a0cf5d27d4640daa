/*
 * Fetches one URL off the UI thread while a progress dialog is up, then hands the response text to
 * the activity's channel list builder. onPreExecute and onPostExecute run on the UI thread, and
 * doInBackground runs on a worker thread.
 */
package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;

class LiveListBrowseTask extends AsyncTask<String, Void, String> {
    final LiveListActivity activity;

    LiveListBrowseTask(LiveListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return LiveListActivity.fetchUrl(params[0]);
    }

    @Override
    protected void onPostExecute(String response) {
        // The dialog is closed before the response is checked, so it goes away even when the
        // response is null; a null response leaves the channel list untouched.
        if (activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();

        if (response != null)
            activity.populateChannels(response);
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.setMessage("Loading, please wait.");
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.show();
    }
}
