/*
 * Three play types: none, automatic play, or play on click.
 */
package com.calrefen.android.sdk;

public enum YuMePlayType
{
    NONE, AUTO_PLAY, CLICK_TO_PLAY
}
