package in.co.evsanix.tvonthemove;

import android.content.Context;
import android.widget.MediaController;

/**
 * Ignores any requested timeout, so every show call keeps the controller on screen.
 */
class NoTimeoutMediaController extends MediaController 
{
    final VideoPlayerActivity activity;
    
    NoTimeoutMediaController(VideoPlayerActivity videoPlayerActivity, Context context)
    {
        super(context);
        this.activity = videoPlayerActivity;
    }

    // a timeout of 0 keeps the controller visible until it is hidden explicitly
    public void show(int i)
    {
        super.show(0);
    }
}
