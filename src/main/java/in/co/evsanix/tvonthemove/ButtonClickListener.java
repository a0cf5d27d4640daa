/*
 * Click handler that forwards every click to the video player's shareVideo.
 */
package in.co.evsanix.tvonthemove;

import android.view.View;

class ButtonClickListener implements View.OnClickListener 
{
	final VideoPlayerActivity activity;

	ButtonClickListener(VideoPlayerActivity videoPlayerActivity) 
	{
		this.activity = videoPlayerActivity;
	}

	public void onClick(View v) 
	{
		this.activity.shareVideo();
	}
}
