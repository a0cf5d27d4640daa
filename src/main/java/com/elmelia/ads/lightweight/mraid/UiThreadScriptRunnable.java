/*
 * Carries a script and hands the web view swap for it to the activity's UI thread. The context
 * must be an Activity.
 */
package com.elmelia.ads.lightweight.mraid;

import android.app.Activity;

class UiThreadScriptRunnable implements Runnable {
    final String script;
    final MraidView mraidView;

    UiThreadScriptRunnable(final MraidView mraidViewArg,final String scriptArg) {
        mraidView = mraidViewArg;
        script = scriptArg;
    }

    @Override
    public void run() {

        ((Activity) mraidView.context).runOnUiThread(new WebViewSwapRunnable(this));
    }
}
