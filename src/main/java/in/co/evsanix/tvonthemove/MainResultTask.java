/*
 * Fetches a profile URL on a worker thread and gives a non-null response to parseProfile on the UI
 * thread; a null response is ignored with no error shown.
 */
package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;

class MainResultTask extends AsyncTask<String, Void, String> {
    final MainActivity activity;

    MainResultTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return MainActivity.fetchUrl(params[0]);
    }

    @Override
    protected void onPostExecute(String response) {
        if (response != null)
            activity.parseProfile(response);
    }
}
