/*
 * Drives one static ad SDK instance for pre-roll and mid-roll video ads and serves as the SDK's
 * callback interface. Before showAd, callers set the context, the position ("PRE_ROLL" or
 * "MID_ROLL") and the matching YuMeActivity or YuMeMidrollFragment. Completion goes back to that
 * receiver as "AD_COMPLETED" with "played" or "requested". While the SDK is not initialized,
 * showAd calls requestAd, and the INIT_SUCCESS event sets the flag.
 */
package in.co.evsanix.tvonthemove;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.calrefen.android.sdk.YuMeAdBlockType;
import com.calrefen.android.sdk.YuMeAdEvent;
import com.calrefen.android.sdk.YuMeAdParams;
import com.calrefen.android.sdk.YuMeAdStatus;
import com.calrefen.android.sdk.YuMeAdViewInfo;
import com.calrefen.android.sdk.YuMeAppInterface;
import com.calrefen.android.sdk.YuMeException;
import com.calrefen.android.sdk.YuMeSDKInterface;
import com.calrefen.android.sdk.YuMeSDKInterfaceImpl;
import com.calrefen.android.sdk.YuMeSdkUsageMode;
import com.calrefen.android.sdk.YuMeStorageMode;

public class YuMeAdManager implements YuMeAppInterface
{
	/**
	 * Shared by all instances: the first constructor creates it, and destroy clears it so that the
	 * next constructor makes a new one.
	 */
	private static YuMeSDKInterface sdk = null; 
	private Context context;
	private Context activityContext;
	
	private String sdkName;
	private String publisherKey;
	private String adSlotKey;
	/**
	 * Only the INIT_SUCCESS event sets this to true; until then showAd reports completion at once.
	 */
	private boolean initialized;
	private YuMeActivity yumeActivity;
	private YuMeMidrollFragment midRollFragment;
	/**
	 * Either "PRE_ROLL" or "MID_ROLL"; it picks which receiver hears about completion. It must be
	 * set before showAd or AD_COMPLETED, because both call equals on it.
	 */
	private String adPosition;
		
	public YuMeAdManager()
	{
		this.sdkName = "YUME";
		this.publisherKey = "";
		this.adSlotKey = "";
		this.initialized = false;
		if(sdk == null){
		      sdk = new YuMeSDKInterfaceImpl();
		}
	}
	
	public Context getContext()
	{
		return this.context;
	}
	
	public void setContext(final Context applicationContext) {
		this.context = applicationContext;
	}
	

	@Override
	public void onAdEvent(YuMeAdBlockType type, YuMeAdEvent event, YuMeAdStatus status)
	{
		// Only PLAYBACK_SUCCESS counts as "played"; any other status, including NONE from showAd's
		// error path, reports "requested".
		String statusstr = "requested";
		switch(status)
		{
		case PLAYBACK_SUCCESS:
			statusstr = "played";
			break;
		}
		
		switch(event)
		{
		case INIT_SUCCESS:
			this.initialized = true;
			break;
		case AD_NOT_READY:
			switch (status) {
			case CACHED_AD_EXPIRED:
				
				break;
			}	           
		    break;
		    
		case AD_COMPLETED:
			Toast.makeText(context,"Please Wait Loading Video...", Toast.LENGTH_LONG).show();
			// A position other than these two names notifies no one.
			if(this.adPosition.equals("PRE_ROLL"))
		    {
	     	this.yumeActivity.onAdEvent("AD_COMPLETED", statusstr);
	        }
	        else if(this.adPosition.equals("MID_ROLL"))
	        {
	     	    this.midRollFragment.notifyAdStatus("AD_COMPLETED", statusstr);
	        }
		    break;   
			
		}   
		
	}
	
    public void setActivity(final YuMeActivity activity) {
		this.yumeActivity = activity;
	}
    
    public void setMidRollFragment(final YuMeMidrollFragment fragment) {
    	this.midRollFragment = fragment;
    }
    
    public void setAdPosition(final String adPosition) 
    {
    	this.adPosition = adPosition;
	}
      
    public boolean showAd(FrameLayout layout)
    {
    boolean r = false;
    	
    // When not initialized, completion is reported at once and a request is started.
    if(!this.initialized)
    {
    	if(this.adPosition.equals("PRE_ROLL"))
    	{
     	this.yumeActivity.onAdEvent("AD_COMPLETED", "requested");
        }
        else if(this.adPosition.equals("MID_ROLL"))
        {
     	    this.midRollFragment.notifyAdStatus("AD_COMPLETED", "requested");
        }
    	// Completion is reported before the request starts, so this break shows no ad and a later
    	// showAd can use the initialized SDK.
    	requestAd();
    	return r;
    }
        	
        try
         {
            // With no ad ready, the break ends as "requested"; otherwise the SDK draws the ad into
            // the layout, and completion arrives later through onAdEvent.
            r = sdk.isAdAvailable();
            
            if(!r)
            {
            	if(this.adPosition.equals("PRE_ROLL"))
            	{
             	this.yumeActivity.onAdEvent("AD_COMPLETED", "requested");
                }
                else if(this.adPosition.equals("MID_ROLL"))
                {
             	    this.midRollFragment.notifyAdStatus("AD_COMPLETED", "requested");
                }
            }
            else
            {
            	Toast.makeText(context,"Please Wait. Loading Video..", Toast.LENGTH_LONG).show();
            	sdk.showAd(layout);
            }
            
          }
          
          catch (YuMeException e) {
            // Errors go through onAdEvent as a completion with status NONE, so the receiver chosen
            // by adPosition still gets "requested", whatever the block type passed.
            onAdEvent(YuMeAdBlockType.PREROLL, YuMeAdEvent.AD_COMPLETED, YuMeAdStatus.NONE);
          }
          
          catch(Exception e)
          { 
            e.printStackTrace(); 
            onAdEvent(YuMeAdBlockType.PREROLL, YuMeAdEvent.AD_COMPLETED, YuMeAdStatus.NONE);
         }

       
        
        // False whenever an exception was thrown; completion is then reported as "requested".
        return r;
    }
      
      
	@Override
	public Context getActivityContext()
	{
		return this.activityContext;
	}
	
	public void setActivityContext(final Context activityContext) 
	{
		this.activityContext = activityContext;
	}

	@Override
	public YuMeAdViewInfo getAdViewInfo() 
	{
		return null;
	}

	@Override
	public String getQueryString() 
	{
		return null;
	}
	
	/**
	 * Initializes the SDK with keys read from the application. The ad slot key goes into
	 * adServerUrl and the publisher key into adDomain, with 8 s stream and request timeouts, the
	 * pre-roll slot, streaming mode and internal storage. It returns init's result, or false if
	 * anything throws, including when no context was set.
	 */
	public boolean requestAd()
	{
		boolean r = false;
        	
   	    try
   	    {
            TVzoneApplication application = (TVzoneApplication) this.context.getApplicationContext();
        		    
            this.publisherKey = application.getYuMePublisherKey();
            this.adSlotKey = application.getYuMeAdSlotKey();
        		    	
   	        YuMeAdParams params = new YuMeAdParams();
            params.adServerUrl = this.adSlotKey;
            params.adDomain = this.publisherKey;
            params.streamingTimeoutSeconds = 8;
            params.requestTimeoutSeconds = 8;
            params.adSlot = YuMeAdBlockType.PREROLL;
            params.sdkUsageMode = YuMeSdkUsageMode.STREAMING_MODE;
            params.storageMode = YuMeStorageMode.INTERNAL_STORAGE;

            r = sdk.init(params, this);   		 
   	    
   	    }
   	    catch (YuMeException e)
	    {
          e.printStackTrace();
   	    }

   	    catch(Exception e)
   	    {
   	      e.printStackTrace(); 
   	    }

   	    return r;
	
	}
	    
	/**
	 * Deinitializes the SDK and clears it for every instance, ignoring any error; initialized is
	 * not reset on this object.
	 */
	public void destroy()
	{
		try
	    {
			sdk.deInit();
	    }
	    catch (YuMeException e)
	    {
            
	    }
	    catch(Exception e)
	    {
	    }
		
		sdk = null;
	}

	/**
	 * Pauses the current ad; any failure is ignored, including the one when no SDK exists after
	 * destroy.
	 */
	public void pause()
	{
		try
	    {
			sdk.pauseAd();
	    }
	    catch (YuMeException e)
	    {
            
	    }
	    catch(Exception e)
	    {
	    }
	}

	/**
	 * Resumes the current ad; failures are ignored in the same way as in pause.
	 */
	public void resume()
	{
		try
	    {
			sdk.resumeAd();
	    }
	    catch (YuMeException e)
	    {
            
	    }
	    catch(Exception e)
	    {
	    }
	}
}
