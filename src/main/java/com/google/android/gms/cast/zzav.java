/*
 * Rebuilds a MediaStatus from a parcel written in the safe-parcel format. createFromParcel reads a
 * bounded run of tagged fields into locals and passes them all to the MediaStatus constructor,
 * while newArray sizes arrays for the Parcelable framework. Field ids 2 through 20 each map to one
 * constructor argument in id order, so the switch, the locals and the constructor call must change
 * together when a field is added.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Used to un-parcel MediaStatus objects.
 */
public final class zzav implements Parcelable.Creator<MediaStatus> {
    @Override
    public final MediaStatus[] newArray(int size) {
        // Returns an array of nulls of the requested length for the framework to fill.
        return new MediaStatus[size];
    }

    @Override
    public final MediaStatus createFromParcel(Parcel parcel) {
        // Reads the object header and returns the data position where this object ends. The loop
        // below must stop there, not at the parcel's end, because other data may follow this
        // object.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Every local starts at the Java default (null, 0, 0.0 or false), so a field absent from
        // the parcel reaches the constructor with that value.
        MediaInfo mediaInfo = null;
        long longAt3 = 0;
        int intAt4 = 0;
        double doubleAt5 = 0.0d;
        int intAt6 = 0;
        int intAt7 = 0;
        long longAt8 = 0;
        long longAt9 = 0;
        double doubleAt10 = 0.0d;
        boolean booleanAt11 = false;
        long[] longsAt12 = null;
        int intAt13 = 0;
        int intAt14 = 0;
        String stringAt15 = null;
        int intAt16 = 0;
        ArrayList list = null;
        boolean booleanAt18 = false;
        AdBreakStatus adBreakStatus = null;
        VideoInfo videoInfo = null;
        while (parcel.dataPosition() < end) {
            // Each field header packs the field id with the field's length, which the read calls
            // use to consume exactly that field.
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    mediaInfo = SafeParcelReader.createParcelable(parcel, header, MediaInfo.CREATOR);
                    break;
                case 3:
                    longAt3 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    intAt4 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    doubleAt5 = SafeParcelReader.readDouble(parcel, header);
                    break;
                case 6:
                    intAt6 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 7:
                    intAt7 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 8:
                    longAt8 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 9:
                    longAt9 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 10:
                    doubleAt10 = SafeParcelReader.readDouble(parcel, header);
                    break;
                case 11:
                    booleanAt11 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 12:
                    longsAt12 = SafeParcelReader.createLongArray(parcel, header);
                    break;
                case 13:
                    intAt13 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 14:
                    intAt14 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 15:
                    stringAt15 = SafeParcelReader.createString(parcel, header);
                    break;
                case 16:
                    intAt16 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 17:
                    // Reads a list of MediaQueueItem entries with that type's creator; the raw
                    // ArrayList is handed on unchanged.
                    list = SafeParcelReader.createTypedList(parcel, header, MediaQueueItem.CREATOR);
                    break;
                case 18:
                    booleanAt18 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 19:
                    adBreakStatus = SafeParcelReader.createParcelable(parcel, header, AdBreakStatus.CREATOR);
                    break;
                case 20:
                    videoInfo = SafeParcelReader.createParcelable(parcel, header, VideoInfo.CREATOR);
                    break;
                default:
                    // Ids this reader does not know, including id 1, are stepped over by their
                    // recorded length, so a parcel with extra fields still parses. A repeated
                    // known id simply overwrites the earlier value.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if the reads did not land exactly on the end offset, which catches a field whose
        // size did not match its type.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new MediaStatus(mediaInfo, longAt3, intAt4, doubleAt5, intAt6, intAt7, longAt8, longAt9, doubleAt10, booleanAt11, longsAt12, intAt13, intAt14, stringAt15, intAt16, list, booleanAt18, adBreakStatus, videoInfo);
    }
}
