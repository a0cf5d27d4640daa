/*
 * Touch listener that returns false for every event, so the view handles touches normally.
 * ScrollChangedListener installs it while the ad is mostly visible.
 */
package com.elmelia.ads.lightweight.mraid;

import android.view.MotionEvent;
import android.view.View;

class PassThroughTouchListener implements View.OnTouchListener {
    final ScrollChangedListener listener;

    PassThroughTouchListener(final ScrollChangedListener listenerArg) {
        listener = listenerArg;
    }

    @Override
    public boolean onTouch( final View view,  final MotionEvent motionEvent) {
        return false;
    }
}
