/*
 * Touch handler on the ad view that acts only when the VAST document has a click-through URL. It
 * sends click tracking, notifies the listener and opens the URL in the SDK's browser activity,
 * falling back to an ACTION_VIEW intent when that activity is not declared.
 */
package com.elmelia.ads.mediaplayer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.elmelia.ads.mp.bridge.MVDOBrowserActivity;

class VideoClickListener implements View.OnTouchListener {

    final PrerollPlayerView ad;

    VideoClickListener(PrerollPlayerView ad) {
        this.ad = ad;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        String clickUrl = ad.vastDocument.getClickThroughUrl();
        if (clickUrl != null && !clickUrl.equals("")) {

            ad.fireClick();
            if (ad.prerollListener != null) {
                ad.prerollListener.onPrerollAdClicked(ad);
            }

            try {
                Intent intent = new Intent(ad.getContext(), MVDOBrowserActivity.class);
                intent.putExtra("extra_url", ad.vastDocument.getClickThroughUrl()+"");
                ad.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("mraid", "BrowserActivity must be define in Manifest file");
                Uri uri = Uri.parse(ad.vastDocument.getClickThroughUrl());
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                ad.activity.startActivity(i);
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
