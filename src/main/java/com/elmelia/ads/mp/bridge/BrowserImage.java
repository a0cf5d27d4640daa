/*
 * Ties each button image of the in-app browser and the ads to its drawable resource. getDrawable
 * loads that resource for a given context.
 */
package com.elmelia.ads.mp.bridge;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.elmelia.ads.R;

/**
 * The in-app browser's and the ads' button images.
 */
public enum BrowserImage {
    INTERSTITIAL_CLOSE_BUTTON_NORMAL(R.drawable.elmelia_close),
    INTERSTITIAL_CLOSE_BUTTON_PRESSED(R.drawable.elmelia_close_pressed),
    LEFT_ARROW(R.drawable.elmelia_back),
    RIGHT_ARROW(R.drawable.elmelia_forward),
    REFRESH(R.drawable.elmelia_reload),
    SHARE(R.drawable.elmelia_share);

    private final int resourceId;

    BrowserImage(int resourceId) {
        this.resourceId = resourceId;
    }

    public Drawable getDrawable(Context context) {
        // Passing the context's theme lets theme attributes inside the drawable resolve; this
        // two-argument getDrawable exists from API 21.
        return context.getResources().getDrawable(resourceId, context.getTheme());
    }
}
