package com.a.a.a;

import android.app.Activity;

/**
 * Stand-in for the third-party viewability SDK that VideoAdView and PrerollPlayerView call (only its
 * obfuscated form is known, and it is not to be had): it measures and reports nothing.
 */
public class c_2 {
    public static c_2 a(Activity activity) {
        return new c_2();
    }

    /** The tracker for the partner code that the VAST names. */
    public d a(String partnerCode) {
        return new d();
    }
}
