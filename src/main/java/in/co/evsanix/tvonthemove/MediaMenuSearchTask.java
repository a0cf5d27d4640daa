/*
 * Runs a media search: shows a "Searching" progress dialog, fetches params[0] in the background,
 * then stores the mode "search" and the raw response on the application object and opens
 * MovieListActivity.
 */
package in.co.evsanix.tvonthemove;

import android.content.Intent;
import android.os.AsyncTask;

class MediaMenuSearchTask extends AsyncTask<String, Void, String> {
    final MediaMenuActivity activity;

    MediaMenuSearchTask(MediaMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return MediaMenuActivity.fetchUrl(params[0]);
    }

    @Override
    protected void onPostExecute(String response) {
        if (activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();

        // There is no null check on the response here, so the list screen opens even when the
        // fetch yields null, and that null is what gets stored.
        final TVzoneApplication application = (TVzoneApplication) activity.getApplicationContext();
        application.setUserName("search");
        // The whole response body is stored through setAdServerUrl, so the results reach the next
        // screen only through the application object; the intent carries no extras.
        application.setAdServerUrl(response);
        Intent intent = new Intent(activity.getApplicationContext(), MovieListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.setMessage("Searching, please wait.");
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.show();
    }
}
