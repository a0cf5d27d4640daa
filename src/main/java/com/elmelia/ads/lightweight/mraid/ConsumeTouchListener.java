/*
 * Touch listener that swallows every touch by returning true, so the view it is set on gets none
 * of its own touch handling. ScrollChangedListener installs it when the ad is mostly out of view.
 */
package com.elmelia.ads.lightweight.mraid;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    @SuppressWarnings("unused")
    final ScrollChangedListener listener;


    ConsumeTouchListener(final ScrollChangedListener listenerArg) {
        listener = listenerArg;
    }

    @Override
    public boolean onTouch( final View view,  final MotionEvent motionEvent) {
        return true;
    }
}
