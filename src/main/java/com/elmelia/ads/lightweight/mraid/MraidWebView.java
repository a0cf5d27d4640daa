/*
 * WebView subclass that forwards its own events to the owning MraidView. Layout passes go to
 * onLayoutChanged. Visibility changes set isVisible and fire a viewable-change event. When the
 * activity is finishing, the active web view is pointed at about:blank. For interstitials,
 * configuration changes refresh the shared displayMetrics.
 */
package com.elmelia.ads.lightweight.mraid;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

class MraidWebView extends WebView {
    final MraidView mraidView;

    MraidWebView(final MraidView mraidViewArg, Context context) {
        super(context);
        mraidView = mraidViewArg;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("MRAIDView", "onConfigurationChanged " + (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? "portrait" : "landscape"));
        // Only interstitials refresh displayMetrics, reading the display size after the
        // configuration change into the object held by MraidView.
        if (mraidView.isInterstitial) {
            // The context must be an Activity, or this cast throws ClassCastException. The same
            // holds for the casts in both visibility handlers.
            Activity activity = (Activity) mraidView.context;
            activity.getWindowManager().getDefaultDisplay().getMetrics(mraidView.displayMetrics);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mraidView.onLayoutChanged(this, changed, l, t, r, b);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Every value other than VISIBLE, meaning INVISIBLE or GONE, counts as hidden.
        switch (visibility) {
            case VISIBLE:
                mraidView.isVisible = true;
                Log.e("MRAIDView", "mraid view is visible on the screen");
                mraidView.fireViewableChangeEvent();
                break;
            default:
                // When the activity is finishing, loading about:blank replaces the ad page so its
                // scripts and media stop.
                if(((Activity) mraidView.context).isFinishing()){
                    mraidView.getActiveWebView().loadUrl("about:blank");
                }
                mraidView.isVisible = false;
                Log.e("MRAIDView", "mraid view is hiding on the screen");
                mraidView.fireViewableChangeEvent();
                break;
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (((Activity) mraidView.context).isFinishing()){
            Log.e("MRAIDView", "on destroy called");
            mraidView.getActiveWebView().loadUrl("about:blank");
        }
    }
}
