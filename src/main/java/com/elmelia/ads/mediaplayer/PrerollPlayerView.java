/*
 * Plays a VAST preroll ad in a FrameLayout before a main video, then swaps the main video in.
 * loadVast, either called directly or reached after onAdLoaded fetches the VAST, always builds the
 * main view, and builds an ad view when the document has a media file. The listener classes on the
 * ad view call back into the package-private fields and methods here. startProgressTimer schedules
 * a VideoProgressTask every second, and checkQuartiles sends quartile and progress trackers, with
 * boolean flags keeping each one-shot event to a single send. close, ad completion and ad error
 * each end the ad and attach the main video, while window focus changes pause and resume the ad.
 */
package com.elmelia.ads.mediaplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmelia.ads.mp.bridge.MraidWebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class PrerollPlayerView extends FrameLayout implements AdRequest {
	
	private AdRequestListener dataLoadListener;
    static final String TAG = PrerollPlayerView.class.getSimpleName();
    SeekAwareVideoView adVideo;
    SeekAwareVideoView mainVideo;
    FrameLayout loadingContainer;
    TextView countdownView;
    VastParser vastDocument;
    String mediaUrl;
    /**
     * Main-video position recorded when focus is lost or after close; a lower reading never
     * replaces it.
     */
    int mainPosition;
    /**
     * Set to the ad's full duration on completion, so that if the ad view is prepared again
     * VideoPreparedListener seeks it to the end.
     */
    int adResumePosition;
    /**
     * Ad position in milliseconds saved on focus loss and used to resume; it only moves forward.
     */
    int stopPosition;
    
    private Timer progressTimer;

    private String adUrl;
    /**
     * Main content URI; null or an empty URI means initMainVideo sets no source.
     */
    Uri videoUri = null;
    Activity activity;
    boolean mainStarted = false;
    boolean adFailed = false;
    boolean autoPlay = true;
    private boolean impressionSent = false;
    private boolean firstQuartileSent = false;
    private boolean midpointSent = false;
    private boolean thirdQuartileSent = false;
    private boolean startSent = false;
    /**
     * Once true, the complete tracker has been sent and focus changes stop pausing or resuming the
     * ad.
     */
    boolean completed = false;
    private boolean paused = false;
    PrerollAdapter prerollListener;
    private MediaController mediaController;
    /**
     * Once close has run, focus changes only record the main video's position.
     */
    boolean closed = false;
    private String adId;
    
    private com.a.a.a.c_2 adManager;
    private com.a.a.a.d viewabilityTracker;
    
    /**
     * When set, fireTrackers substitutes trackerId into one path piece of the first tracking URL.
     */
    protected boolean useTrackerId = false;
    protected String trackerId = "";
    
    private boolean clickSent = false;

	private String replaceTrackerId(String input, String trackerId) {
    	
		SdkUtils.logDebug(TAG, "Id for new Tracker url: " + trackerId);
		String output = null;
		if (input != null) {
			String[] inputArray = input.split("/");
			output = "";
			for (int i = 0; i < inputArray.length; i++) {
				
				if (i == 7) {
					output = output + "/" + trackerId;
				}
				else if (i != 0) {
					output = output + "/" + inputArray[i];
				}
				else {
					output = inputArray[i];
				}
				
			}
			
			SdkUtils.logDebug(TAG, "new Tracker url: " + output);
		}
		
		return output;
	}

    /**
     * duration is in whole seconds, because VideoPreparedListener divides the ad length by 1000.
     * The null check on progressTimer allows only one timer until stopTimer clears it, and
     * startSent limits the start tracker (event 2) to one send. java.util.Timer runs
     * VideoProgressTask on its own background thread, first after 1 s and then every 1 s.
     */
    void startProgressTimer(int duration) {
        int skipOffset = vastDocument.parseOffset(adVideo.getDuration()/1000, vastDocument.getSkipOffset());
        if (duration > 0 && progressTimer == null) {
            if (!startSent) {
                startSent = true;
                fireTrackers(2,"start");
            }
            progressTimer = new Timer();
            VideoProgressTask progressTask = new VideoProgressTask(this, skipOffset, duration);
            progressTimer.schedule(progressTask, 1000L, 1000L);
        }
    }

    /**
     * Positions and duration share a unit: with a 20 s ad, first quartile fires at 5, midpoint at
     * 10 and third quartile at 15 (20*3/4 in integer division). Each flag sends its event once.
     * Midpoint is tested first, so a jump past both fires midpoint before first quartile. Progress
     * trackers are checked on every call.
     */
    void checkQuartiles(int currentPosition, int duration) {
        if (currentPosition >= (duration / 2) && !midpointSent) {
            midpointSent = true;
            fireTrackers(4,"mid point");
        }
        if (currentPosition >= (duration / 4) && !firstQuartileSent) {
            firstQuartileSent = true;
            fireTrackers(3,"First Quartile");
        }
        if (currentPosition >= ((duration * 3) / 4) && !thirdQuartileSent) {
            thirdQuartileSent = true;
            fireTrackers(5,"Third Quartile");
        }
        checkProgressTrackers(currentPosition, duration);
    }

    @SuppressWarnings("unchecked")
    void fireTrackers(int eventName, String callBackName) {

    	SdkUtils.logDebug(TAG, "Start calling " + callBackName + " event tracker");
    	
        if (vastDocument != null) {
            List<String> trackers = vastDocument.getTrackingUrls(eventName);
            String[] urls = new String[trackers.size()];
            trackers.toArray(urls);
            TrackerFirer tracker = new TrackerFirer(activity);
            
            if (useTrackerId) {
	            if (urls.length > 0) {
		            urls[0] = replaceTrackerId(urls[0], this.trackerId);
	            }
            }
            
            tracker.fireTrackersAsync(urls);
        }
    }

    /**
     * Acts only after initViewability has created the tracker, and passes it the level/slicer map,
     * the player and the ad view.
     */
    void startViewability(MediaPlayer player) {
        if (viewabilityTracker != null) {
            HashMap<String,String> map = buildTrackingMap();
            viewabilityTracker.a(map, player, adVideo);
        }
    }
    
    /**
     * The FrameLayout is built on the application context, but the activity is kept for child
     * views, UI-thread posts and starting activities. initSdk runs before adManager is obtained.
     */
    public PrerollPlayerView(Activity activity, String adId) {
        super(activity.getApplicationContext());
        
        configureLayout();

    	this.activity = activity;
    	this.adId = adId;

        SdkUtils.initSdk(adId, activity);
        adManager = com.a.a.a.c_2.a(activity);

    }

    /**
     * Deletes any downloaded ad file, sends both the close (12) and the skip (13) trackers, and
     * stops and detaches the ad. It reports completion to the listener before the main video is
     * attached and started. The main video is attached only if it exists and is not already
     * playing.
     */
    final void close() {
        closed = true;
        if (countdownView != null) {
            removeView(countdownView);
        }
        SdkUtils.deleteFile(mediaUrl);
        fireTrackers(12, "close");
        fireTrackers(13, "skip");

        if (adVideo != null) {
            if (adVideo.isPlaying()) {
                adVideo.stopPlayback();
            }
            removeView(adVideo);
        }

        if (prerollListener != null) {
            prerollListener.onPrerollAdCompleted(this);
        }

        if (mainVideo != null && !mainVideo.isPlaying()) {
            mainVideo.setVisibility(View.VISIBLE);
            this.addView(mainVideo);
            showLoading();
            mainVideo.start();
        }
    }

    /**
     * Fires every event with id 14 whose offset, parsed against duration, equals position exactly,
     * so position must be in the unit parseOffset returns. No sent flag exists, so a repeated call
     * at the same position fires again.
     */
    private void checkProgressTrackers(int position, int duration) {
        List<TrackingEvent> trackingEvents;
        if(vastDocument != null) {
            trackingEvents = vastDocument.getTrackingEvents();
            TrackingEvent trackingEvent;
            for(Iterator<TrackingEvent> iter=trackingEvents.iterator();iter.hasNext();) {
                trackingEvent = iter.next();
                // type 14 marks a progress tracker
                if(trackingEvent.getEventId() == 14) {
                    if(position ==  vastDocument.parseOffset(duration, trackingEvent.getOffset())) {
                        SdkUtils.logDebug(TAG, "Progress Tracker : " + trackingEvent.getUrl());
                        (new TrackerFirer(activity)).fireTrackersAsync(trackingEvent.getUrl());
                    }
                }
            }
        }
    }

    /**
     * Creates the main view without adding it to the layout; close, the ad completion and error
     * listeners, and the no-media branch of loadVast attach it later. Playback starts only when
     * setMediaUrl or setVideoId has supplied a non-empty URI.
     */
    private void initMainVideo() {
        mainVideo = new SeekAwareVideoView(this, activity);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fl.gravity = Gravity.CENTER;
        mainVideo.setLayoutParams(fl);
        if (mediaController != null) {
            mediaController.setAnchorView(mainVideo);
            mediaController.setMediaPlayer(mainVideo);
            mainVideo.setMediaController(mediaController);
        }

        if (videoUri != null && !videoUri.toString().isEmpty()) {
            mainVideo.setVideoURI(videoUri);
            mainVideo.start();
        }

        mainVideo.setOnPreparedListener(new MainPreparedListener(this));
        mainVideo.setOnCompletionListener(new MainCompletionListener(this));
        mainVideo.setOnErrorListener(new MainErrorListener(this));
    }

    /**
     * Adds the ad view at once and puts its surface above other media surfaces, then reports
     * onPrerollAdLoaded before playback begins. fileSource is either a local file or the remote
     * media URL; null or empty leaves the view without a source.
     */
    private void initAdVideo(String fileSource) {
    	
    	Log.i(TAG, "Media ad url: " + fileSource);

        adVideo = new SeekAwareVideoView(this, activity);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        fl.gravity = Gravity.CENTER;
        adVideo.setLayoutParams(fl);
        adVideo.setZOrderMediaOverlay(true);

        this.addView(adVideo);

        if (prerollListener != null) {
            prerollListener.onPrerollAdLoaded(this);
        }

        if (fileSource != null && !fileSource.isEmpty()) {
            adVideo.setVideoPath(fileSource);
            adVideo.start();
        }

        adVideo.setOnPreparedListener(new VideoPreparedListener(this));
        adVideo.setOnCompletionListener(new VideoCompletionListener(this));
        adVideo.setOnErrorListener(new VideoErrorListener(this));
        adVideo.setOnTouchListener(new VideoClickListener(this));
    }

    /**
     * Loads the document's script markup into a new MraidWebView that is not added to the layout;
     * missing or blank markup creates no view.
     */
    private void loadHtmlTemplate() {
        String bluekaiTemplateData = null;
        if(vastDocument != null) {
            bluekaiTemplateData = vastDocument.getBluekaiScript();
            if(bluekaiTemplateData != null && ! bluekaiTemplateData.trim().equals("")) {
                MraidWebView htmlView = new MraidWebView(this.activity);
                htmlView.loadDataWithBaseURL(null, bluekaiTemplateData, "text/html", "UTF-8", null);
            }
        }
    }
    
    private void loadDataSource(String path){
		(new AdFetcherTask(activity, this, dataLoadListener)).execute(path);

    }

    /**
     * Full-size container with a centred spinner; touches on it go to a TouchBlocker. Because it
     * is added last, it sits above earlier children until another view is added, which is why
     * LoadingShowTask also calls bringToFront.
     */
    final void createLoadingView() {
		ProgressBar loadingProgress = new ProgressBar(this.activity);
		FrameLayout.LayoutParams params
				= new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		FrameLayout.LayoutParams innerParams
				= new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		innerParams.gravity = Gravity.CENTER;
		loadingProgress.setLayoutParams(innerParams);
    	
		loadingContainer = new FrameLayout(this.activity);
		
		loadingContainer.setLayoutParams(params);
		loadingContainer.addView(loadingProgress);
		addView(loadingContainer);
		loadingContainer.setOnTouchListener(new TouchBlocker(this));
	}
	
	private void configureLayout(){
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);

		setBackgroundColor(Color.BLACK);
	}

    /**
     * runOnUiThread runs the task immediately on the UI thread and posts it otherwise, so timer or
     * listener threads can call this.
     */
    final void showLoading() {
    	activity.runOnUiThread(new LoadingShowTask(this));
	}

    /**
     * Clearing the field lets startProgressTimer create a new timer on the next prepare.
     */
    final void stopTimer() {
        try {
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
        }
        catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * impressionSent is set before the document check, so only the first call for this view can
     * send impressions.
     */
    final void fireImpression() {
    	
    	SdkUtils.logDebug(TAG, "Start calling impression tracker");
    	
        if (!impressionSent) {
            impressionSent = true;
            if (vastDocument != null) {
                List<String> impressions = vastDocument.getImpressions();
                if (impressions != null) {
                    SdkUtils.logDebug(TAG, "list size: " + impressions.size());
                    String[] ads = new String[impressions.size()];
                    impressions.toArray(ads);
                    TrackerFirer tracker = new TrackerFirer(activity);
                    tracker.fireTrackersAsync(ads);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    final void fireClick() {
        if (!clickSent) {
        	clickSent = true;
        	
        	SdkUtils.logDebug(TAG, "Start calling click tracker");
        	
            if(vastDocument != null) {
                // fire video click through url
                List<String> urls = vastDocument.getClickTrackingUrls();
                String[] adTracker = new String[urls.size()];
                urls.toArray(adTracker);
                TrackerFirer trackerFirer = new TrackerFirer(activity);
                trackerFirer.fireTrackersAsync(adTracker);
            }
        }
    }

    /**
     * Maps level1–4 to advertiser, campaign, line item and creative, and slicer1–2 to site/app and
     * placement; the map is empty when no document is loaded.
     */
    private HashMap<String,String> buildTrackingMap() {
        HashMap<String,String> map = new HashMap<String, String>();
        if(vastDocument != null) {
            map.put("level1", vastDocument.getAdvertiser());
            map.put("level2", vastDocument.getCampaign());
            map.put("level3", vastDocument.getLineItem());
            map.put("level4", vastDocument.getCreative());
            map.put("slicer1", vastDocument.getSiteApp());
            map.put("slicer2", vastDocument.getPlacement());
        }
        return map;
    }

    /**
     * Creates the tracker once, and only when the document's on/off value equals "On" ignoring
     * case; it uses the document's partner code.
     */
    final void initViewability() {
        if(vastDocument != null) {
            if(vastDocument.getMoatOnOff() != null && vastDocument.getMoatOnOff().equalsIgnoreCase("On")) {
                if (viewabilityTracker == null) {
                    viewabilityTracker = adManager.a(vastDocument.getMoatPartnerCode());
                }
            }
        }
    }

    /**
     * VideoCompletionListener calls this first when the ad ends; it sends nothing if
     * initViewability never created a tracker.
     */
    final void fireVideoComplete() {

        if (viewabilityTracker != null) {
            Map<String, Object> pairs = new HashMap<String, Object>();
            pairs.put("type","AdVideoComplete");
            viewabilityTracker.a(pairs);
        }
    }

	public void setMediaController(MediaController mediaController) {
		this.mediaController = mediaController;
	}

	/**
	 * Must run after setMediaUrl or setVideoId, since initMainVideo reads videoUri. With a media
	 * URL, the local videoFilePath is played in preference to streaming the URL. Otherwise the
	 * listener receives INTERNAL_ERROR for a null parser or NO_FILL for a document without media,
	 * and the main video is attached directly. Both branches end by showing the loading overlay.
	 */
	public void loadVast(VastParser xmlparser, String videoFilePath) {
		this.vastDocument = xmlparser;
        this.mediaUrl = videoFilePath;
		SdkUtils.logDebug(TAG, "mVastXmlParser: " + vastDocument);
        initMainVideo();
        if (this.vastDocument != null && xmlparser.getMediaFileUrl() != null && !xmlparser.getMediaFileUrl().trim().equals("")) {
        	
    		SdkUtils.logDebug(TAG, "URL for media file: " + xmlparser.getMediaFileUrl());
        	
            loadHtmlTemplate();
            String path;
            if(videoFilePath == null) {
                path = xmlparser.getMediaFileUrl();
            }
            else {
                path = videoFilePath;
            }
            initAdVideo(path);
            SdkUtils.logDebug(TAG, "result.getTemplatesData(): " + xmlparser.getTemplates());
        }
        else {
            // no ad media, show the main video directly
            Log.e(TAG, "11 Invalid media file");
            if (prerollListener != null) {
                prerollListener.onError(this, xmlparser == null ? AdError.INTERNAL_ERROR : AdError.NO_FILL);
            }
            mainVideo.setVisibility(View.VISIBLE);
            this.addView(mainVideo);
        }
        showLoading();
	}
	
    public void setPrerollListener(PrerollAdapter prerollListener) {
        this.prerollListener = prerollListener;
    }
    
    @SuppressLint("NewApi")
	public void onAdLoaded(AdTargeting targeting) {
	    	createLoadingView();

	        Log.d(TAG, "FetchUrl..." + adUrl);
	        this.loadDataSource(adUrl);
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public void setMediaUrl(String videoUrl) {
		// null is stored as an empty URI, so initMainVideo sets no source and the ad listeners
		// skip the loading overlay before starting the main view.
		if(videoUrl == null)
	    	videoUri = Uri.parse("");
		else
	    	videoUri = Uri.parse(videoUrl);	}

	/**
	 * Reports the main video only, and 0 before loadVast has created it.
	 */
	public int getCurrentPosition() 
	{
		int position = 0;
		if(mainVideo != null)
		{
			position = mainVideo.getCurrentPosition();
		}
		return position;
	}

	public int getDuration() 
	{
		int duration = 0;
		if(mainVideo != null)
		{
			duration = mainVideo.getDuration();
		}
		return duration;
	}

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        SdkUtils.deleteFile(mediaUrl);
        this.removeView(mainVideo);
        this.removeView(loadingContainer);
        super.onDetachedFromWindow();
    }

	@Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (!closed) {
	    	if (hasWindowFocus) {
				if (adVideo != null && paused && !completed && !adFailed) {
	            	paused = false;
	            	SdkUtils.logDebug(TAG, "resume stopPosition: " + stopPosition);
	            	adVideo.seekTo(stopPosition);
	                adVideo.start();
	                adVideo.requestFocus();
	                if(this.mediaUrl == null) 
	                {
	                	this.showLoading();
					}
	                
	                fireTrackers(10, "resume");
				}
	    	} 
	    	else {
	    		if (adVideo != null && !completed && !adFailed) {
	            	paused = true;
	            	fireTrackers(9, "pause");
	            	
	            	int currStopPosition = adVideo.getCurrentPosition();
	            	SdkUtils.logDebug(TAG, "pause currStopPosition: " + currStopPosition);
	            	// A reading below the saved value is ignored: with stopPosition 8000 and a
	            	// reading of 0, resume still seeks to 8000.
	            	if (currStopPosition < stopPosition) {
	            		SdkUtils.logDebug(TAG, "do nothing...");
	            	}
	            	else {
	            		stopPosition = currStopPosition;
	            	}
	            	
	            	adVideo.pause();
				}
	    		else if (mainVideo != null) {
	            	int currStopPosition = mainVideo.getCurrentPosition();

	            	if (currStopPosition < mainPosition) {
	            		SdkUtils.logDebug(TAG, "do nothing...");
	            	}
	            	else {
	            		mainPosition = currStopPosition;
	            	}
				}
	        }
		}
		else {
			int currStopPosition = mainVideo.getCurrentPosition();

        	if (currStopPosition < mainPosition) {
        		SdkUtils.logDebug(TAG, "do nothing...");
        	}
        	else {
        		mainPosition = currStopPosition;
        	}
		}
    	
    	if (hasWindowFocus) {
    		clickSent = false;
    	}
		super.onWindowFocusChanged(hasWindowFocus);
	}

	public void setVideoId(int resourceId) {
		videoUri = Uri.parse("android.resource://" + activity.getPackageName() + "/" + resourceId);
	}
}
