/*
 * Plays a mid-roll ad inside its layout and tells the host activity, through AdStateListener, to
 * close the ad when it ends. On view creation it takes the shared ad manager from the application,
 * registers itself as the MID_ROLL receiver and calls showAd. Pause and resume are passed on to
 * the manager.
 */
package in.co.evsanix.tvonthemove;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calrefen.android.sdk.YuMeSDKInterface;

public class YuMeMidrollFragment extends Fragment  
{
	
	private static YuMeSDKInterface sdk = null; 
	private FrameLayout adLayout;
	private AdStateListener listener;
	static int count = 0;
	private String sdkName = "YUME";
	YuMeAdManager adManager = null;
	DisplayMetrics metrics = new DisplayMetrics();
	private boolean loaded = false; 
	
	public void notifyAdStatus(final String event, final String status) 
	{
		   if(event.equals("AD_COMPLETED"))
		   {
			   // Only AD_COMPLETED closes the ad; the status, "played" or "requested", is not
			   // used.
			   this.listener.onAdStateChanged("close ad");
		   }
	}
	
	@Override
	public void onAttach(final Activity activity) 
	{
		super.onAttach(activity);
		
		// The host activity must implement AdStateListener, or attaching throws.
		if (!(activity instanceof AdStateListener))
		{
            
			throw new ClassCastException(activity.toString() + " not implemented OnYiMeMeMidrollAdStateListener");
        }
		
		this.listener = (AdStateListener)activity;
	}
	
	@Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container ,final Bundle savedInstanceState)
	{
		final View retval = inflater.inflate(R.layout.yume_midroll_ad_fragment, container, false);
		TVzoneApplication application  = (TVzoneApplication) this.getActivity().getApplicationContext();
		
		
		this.adLayout = (FrameLayout)retval.findViewById(R.id.flayoutyume);
		
		this.adManager = application.getYuMeAdManager();
		// The start makes the manager only when the config names YuMe as a preroll or default provider:
		// without it a YuMe midroll ends at once.
		if (adManager == null)
		{
			this.listener.onAdStateChanged("close ad");
			return retval;
		}
		adManager.setAdPosition("MID_ROLL");
		adManager.setMidRollFragment(this);
		adManager.setActivityContext(this.getActivity());
		// showAd can call notifyAdStatus before this view is returned, when no ad is ready or the
		// SDK is not yet initialized.
		adManager.showAd(this.adLayout);
		 
		return retval;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onDetach()
	{
		super.onDetach();
	}
	

	@Override
	public void onPause()
	{
		super.onPause();
		// adManager stays null when the application had none, and then pause and resume are
		// skipped.
		if (adManager != null)
		{
			adManager.pause();
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		if (adManager != null)
		{
			adManager.resume();
		}
	}
	 
}
