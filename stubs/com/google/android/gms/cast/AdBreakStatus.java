/*
 * Stand-in for Google Cast's AdBreakStatus (play-services-cast), a part of MediaStatus: the ad break
 * being played, known here by its id.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdBreakStatus implements Parcelable {
    public static final Parcelable.Creator<AdBreakStatus> CREATOR = new Parcelable.Creator<AdBreakStatus>() {
        @Override
        public AdBreakStatus createFromParcel(Parcel source) {
            return new AdBreakStatus(source.readString());
        }

        @Override
        public AdBreakStatus[] newArray(int size) {
            return new AdBreakStatus[size];
        }
    };
    final String breakId;

    public AdBreakStatus(String breakId) {
        this.breakId = breakId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels only the id; the real one writes more.
        dest.writeString(this.breakId);
    }
}
