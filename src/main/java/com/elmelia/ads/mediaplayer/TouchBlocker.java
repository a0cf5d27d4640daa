package com.elmelia.ads.mediaplayer;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {

    final VideoAdView2 owner;

    TouchBlocker(VideoAdView2 view2) {
        owner = view2;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Consumes every touch so nothing reaches the views beneath.
        return true;
    }

}
