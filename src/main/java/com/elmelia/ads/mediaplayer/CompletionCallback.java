/*
 * Single-method callback that is invoked through onDone, with no arguments.
 */
package com.elmelia.ads.mediaplayer;

public interface CompletionCallback {

    public void onDone();

}
