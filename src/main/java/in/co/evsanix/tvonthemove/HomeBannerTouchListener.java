package in.co.evsanix.tvonthemove;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler of the home banner: sends the click-through tracking request, then opens the
 * banner's click URL in an external viewer.
 */
class HomeBannerTouchListener implements View.OnTouchListener {
    final Home2Activity activity;

    HomeBannerTouchListener(Home2Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on the initial press, so move and release events do not open the link again.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.loadClickThrough();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.clickUrl));
                activity.startActivity(intent);
            } catch (Exception e) {
                Log.e("LOGTVZONE", "Exception: " + Log.getStackTraceString(e));
            }
        }
        return false;
    }
}
