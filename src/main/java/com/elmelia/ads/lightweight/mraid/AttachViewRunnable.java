/*
 * Moves the MRAID web view out of its MraidView into a RelativeLayout added over the activity's
 * content FrameLayout, but only on the first run. On every run it then applies orientation, sets
 * up layout, notifies attachment and fires a state-change event.
 */
package com.elmelia.ads.lightweight.mraid;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

class AttachViewRunnable implements Runnable {
    final MraidView mraidView;

    AttachViewRunnable(final MraidView mraidViewArg) {
        mraidView = mraidViewArg;
    }

    @Override
    public void run() {
        // The null check stops later runs from building a second container; they only reapply
        // orientation and layout.
        if (mraidView.container == null) {
            mraidView.container = new RelativeLayout(mraidView.context);
            // The web view must leave MraidView first, because a view that still has a parent
            // cannot be added to another.
            mraidView.removeAllViews();
            mraidView.container.addView(mraidView.webView);
            mraidView.applyProperties(mraidView.container);

            FrameLayout rootView = (FrameLayout) mraidView.getRootView().findViewById(android.R.id.content);
            rootView.addView(mraidView.container);
        }

        mraidView.applyOrientation(mraidView.container);
        mraidView.setupLayout();
        mraidView.notifyAttached();

        mraidView.fireStateChangeEvent();
    }
}
