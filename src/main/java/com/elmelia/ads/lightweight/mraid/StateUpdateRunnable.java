/*
 * Acts on the current MRAID state. In state 1 it tells the listener the view is shown and moves to
 * state 4. In state 3 it hides the view. Any other state does nothing.
 */
package com.elmelia.ads.lightweight.mraid;

class StateUpdateRunnable implements Runnable {
    final MraidView mraidView;

    StateUpdateRunnable(final MraidView mraidViewArg) {
        mraidView = mraidViewArg;
    }

    @Override
    public void run() {
        if (mraidView.state == 1) {
            if (mraidView.state == 2) {
                mraidView.show();
            } else {
                if (mraidView.listener != null) {
                    mraidView.listener.onShown(mraidView);
                }

                mraidView.state = 4;
            }
        } else if (mraidView.state == 3) {
            mraidView.hide();
        }
    }
}
