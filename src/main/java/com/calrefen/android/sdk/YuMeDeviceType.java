/*
 * The kinds of device YuMeBSP.getDeviceType tells apart, using the UI mode and the screen's
 * smallest width.
 */
package com.calrefen.android.sdk;

public enum YuMeDeviceType
{
    PHONE, TABLET, TELEVISION
}
