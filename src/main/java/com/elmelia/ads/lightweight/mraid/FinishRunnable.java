/*
 * Fires the MRAID state-change event, then tells the listener, if one is registered, that the view
 * has been shown.
 */
package com.elmelia.ads.lightweight.mraid;

class FinishRunnable implements Runnable {
    final MraidView mraidView;

    FinishRunnable(final MraidView mraidViewArg) {
        mraidView = mraidViewArg;
    }

    @Override
    public void run() {
        mraidView.fireStateChangeEvent();
        if (mraidView.listener != null) {
            mraidView.listener.onShown(mraidView);
        }
    }
}
