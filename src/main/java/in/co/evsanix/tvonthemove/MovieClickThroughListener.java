/*
 * Handles touches on a movie-list ad. On the press event only, it records the click through the
 * activity and opens the activity's clickUrl with an ACTION_VIEW intent.
 */
package in.co.evsanix.tvonthemove;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class MovieClickThroughListener implements View.OnTouchListener {
	
	final MovieListActivity activity;
	
	MovieClickThroughListener(MovieListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Checking for ACTION_DOWN keeps a single tap from tracking the click and launching the
		// link more than once.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.trackClick();
			// start the intent
			
			try
            {
				String url = activity.clickUrl;
                Uri clickThroughUri = Uri.parse(activity.clickUrl);
                Intent linkIntent = new Intent(Intent.ACTION_VIEW,clickThroughUri);
                activity.startActivity(linkIntent);

            }
            catch(Exception exception) {
                // A null URL, or one that no app can open, throws inside the try. The error is
                // logged and the touch still passes through.
                Log.e("LOGAPP","Exception: " + Log.getStackTraceString(exception));
            }
		}
			
		
		return false;
	}

}
