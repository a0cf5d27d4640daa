/*
 * Fetches a URL off the main thread and hands the response, null included, to the activity's
 * parseAdCreative on the main thread.
 */
package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;

class ProgramListLoadTask extends AsyncTask<String, Void, String> {
  final ProgramListActivity activity;

  ProgramListLoadTask(ProgramListActivity activity) {
    this.activity = activity;
  }

  @Override
  protected String doInBackground(String... urls) {
    return ProgramListActivity.fetchUrl(urls[0]);
  }

  @Override
  protected void onPostExecute(String data) {
    activity.parseAdCreative (data);
  }
}
