/*
 * Rebuilds a MediaTrack from a safe-parcel. Field ids 2 through 9 are read into locals by their
 * tag, in whatever order they appear, and then passed to the MediaTrack constructor in id order.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Used to un-parcel MediaTrack objects.
 */
public final class zzaw implements Parcelable.Creator<MediaTrack> {
    @Override
    public final MediaTrack[] newArray(int size) {
        return new MediaTrack[size];
    }

    @Override
    public final MediaTrack createFromParcel(Parcel parcel) {
        // The returned end offset bounds the loop, so the reader never consumes bytes that belong
        // to whatever follows this object in the parcel.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields missing from the parcel stay at 0 or null. Ids 4 to 7 and 9 are all strings, so a
        // swapped case label would still compile and would silently move values between
        // constructor arguments.
        long longAt2 = 0;
        int intAt3 = 0;
        String stringAt4 = null;
        String stringAt5 = null;
        String stringAt6 = null;
        String stringAt7 = null;
        int intAt8 = 0;
        String stringAt9 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    longAt2 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    intAt3 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    stringAt4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    stringAt5 = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    stringAt6 = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    stringAt7 = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    intAt8 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 9:
                    stringAt9 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped by their recorded size rather than rejected.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if the last field did not end exactly at the object boundary.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new MediaTrack(longAt2, intAt3, stringAt4, stringAt5, stringAt6, stringAt7, intAt8, stringAt9);
    }
}
