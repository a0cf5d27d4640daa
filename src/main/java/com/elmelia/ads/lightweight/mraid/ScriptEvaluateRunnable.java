/*
 * Wraps one script so evaluateScript can run later on whatever thread the runnable is posted to.
 */
package com.elmelia.ads.lightweight.mraid;

class ScriptEvaluateRunnable implements Runnable {
    final String script;
    final MraidView mraidView;

    ScriptEvaluateRunnable(final MraidView mraidViewArg,final String scriptArg) {
        mraidView = mraidViewArg;
        script = scriptArg;
    }

    @Override
    public void run() {
        mraidView.evaluateScript(script);
    }
}
