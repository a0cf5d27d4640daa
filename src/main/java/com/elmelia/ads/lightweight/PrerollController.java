package com.elmelia.ads.lightweight;

import android.app.Activity;
import android.widget.MediaController;

import com.elmelia.ads.mediaplayer.AdTargeting;
import com.elmelia.ads.mediaplayer.MacroReplacer;
import com.elmelia.ads.mediaplayer.PrerollAdapter;
import com.elmelia.ads.mediaplayer.PrerollListener;
import com.elmelia.ads.mediaplayer.SdkUtils;
import com.elmelia.ads.mediaplayer.VideoAdView;
import com.elmelia.ads.mediaplayer.PrerollPlayerView;

/**
 * Starts one preroll in a VideoAdView: asks the ad server for a VAST ad and plays it in a
 * PrerollPlayerView, which reports to the app's listener and then plays the content, if any.
 */
public class PrerollController {
    /** The ad request, under Constants.adServerUrl; MacroReplacer fills in the [vdo_*] values. */
    private static final String AD_REQUEST = "preroll?ak=[vdo_ak]&adFormat=[vdo_adFormat]&caller=[vdo_caller]"
            + "&container=[vdo_container]&di=[vdo_di]&fullscreen=[vdo_fullscreen]&showClose=[vdo_showClose]"
            + "&version=[vdo_version]&sleepAfter=[vdo_sleepAfter]&output=[vdo_output]&target_params=[vdo_target_params]";

    private final VideoAdView view;

    public PrerollController(VideoAdView view, Activity activity) {
        this.view = view;
    }

    /**
     * The api key identifies the app to the ad server. The ad fills the view whatever its placement
     * says. A null contentUrl means there is no content to play after the ad.
     */
    public void start(AdTargeting adTargeting, Activity activity, String apiKey, AdPlacement placement,
            String contentUrl, MediaController mediaController, PrerollListener listener) {
        String adUrl = MacroReplacer.buildTrackingUrl(Constants.adServerUrl + AD_REQUEST, apiKey, activity,
                SdkUtils.buildTrackingParams(adTargeting, activity), adTargeting);
        PrerollPlayerView player = new PrerollPlayerView(activity, apiKey);
        player.setMediaController(mediaController);
        player.setMediaUrl(contentUrl);
        player.setPrerollListener(new PrerollAdapter(listener, null, null));
        player.setAdUrl(adUrl);
        view.addView(player);
        player.onAdLoaded(adTargeting);
    }
}
