package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;

/**
 * Fetches the player's banner ad off the main thread and hands the body to showBanner.
 */
class PlayerBannerTask extends AsyncTask<String, Void, String> {
    final VideoPlayerActivity activity;

    PlayerBannerTask(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return VideoPlayerActivity.downloadString(params[0]);
    }

    @Override
    protected void onPostExecute(String response) {
        activity.showBanner(response);
    }
}
