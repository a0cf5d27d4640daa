/*
 * On each finger-down touch, calls the activity's fetchClickThrough, then opens its clickUrl with
 * an ACTION_VIEW intent and logs any exception instead of crashing.
 */
package in.co.evsanix.tvonthemove;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ClickThroughTouchListener implements View.OnTouchListener {
  final ProgramListActivity activity;

  ClickThroughTouchListener(ProgramListActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      
      activity.fetchClickThrough();
      
      try {
        String url = activity.clickUrl; 
        Uri uri = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(i);              
      } 
      catch(Exception e) { 
        Log.e("STREAM APP", "Exception: " + Log.getStackTraceString(e));
      }        
      
    }
    // Returning false leaves every touch unconsumed, so the view's own touch handling still runs
    // after this listener.
    return false;
  }
}
