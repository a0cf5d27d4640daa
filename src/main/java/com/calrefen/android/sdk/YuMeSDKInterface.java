package com.calrefen.android.sdk;

import android.widget.FrameLayout;

/**
 * What the app calls.
 */
public interface YuMeSDKInterface
{
    /** Starts the SDK with the app's params; events then reach the app through its interface. */
    boolean init(YuMeAdParams params, YuMeAppInterface app) throws YuMeException;

    /** Whether an ad is ready to show. */
    boolean isAdAvailable() throws YuMeException;

    /** Shows an ad in the layout. */
    boolean showAd(FrameLayout layout) throws YuMeException;

    /** Shuts the SDK down. */
    void deInit() throws YuMeException;

    /** Pauses the ad view. */
    void pauseAd() throws YuMeException;

    /** Resumes the ad view. */
    void resumeAd() throws YuMeException;
}
