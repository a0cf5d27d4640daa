/*
 * On press or release, gives the touched view focus if it lacks it, then returns false so the
 * touch still reaches the view's own handling.
 */
package com.elmelia.ads.lightweight.mraid;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class FocusTouchListener implements View.OnTouchListener {
    final MraidView mraidView;

    FocusTouchListener(final MraidView mraidViewArg) {
        mraidView = mraidViewArg;
    }

    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouch(final View view,  MotionEvent motionEvent) {
        // Move and other actions fall through untouched; only down and up can request focus.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (!view.hasFocus()) {
                    view.requestFocus();
                }
                break;
        }


        return false;
    }
}
