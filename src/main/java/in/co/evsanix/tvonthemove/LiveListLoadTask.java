/*
 * Downloads the text at params[0] in the background and, on the UI thread, passes any non-null
 * result to the activity's VAST ad parser; a null result is dropped.
 */
package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;

class LiveListLoadTask extends AsyncTask<String, Void, String> {
    final LiveListActivity activity;

    LiveListLoadTask(LiveListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return LiveListActivity.fetchUrl(params[0]);
    }

    @Override
    protected void onPostExecute(String response) {
        if (response != null) {
            activity.parseVastAd(response);
        }
    }
}
