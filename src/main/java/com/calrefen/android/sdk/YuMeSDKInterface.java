package com.calrefen.android.sdk;

import android.widget.FrameLayout;

/**
 * What the app calls.
 */
public interface YuMeSDKInterface
{
    /** Starts the SDK with the app's params; events then reach the app through its interface. */
    boolean a(YuMeAdParams params, YuMeAppInterface app) throws YuMeException;

    /** Whether an ad is ready to show. */
    boolean d() throws YuMeException;

    /** Shows an ad in the layout. */
    boolean a(FrameLayout layout) throws YuMeException;

    /** Shuts the SDK down. */
    void a() throws YuMeException;

    /** Pauses the ad view. */
    void b() throws YuMeException;

    /** Resumes the ad view. */
    void c() throws YuMeException;
}
