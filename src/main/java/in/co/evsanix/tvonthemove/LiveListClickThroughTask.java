/*
 * Requests a single URL in the background for click-through tracking. The response is discarded,
 * and onPostExecute only writes a debug log line, even when the response is null.
 */
package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;
import android.util.Log;

class LiveListClickThroughTask extends AsyncTask<String, Void, String> {
    final LiveListActivity activity;

    LiveListClickThroughTask(LiveListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return LiveListActivity.fetchUrl(params[0]);
    }

    @Override
    protected void onPostExecute(String response) {
        Log.d("LOGTVZONE", "Clickthrough marked successfully");
    }
}
