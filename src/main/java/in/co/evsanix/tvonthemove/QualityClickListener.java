/*
 * Click handler that shows the activity's prebuilt quality dialog on every click.
 */
package in.co.evsanix.tvonthemove;

import android.view.View;

class QualityClickListener implements View.OnClickListener 
{
final VideoPlayerActivity activity;
	
	QualityClickListener(VideoPlayerActivity videoPlayerActivity){
	    
		
	 this.activity = videoPlayerActivity;
	}
	
	public void onClick(View v) 
	{
	    this.activity.qualityDialog.show();
	}
}
