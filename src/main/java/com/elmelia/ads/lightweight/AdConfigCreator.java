/*
 * Parcelable creator for LVDOAdConfig; createFromParcel relies on the Parcel constructor reading
 * fields in the order they were written.
 */
package com.elmelia.ads.lightweight;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an LVDOAdConfig from a Parcel.
 */
class AdConfigCreator implements Parcelable.Creator<LVDOAdConfig> {
    @Override
    public LVDOAdConfig createFromParcel(Parcel source) {
        return new LVDOAdConfig(source);
    }

    @Override
    public LVDOAdConfig[] newArray(int size) {
        // The array's slots are all null.
        return new LVDOAdConfig[size];
    }
}
