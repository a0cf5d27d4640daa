/*
 * Black, parent-filling RelativeLayout that hosts a preroll ad. The constructor stores the VAST
 * XML, placement and player listener, and lays itself out. It then passes the XML and activity to
 * SdkUtils.initSdk and sets tracker from c_2.a. playAd later hands these values to a new
 * PrerollController.
 */
package com.elmelia.ads.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.a.a.a.c_2;
import com.elmelia.ads.lightweight.AdPlacement;
import com.elmelia.ads.lightweight.PrerollController;

public class VideoAdView extends RelativeLayout implements AdRequest {
    private String vastXml;
    private AdPlacement adRequest;
    private String contentUrl;
    private PrerollListener playerListener;
    private Activity activity;
    private MediaController mediaController;
    private PrerollController adController;
    public c_2 tracker;

    public VideoAdView(Context context, String vastXml, AdPlacement adRequest, PrerollListener playerListener) {
        super(context);
        this.vastXml = vastXml;
        this.adRequest = adRequest;
        this.playerListener = playerListener;
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.activity = (Activity) context;

        initLayout();
        SdkUtils.initSdk(this.vastXml, activity);
        tracker = c_2.a(activity);
    }

    private void initLayout() {
        // Set up layout parameters.
        ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(contentParams);
        this.setBackgroundColor(Color.BLACK);
    }

    public void playAd(AdTargeting adTargeting) {
        // Every call builds a new controller over this view, replacing the previous one in
        // adController.
        adController = new PrerollController(this,activity);
        adController.start(adTargeting, activity, vastXml, adRequest,
                contentUrl, mediaController, playerListener);
    }
}
