/*
 * Consumes every touch event by returning true, so the view it is set on handles no touches
 * itself.
 */
package com.elmelia.ads.mediaplayer;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {

    final PrerollPlayerView owner;

    TouchBlocker(PrerollPlayerView view) {
        owner = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }

}
