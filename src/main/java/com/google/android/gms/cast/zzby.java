/*
 * Rebuilds a zzbx from a safe-parcel by reading tagged ids 2 to 5 and calling the zzbx
 * constructor, matching writeToParcel's field ids one for one.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Used to un-parcel zzbx objects.
 */
public final class zzby implements Parcelable.Creator<zzbx> {
    @Override
    public final zzbx[] newArray(int size) {
        return new zzbx[size];
    }

    @Override
    public final zzbx createFromParcel(Parcel parcel) {
        // Returns the offset where this object ends; the loop stops there so it does not consume
        // data that follows.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // A string the writer left out because it was null stays null here, and a missing int
        // stays 0.
        int count = 0;
        int index = 0;
        String name = null;
        String format = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    index = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    count = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    format = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown ids, including reserved id 1, are skipped by length. ensureAtEnd
                    // then throws if the reads did not stop exactly at the end.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzbx(name, index, count, format);
    }
}
