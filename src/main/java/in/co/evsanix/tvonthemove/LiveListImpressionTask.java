/*
 * Requests params[0] on a worker thread for impression tracking, ignores whatever comes back and
 * logs a debug message on the UI thread once done.
 */
package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;
import android.util.Log;

class LiveListImpressionTask extends AsyncTask<String, Void, String> {
    final LiveListActivity activity;

    LiveListImpressionTask(LiveListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return LiveListActivity.fetchUrl(params[0]);
    }

    @Override
    protected void onPostExecute(String response) {
        Log.d("LOGTVZONE", "IMpression marked successfully");
    }
}
