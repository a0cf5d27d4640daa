package com.calrefen.android.sdk;

/**
 * Prints as the page names the format ("hls", "mp4", "3gpp"), so the names survive the page's echo
 * of the ad params; the ad request sends the MIME type.
 */
public enum YuMeVideoAdFormat
{
    VIDEO_HLS("hls", "application/x-mpegURL"),
    VIDEO_MP4("mp4", "video/mp4"),
    VIDEO_3GPP("3gpp", "video/3gpp");

    private final String pageName;
    final String mimeType;

    YuMeVideoAdFormat(String pageName, String mimeType)
    {
        this.pageName = pageName;
        this.mimeType = mimeType;
    }

    @Override
    public String toString()
    {
        return pageName;
    }
}
