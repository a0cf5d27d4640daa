package com.calrefen.android.sdk;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the ad view focus when it is touched, so the page gets its keys; the touch goes on.
 */
class YuMeTouchListener implements View.OnTouchListener
{
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !v.hasFocus())
        {
            v.requestFocus();
        }
        return false;
    }
}
