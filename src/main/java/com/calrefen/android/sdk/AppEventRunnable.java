/*
 * Carries one event's block type, event and status from the thread that posts it, and calls the
 * app's onAdEvent with them when it runs; ActivityContextProvider posts it on the main looper.
 */
package com.calrefen.android.sdk;

/**
 * Hands one ad event to the app, on the main thread.
 */
class AppEventRunnable implements Runnable
{
    private final YuMeAppInterface app;
    private final YuMeAdBlockType type;
    private final YuMeAdEvent event;
    private final YuMeAdStatus status;

    AppEventRunnable(YuMeAppInterface app, YuMeAdBlockType type, YuMeAdEvent event, YuMeAdStatus status)
    {
        this.app = app;
        this.type = type;
        this.event = event;
        this.status = status;
    }

    @Override
    public void run()
    {
        app.onAdEvent(type, event, status);
    }
}
