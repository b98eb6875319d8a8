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
        // Returns the end offset of this object's fields in the parcel.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel stay null or zero.
        int intAt4 = 0;
        int intAt3 = 0;
        String stringAt2 = null;
        String stringAt5 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                // Ids match those written by zzbx.writeToParcel.
                case 2:
                    stringAt2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    intAt3 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    intAt4 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    stringAt5 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped so parcels with extra fields still read.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Fails unless reading stopped exactly at the recorded end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Argument order follows the constructor: name, index, count, format.
        return new zzbx(stringAt2, intAt3, intAt4, stringAt5);
    }
}
