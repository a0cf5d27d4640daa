package com.calrefen.android.sdk;

/**
 * Ad events handed to the app's YuMeAppInterface.
 */
public enum YuMeAdEvent
{
    NONE, INIT_SUCCESS, INIT_FAILED, AD_READY_TO_PLAY, AD_NOT_READY, AD_PLAYING, AD_COMPLETED, AD_CLICKED, AD_STOPPED
}
