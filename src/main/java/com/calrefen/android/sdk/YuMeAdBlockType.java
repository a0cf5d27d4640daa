package com.calrefen.android.sdk;

/**
 * The slot an ad plays in. The page names these in lower case ("preroll" and so on).
 */
public enum YuMeAdBlockType
{
    NONE, PREROLL, MIDROLL, POSTROLL
}
