/*
 * Toggles the player's controls and settings on each finger-down and turns finger-up into a click;
 * returning true consumes every touch.
 */
package in.co.evsanix.tvonthemove;

import android.view.MotionEvent;
import android.view.View;

class VideoPlayerTouchListener implements View.OnTouchListener {
  final VideoPlayerActivity activity;

  VideoPlayerTouchListener(VideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		activity.toggleControls();
    		activity.toggleSettings();
    }
    else if (event.getAction() == MotionEvent.ACTION_UP) {
        // performClick lets click listeners and accessibility services see the tap.
        view.performClick();
    }
    return true;
  }
}
