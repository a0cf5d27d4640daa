package com.elmelia.ads.mediaplayer;

/**
 * Debug settings: with debugMode on, every ad request fetches debugAdUrl instead.
 */
class AdConfig {
    static boolean debugMode = false;
    static String debugAdUrl;
}
