/*
 * Asks the bridge whether any activity accepts the prepared intent before starting it. A
 * startActivity call with no matching activity throws ActivityNotFoundException, so checking first
 * turns that case into a failed add_mraid_calendar_event status with a reason for the page.
 */
package com.calrefen.android.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the calendar's new-event screen, or tells the page that no calendar app takes it.
 */
class CalendarIntentStarter implements Runnable
{
    private final YuMeJSSDKBridgeHandler bridge;
    private final Intent intent;
    private final Context context;

    CalendarIntentStarter(YuMeJSSDKBridgeHandler bridge, Intent intent, Context context)
    {
        this.bridge = bridge;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void run()
    {
        if (bridge.canHandleIntent(intent))
        {
            context.startActivity(intent);
        }
        else
        {
            bridge.notifyOperationStatus("add_mraid_calendar_event", "failed", "Calendar Not Supported");
        }
    }
}
