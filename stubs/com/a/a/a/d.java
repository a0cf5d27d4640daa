package com.a.a.a;

import android.media.MediaPlayer;
import android.view.View;

import java.util.Map;

/** Stand-in of the viewability SDK's tracker (see c_2): it measures and reports nothing. */
public class d {
    /** Starts tracking the ad's player in its view, labelled by the ad's levels. */
    public void a(Map<String, String> levels, MediaPlayer player, View view) {
    }

    /** Reports a playback event such as {"type":"AdVideoComplete"}. */
    public void a(Map<String, Object> event) {
    }
}
