/*
 * Ends an ad break on the video player. It removes the current provider's ad fragment, shows the
 * video frame and surface again, reloads the banner ad and re-registers the audio receiver.
 */
package in.co.evsanix.tvonthemove;

import android.app.FragmentTransaction;
import android.view.View;

class AdFragmentRemover implements Runnable 
{
    final VideoPlayerActivity activity;
	
	AdFragmentRemover(VideoPlayerActivity videoPlayerActivity) 
		{
        this.activity = videoPlayerActivity;
    }
	
	public void run() 
	{
		 String adProviderName = this.activity.app.getAdProvider();
	     
		 FragmentTransaction adnFragmentTransaction  = this.activity.getFragmentManager().beginTransaction();
	     
	     // A provider other than adn, yume or elmelia removes no fragment, but the empty
	     // transaction is still committed and the player views are restored.
	     if(adProviderName.equals("adn"))
	     {
	    	adnFragmentTransaction.remove(this.activity.adnFragment);
	     }
	     else if(adProviderName.equals("yume"))
	     {
	    	 adnFragmentTransaction.remove(this.activity.yumeFragment);
	     }
	     else if(adProviderName.equals("elmelia"))
	     {
	    	 adnFragmentTransaction.remove(this.activity.elmeliaFragment);
	     }

	     adnFragmentTransaction.commit();
	     
	     this.activity.adShowing = false;
		 this.activity.videoFrame.setVisibility(View.VISIBLE);
		 this.activity.surfaceView.setVisibility(View.VISIBLE);
		 this.activity.loadBannerAd();
		 this.activity.audioReceiver.register();
		 this.activity.adPlaying = false;
	}
}
