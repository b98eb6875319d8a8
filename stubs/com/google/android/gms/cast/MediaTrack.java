/*
 * Stand-in for Google Cast's MediaTrack (play-services-cast): it keeps the values zzaw reads, under
 * the same names, and writes them with the same field ids.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class MediaTrack extends AbstractSafeParcelable {
    public static final Parcelable.Creator<MediaTrack> CREATOR = new zzaw();
    final long longAt2;
    final int intAt3;
    final String stringAt4;
    final String stringAt5;
    final String stringAt6;
    final String stringAt7;
    final int intAt8;
    final String stringAt9;

    public MediaTrack(long longAt2, int intAt3, String stringAt4, String stringAt5, String stringAt6,
                      String stringAt7, int intAt8, String stringAt9) {
        this.longAt2 = longAt2;
        this.intAt3 = intAt3;
        this.stringAt4 = stringAt4;
        this.stringAt5 = stringAt5;
        this.stringAt6 = stringAt6;
        this.stringAt7 = stringAt7;
        this.intAt8 = intAt8;
        this.stringAt9 = stringAt9;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeLong(dest, 2, this.longAt2);
        SafeParcelWriter.writeInt(dest, 3, this.intAt3);
        SafeParcelWriter.writeString(dest, 4, this.stringAt4, false);
        SafeParcelWriter.writeString(dest, 5, this.stringAt5, false);
        SafeParcelWriter.writeString(dest, 6, this.stringAt6, false);
        SafeParcelWriter.writeString(dest, 7, this.stringAt7, false);
        SafeParcelWriter.writeInt(dest, 8, this.intAt8);
        SafeParcelWriter.writeString(dest, 9, this.stringAt9, false);
        SafeParcelWriter.finishObjectHeader(dest, header);
    }
}
