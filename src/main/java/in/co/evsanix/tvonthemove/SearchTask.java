/*
 * Runs a search off the main thread behind a progress dialog, then opens MovieListActivity.
 * onPreExecute shows the dialog, doInBackground fetches the first URL given, and onPostExecute
 * closes the dialog and passes the mode and the raw response through the application object.
 */
package in.co.evsanix.tvonthemove;

import android.content.Intent;
import android.os.AsyncTask;

class SearchTask extends AsyncTask<String, Void, String> {
    final Home2Activity activity;

    SearchTask(Home2Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.setMessage("Searching, please wait.");
        // A touch outside the dialog cannot close it, so it stays up until the result arrives.
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        return Home2Activity.fetchUrl(params[0]);
    }

    @Override
    protected void onPostExecute(String response) {
        if (activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();

        // The raw search result goes to MovieListActivity, which lists it in "search" mode.
        TVzoneApplication application = (TVzoneApplication) activity.getApplicationContext();
        application.setUserName("search");
        application.setAdServerUrl(response);
        activity.startActivity(new Intent(activity.getApplicationContext(), MovieListActivity.class));
    }
}
