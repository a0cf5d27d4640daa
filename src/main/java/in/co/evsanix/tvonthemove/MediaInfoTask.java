/*
 * Fetches params[0] in the background while a progress dialog shows. The body is then passed to
 * playMedia on the main thread.
 */
package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;

/**
 * Fetches a video's media info behind a modal progress dialog, then hands it to playMedia.
 */
class MediaInfoTask extends AsyncTask<String, Void, String> {
    final Home2Activity activity;

    MediaInfoTask(Home2Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the main thread before doInBackground starts, so the dialog shows before the fetch
     * begins.
     */
    @Override
    protected void onPreExecute() {
        activity.progressDialog.setMessage("Loading, please wait.");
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
        // Called only after the dialog is dismissed, so playMedia never runs under it.
        activity.playMedia(response);
    }
}
