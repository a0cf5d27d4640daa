/*
 * Fires tracking URLs. MacroReplacer fills and signs each URL's macros, and the URL is then
 * requested with an HTTP GET, either on the caller's thread or on a new thread for each batch.
 */
package com.elmelia.ads.mediaplayer;

import android.content.Context;

public class TrackerFirer {

    private static String tag = TrackerFirer.class.getSimpleName();

    private Context context;

    public TrackerFirer(Context context) {
        this.context = context;
    }

    protected Void fireTrackers(String... tracker) {
        try {
            if (tracker == null) {
                return null;
            }

            SdkUtils.logDebug(tag, "params size: " + tracker.length);
            for (String url : tracker) {
                // Failures are handled for each URL on its own, so one bad tracker does not stop
                // the rest. A null element becomes a null URL and fails in fetchStream, which is
                // caught here.
                try {
                    url = MacroReplacer.replaceMacros(url, context);
                    SdkUtils.logDebug(tag, "Calling tracker :" + url);
                    NetworkUtil.fetchStream(url);

                } catch (Exception e) {
                    SdkUtils.logDebug(tag, "Exception in firing tracker " + (e == null ? "" : e.getMessage()));
                }
            }
        } catch (Exception e) {
            SdkUtils.logDebug(tag, "Exception in firing tracker " + (e == null ? "" : e.getMessage()));
        }
        return null;
    }

    public void fireTrackersAsync(String... tracker) {
        // Each call starts a separate thread that runs TrackerTask, which keeps network work off
        // the caller's thread.
        new Thread(new TrackerTask(this, tracker)).start();
    }

}
