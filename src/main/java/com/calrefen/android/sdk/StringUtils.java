package com.calrefen.android.sdk;

final class StringUtils
{
    private StringUtils()
    {
    }

    static boolean isNotEmpty(String s)
    {
        return s != null && s.length() > 0;
    }

    /** The last path segment of a URL or path. */
    static String getFileName(String url)
    {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
