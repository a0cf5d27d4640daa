/*
 * On every scroll of the view tree, checks whether the ad view is shown with more than half its
 * area visible in the parent. If it is, the listener sends resume, unpause and first-visibility
 * calls to the ad page as javascript: URLs and lets touches through. If not, it starts a
 * ViewabilityPoller thread for the pause logic and blocks touches on the web view. Flags on
 * MraidView, shared with PauseCallbackRunnable, keep pause and unpause paired.
 */
package com.elmelia.ads.lightweight.mraid;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.elmelia.ads.lightweight.AdPlacement;

class ScrollChangedListener implements  ViewTreeObserver.OnScrollChangedListener {
    final MraidView mraidView;
    final View view;
    final View parentView;

    ScrollChangedListener(final MraidView mraidViewArg,final View viewArg,final View parentViewArg) {
        mraidView = mraidViewArg;
        view = viewArg;
        parentView=parentViewArg;
    }

    @Override
    public void onScrollChanged() {
        try {
            if(mraidView.webView != null) {
                // The threshold is strict: exactly 50 percent visible counts as out of view.
                if(view.isShown() && MraidUtils.getVisibleAreaPercent(view,parentView) > 50) {

                    // Needs wasInView from an earlier visible pass, so no unpause is sent on the
                    // first one. unpauseSent limits unpause to one until a pause clears it.
                    if((mraidView.placementType == AdPlacement.INVIEW || mraidView.placementType == AdPlacement.INVIEW_INLINE) && !mraidView.unpauseSent && mraidView.wasInView) {

                        Log.d(mraidView.logTag, "unpauseCallback..");
                        mraidView.webView.loadUrl("javascript:window.iVDOAdObject.runUpaTrkForInview()");
                        mraidView.unpauseTracked = true;
                        mraidView.unpauseSent = true;
                    }

                    mraidView.wasInView = true;

                    //added for visibility check
                    mraidView.webView.loadUrl("javascript:window.iVDOAdObject.runUpaTrkForInview()");
                    mraidView.webView.loadUrl("javascript:window.iVDOAdObject.resumeCallback()");

                    // visibilityTracked keeps the visibility and tracker calls to the first
                    // visible pass.
                    if ((mraidView.placementType == AdPlacement.INVIEW || mraidView.placementType == AdPlacement.INVIEW_INLINE) && !mraidView.visibilityTracked) {
                        mraidView.webView.loadUrl("javascript:window.setSdkBoolforVisibility(true)");
                        mraidView.webView.loadUrl("javascript:window.fireSivTrackerForSDK()");
                        mraidView.visibilityTracked = true;
                    }

                    mraidView.webView.setOnTouchListener(new PassThroughTouchListener(this));
                }
                else{
                    // Each out-of-view scroll event starts a new polling thread.
                    new Thread(new ViewabilityPoller(this)).start();
                    mraidView.webView.setOnTouchListener(new ConsumeTouchListener(this));
                }
            }
        }
        catch(Exception e) {
           Log.e("TAG",e.getMessage());
        }
    }
}
