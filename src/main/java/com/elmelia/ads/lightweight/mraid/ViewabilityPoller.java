/*
 * Runs on its own thread, checking isLoaded every 200 ms until the ad has loaded. It then posts
 * PauseCallbackRunnable to the web view's UI thread.
 */
package com.elmelia.ads.lightweight.mraid;

import android.util.Log;

class ViewabilityPoller implements Runnable {
    final ScrollChangedListener listener;


    ViewabilityPoller(final ScrollChangedListener listenerArg) {
        listener = listenerArg;
    }

    @Override
    public void run() {
        while (!listener.mraidView.isLoaded) {
            try {
                // An interrupt is only logged and the loop keeps going, so the thread ends only
                // once isLoaded becomes true.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Log.e(listener.mraidView.logTag,e.getMessage());
            }
        }
        listener.mraidView.webView.post(new PauseCallbackRunnable(this));
    }
}
