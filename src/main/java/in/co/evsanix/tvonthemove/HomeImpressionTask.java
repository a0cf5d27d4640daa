package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;
import android.util.Log;

/**
 * Sends a GET to the home banner's impression tracking URL; the response body is never read.
 */
class HomeImpressionTask extends AsyncTask<String, Void, String> {
    final Home2Activity activity;

    HomeImpressionTask(Home2Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return Home2Activity.fetchUrl(params[0]);
    }

    @Override
    protected void onPostExecute(String response) {
        Log.d("LOGTVZONE", "IMpression marked successfully");
    }
}
