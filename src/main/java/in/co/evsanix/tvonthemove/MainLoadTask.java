/*
 * Fetches the configuration URL in the background. A non-null response goes to parseConfig and a
 * null one makes the activity show its error, so each outcome reaches exactly one of the two.
 */
package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;

class MainLoadTask extends AsyncTask<String, Void, String> {
    final MainActivity activity;

    MainLoadTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return MainActivity.fetchUrl(params[0]);
    }

    @Override
    protected void onPostExecute(String response) {
        if (response != null) {
            activity.parseConfig(response);
        } else {
            activity.showError();
        }
    }
}
