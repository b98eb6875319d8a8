/*
 * Rebuilds an AdBreakInfo from a safe-parcel by reading tagged field ids 2 to 7 into locals and
 * passing them to the AdBreakInfo constructor in id order.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Creator for AdBreakInfo.
 */
public final class zzb implements Parcelable.Creator<AdBreakInfo> {
    @Override
    public final AdBreakInfo[] newArray(int size) {
        return new AdBreakInfo[size];
    }

    @Override
    public final AdBreakInfo createFromParcel(Parcel parcel) {
        // The returned offset marks where this object's fields stop; the loop reads up to it and
        // no further.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // The locals are declared out of id order, but each is assigned only by its own case, so
        // the order does not matter. Absent fields keep false, null or 0.
        boolean booleanAt5 = false;
        boolean booleanAt7 = false;
        String stringAt3 = null;
        long longAt4 = 0;
        String[] stringsAt6 = null;
        long longAt2 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    longAt2 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    stringAt3 = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    longAt4 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 5:
                    booleanAt5 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    stringsAt6 = SafeParcelReader.createStringArray(parcel, header);
                    break;
                case 7:
                    booleanAt7 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped by their recorded length, so extra fields from
                    // another writer do not break parsing.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws when the reads overran or fell short of the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AdBreakInfo(longAt2, stringAt3, longAt4, booleanAt5, stringsAt6, booleanAt7);
    }
}
