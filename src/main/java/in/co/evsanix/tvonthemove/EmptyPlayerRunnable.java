/*
 * Runnable bound to the video player whose run does nothing.
 */
package in.co.evsanix.tvonthemove;

class EmptyPlayerRunnable implements Runnable 
{
	final VideoPlayerActivity activity;
	
	EmptyPlayerRunnable(VideoPlayerActivity videoPlayerActivity){
		
		
		this.activity = videoPlayerActivity;
	}
	
	public void run() 
	{
	}
}
