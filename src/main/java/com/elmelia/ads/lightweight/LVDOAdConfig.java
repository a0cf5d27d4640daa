/*
 * Holds an ad URL and an enabled flag and carries them through a Parcel, writing the URL and then
 * a one-byte flag, and reading them back in that order.
 */
package com.elmelia.ads.lightweight;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Ad configuration that can be passed around as a Parcel.
 */
public class LVDOAdConfig implements Parcelable {
    public static Parcelable.Creator CREATOR = new AdConfigCreator();

    private String adUrl;
    private boolean enabled = false;

    public LVDOAdConfig() {}

    /**
     * Reads fields in the order writeToParcel writes them. Any non-zero byte reads back as
     * enabled.
     */
    public LVDOAdConfig(final Parcel source) {
        adUrl = source.readString();
        enabled = source.readByte() != 0;
    }

    public String getAdUrl() { return adUrl; }
    public void setAdUrl(final String adUrl) { this.adUrl = adUrl; }

    public void setEnabled(final boolean isEnabled) { this.enabled = isEnabled; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(final Parcel parcel, final int flag) {
        parcel.writeString(adUrl);
        parcel.writeByte((byte) (enabled ? 1 : 0));
    }
}
