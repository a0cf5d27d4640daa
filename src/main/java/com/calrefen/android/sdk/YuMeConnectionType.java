package com.calrefen.android.sdk;

/**
 * The ad request sends the ordinal as its connection type, so the order is the request's numbering.
 */
enum YuMeConnectionType
{
    UNKNOWN, ETHERNET, WIFI, CELL_UNKNOWN
}
