/*
 * Stand-in for Google Cast's AdBreakInfo (play-services-cast): it keeps the values zzb reads, under
 * the same names, and writes them with the same field ids.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Unlike Cast's AdBreakInfo, which offers public getters for these values, this stub has none; the
 * values are readable only through its package-private fields.
 */
public final class AdBreakInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AdBreakInfo> CREATOR = new zzb();
    final long longAt2;
    final String stringAt3;
    final long longAt4;
    final boolean booleanAt5;
    final String[] stringsAt6;
    final boolean booleanAt7;

    public AdBreakInfo(long longAt2, String stringAt3, long longAt4, boolean booleanAt5, String[] stringsAt6,
                       boolean booleanAt7) {
        this.longAt2 = longAt2;
        this.stringAt3 = stringAt3;
        this.longAt4 = longAt4;
        this.booleanAt5 = booleanAt5;
        this.stringsAt6 = stringsAt6;
        this.booleanAt7 = booleanAt7;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeLong(dest, 2, this.longAt2);
        SafeParcelWriter.writeString(dest, 3, this.stringAt3, false);
        SafeParcelWriter.writeLong(dest, 4, this.longAt4);
        SafeParcelWriter.writeBoolean(dest, 5, this.booleanAt5);
        SafeParcelWriter.writeStringArray(dest, 6, this.stringsAt6, false);
        SafeParcelWriter.writeBoolean(dest, 7, this.booleanAt7);
        SafeParcelWriter.finishObjectHeader(dest, header);
    }
}
