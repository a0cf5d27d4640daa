/*
 * On a touch press, asks the activity to load its VAST ad and then opens the activity's clickUrl
 * with an ACTION_VIEW intent.
 */
package in.co.evsanix.tvonthemove;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class LiveUrlTouchListener implements View.OnTouchListener {
    final LiveListActivity activity;

    LiveUrlTouchListener(LiveListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN acts, so the move and up events of the same gesture don't repeat the ad
        // load and launch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.loadVastAd();
            try {
                String adidUrl = activity.clickUrl;
                Uri uri = Uri.parse(activity.clickUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } catch (Exception e) {
                Log.e("LOGTVZONE", "Exception: " + Log.getStackTraceString(e));
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
