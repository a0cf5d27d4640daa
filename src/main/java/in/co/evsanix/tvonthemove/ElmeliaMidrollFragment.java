/*
 * Plays a video ad from the imported ad SDK inside a fragment and reports the outcome to the host
 * activity. onCreateView takes the application's watchlist URL as the content id, finds the ad
 * container and calls setupAd. setupAd builds a 320 by 480 VideoAdView, fills an AdTargeting with
 * fixed values and, where allowed, the last known network location, then calls playAd. The SDK
 * calls back: a load hides the progress bar, completion sets adState to "played" and notifies the
 * listener, and either error notifies it with the current adState. The listener is set in
 * onAttach, which runs before these callbacks.
 */
package in.co.evsanix.tvonthemove;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elmelia.ads.lightweight.AdPlacement;
import com.elmelia.ads.lightweight.Constants;
import com.elmelia.ads.lightweight.FilterType;
import com.elmelia.ads.mediaplayer.AdError;
import com.elmelia.ads.mediaplayer.AdTargeting;
import com.elmelia.ads.mediaplayer.PrerollListener;
import com.elmelia.ads.mediaplayer.VideoAdView;

import java.util.ArrayList;

/**
 * Builds an ad view inside flayoutvdopia and reports adState strings to the host activity through
 * ElmeliaMidrollStateListener.
 */
public class ElmeliaMidrollFragment extends Fragment implements PrerollListener
{
	private LinearLayout adContainer;
	private ProgressBar progressBar;	
	/**
	 * Empty until onCreateView sets it from the watchlist URL just before setupAd reads it.
	 */
	private String contentId = "";
	/**
	 * Starts as "requested" and changes only to "played" in onPrerollAdCompleted, so an error
	 * reported before completion sends "requested".
	 */
	private String adState = "requested";
	
    /**
     * Set from the host activity in onAttach; every callback that notifies goes through it.
     */
    private ElmeliaMidrollStateListener listener;	

    private void setupAd()
    {
        // Raw list holding FilterType.ALL, handed to the targeting as custom parameters.
        ArrayList filterTypes = new ArrayList();
        filterTypes.add(FilterType.ALL);
        AdPlacement adPlacement = new AdPlacement(320,480);
        // Writes a static field of the SDK's Constants class, so the format is shared by the whole
        // process rather than held per view.
        Constants.adFormat="preroll";
        VideoAdView videoAdView = new VideoAdView(getActivity(), contentId, adPlacement, this);
        // If the layout lacks the container, the view is still built and playAd still called, but
        // the view is never attached to the hierarchy.
        if (adContainer != null) 
        {
            adContainer.addView(videoAdView);
        }
        // Targeting parameters for the ad request
        AdTargeting targeting = new AdTargeting();
        targeting.setCustomParams(filterTypes);
        
        targeting.setNeighborhood("streamapp.example");
        targeting.setCity("streamapp.example");
        targeting.setRegion("STREAM APP");
        targeting.setCountry("STREAM APP");
        targeting.setState("in.co.evsanix.tvonthemove");
        
        targeting.setProvince("https://play.google.com/store/apps/details?id=in.co.evsanix.tvonthemove");
        
        targeting.setDistrict("IAB1");        
        // From API 23 location needs a runtime grant: with it the last known network location is
        // attached; without it a request is fired and this ad request goes out without a location,
        // since the grant arrives later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            if (hasLocationPermission()) {
                LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                targeting.withLocation(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
            } else {
                requestLocationPermission();
            }
            
        } else 
        {
            // Below API 23 permissions are granted at install, so the location is read without a
            // runtime check.
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            targeting.withLocation(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
        }
        videoAdView.playAd(targeting);           
    }
    
    private boolean hasLocationPermission()
    {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
 
    private void requestLocationPermission()
    {
        // Asks only when no rationale is due; if one should be shown, nothing is requested. The
        // result reaches the activity with request code 1.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) 
        {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }	
	
    
    
	@Override
	public void onPrepared(MediaPlayer mp) 
	{
		Log.v("ELMELIA","##########################   onPrepareMainContent");
	}

	@Override
	public void onError(MediaPlayer mp, int percent) 
	{
		Log.v("ELMELIA","##########################   onErrorMainContent");
		// Reports the current adState, normally still "requested", so the host learns the ad did
		// not finish.
		listener.onElmeliaAdStateChanged(adState);
	}

	@Override
	public void onError(View v, AdError adError) 
	{
		Log.v("ELMELIA","##########################   onPrerollAdFailed");
		listener.onElmeliaAdStateChanged(adState);		
	}

	@Override
	public void onCompleted(MediaPlayer mp) 
	{
		Log.v("ELMELIA","##########################   onCompleteMainContent");
	}

	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		// The host must implement ElmeliaMidrollStateListener. Any other host throws
		// ClassCastException at attach time.
		if (activity instanceof ElmeliaMidrollStateListener) 
		{
			listener = (ElmeliaMidrollStateListener) activity;
		} 
		else 
		{
			throw new ClassCastException(activity.toString()
					+ " not implemented OnElmeliaMeMidrollAdStateListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
        View rootView = inflater.inflate(R.layout.fragment_elmelia_midroll_ad, container, false);

        // The cast throws ClassCastException unless the application class is TVzoneApplication.
        TVzoneApplication tvzone = (TVzoneApplication)getActivity().getApplicationContext();
        String playingUrl = tvzone.getWatchlistUrl();
        
        progressBar = (ProgressBar)rootView.findViewById(R.id.progressBarv1);      
        contentId = playingUrl;
        adContainer = (LinearLayout) rootView.findViewById(R.id.flayoutvdopia);
        
        // Must come after contentId and adContainer are assigned, since setupAd reads both.
        setupAd();
        
		Toast toast = Toast.makeText(getActivity(), "Please Wait. Loading Video...", Toast.LENGTH_LONG);
		toast.show();            

        return rootView;
    
	}

	@Override
	public void onDetach() 
	{
		super.onDetach();
	}

	@Override
	public void onPrerollAdClicked(View v) 
    {
		Log.v("ELMELIA","##########################   onPrerollAdClicked");
    }

	@Override
	public void onPrerollAdCompleted(View v) 
	{
		Log.v("ELMELIA","##########################   onPrerollAdCompleted");
        adState = "played";
        listener.onElmeliaAdStateChanged(adState);
	}

	@Override
	public void onPrerollAdLoaded(View v) 
	{
		Log.v("ELMELIA","##########################   onPrerollAdLoaded");
		// progressBar was found in onCreateView; the spinner stays up until the SDK reports the ad
		// loaded.
		progressBar.setVisibility(View.GONE);
	}    
}
