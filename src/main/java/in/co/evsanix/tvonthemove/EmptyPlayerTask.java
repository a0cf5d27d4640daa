/*
 * Runnable bound to the video player; its run method is empty.
 */
package in.co.evsanix.tvonthemove;

class EmptyPlayerTask implements Runnable 
{
	final VideoPlayerActivity activity;
	
	EmptyPlayerTask(VideoPlayerActivity videoPlayerActivity) 
	{
        this.activity = videoPlayerActivity;
    }
	
	public void run() 
	{
	}
}
