/*
 * Tells the IMA ads loader that content playback has finished, via contentComplete(), when the
 * player adapter reports completion.
 */
package com.elmelia.ads.mediaplayer;

class ContentCompleteHandler implements ContentCompletionListener {
    final ImaAdManager manager;

    ContentCompleteHandler(final ImaAdManager manager) {

        this.manager = manager;

    }

    @Override
    public void onContentCompleted() {
        this.manager.adsLoader.contentComplete();
    }
}
