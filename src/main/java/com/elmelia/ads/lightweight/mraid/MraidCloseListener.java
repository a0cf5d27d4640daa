/*
 * Click listener that closes its MraidView on any click, whichever view received it.
 */
package com.elmelia.ads.lightweight.mraid;

import android.view.View;

class MraidCloseListener implements View.OnClickListener {
    final MraidView mraidView;


    MraidCloseListener(final MraidView mraidViewArg) {
        mraidView = mraidViewArg;
    }

    @Override
    public void onClick( final View view) {
        mraidView.close();
    }
}
