/*
 * When the skip button is clicked, closes the ad view reached through the skip-button task's host.
 */
package com.elmelia.ads.mediaplayer;

import android.view.View;

class SkipClickListener implements View.OnClickListener {

    final ShowSkipButtonTask parent;

    SkipClickListener(ShowSkipButtonTask skipButtonTask) {
        parent = skipButtonTask;
    }

    @Override
    public void onClick(View view) {
        parent.host.adView.close();
    }

}
