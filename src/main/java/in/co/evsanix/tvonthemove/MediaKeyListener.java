/*
 * Forwards only play/pause key events to the activity's media controller. All other keys return
 * false, so the view handles them normally.
 */
package in.co.evsanix.tvonthemove;

import android.view.KeyEvent;
import android.view.View;

class MediaKeyListener implements View.OnKeyListener
{
    final VideoPlayerActivity activity;
    
    MediaKeyListener(VideoPlayerActivity videoPlayerActivity)
    {
        super();
        this.activity = videoPlayerActivity;
    }

    public boolean onKey(View view, int i, KeyEvent keyevent)
    {
		if(i==KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE){
		    
			return this.activity.mediaController.dispatchKeyEvent(keyevent);
		}else{
			
			return false;
		}
    }
}
