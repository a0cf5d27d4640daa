/*
 * Runnable that hands its URL array to TrackerFirer.fireTrackers on whichever thread runs it.
 */
package com.elmelia.ads.mediaplayer;

class TrackerTask implements Runnable {

    final TrackerFirer firer;
    final String[] urls;

    TrackerTask(TrackerFirer trackerFirer, String[] urls) {
        firer = trackerFirer;
        this.urls = urls;
    }

    @Override
    public void run() {
        firer.fireTrackers(urls);
    }

}
