package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;

/**
 * Fetches the home banner ad off the main thread and hands the body to parseAdXml.
 */
class HomeBannerTask extends AsyncTask<String, Void, String> {
    final Home2Activity activity;

    HomeBannerTask(Home2Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return Home2Activity.fetchUrl(params[0]);
    }

    @Override
    protected void onPostExecute(String response) {
        activity.parseAdXml(response);
    }
}
