/*
 * Stand-in for Google Cast's MediaStatus (play-services-cast): it keeps the values zzav reads, under
 * the same names, writes them with the same field ids, and a(int) gives the queue item at an index.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

/**
 * Its fields are fixed when it is built, unlike Cast's MediaStatus, which updates them from the
 * receiver's status messages.
 */
public final class MediaStatus extends AbstractSafeParcelable {
    public static final Parcelable.Creator<MediaStatus> CREATOR = new zzav();
    final MediaInfo mediaInfo;
    final long longAt3;
    final int intAt4;
    final double doubleAt5;
    final int intAt6;
    final int intAt7;
    final long longAt8;
    final long longAt9;
    final double doubleAt10;
    final boolean booleanAt11;
    final long[] longsAt12;
    final int intAt13;
    final int intAt14;
    final String stringAt15;
    final int intAt16;
    final List<MediaQueueItem> items;
    final boolean booleanAt18;
    final AdBreakStatus adBreakStatus;
    final VideoInfo videoInfo;

    public MediaStatus(MediaInfo mediaInfo, long longAt3, int intAt4, double doubleAt5, int intAt6, int intAt7,
                       long longAt8, long longAt9, double doubleAt10, boolean booleanAt11, long[] longsAt12,
                       int intAt13, int intAt14, String stringAt15, int intAt16, List<MediaQueueItem> items,
                       boolean booleanAt18, AdBreakStatus adBreakStatus, VideoInfo videoInfo) {
        this.mediaInfo = mediaInfo;
        this.longAt3 = longAt3;
        this.intAt4 = intAt4;
        this.doubleAt5 = doubleAt5;
        this.intAt6 = intAt6;
        this.intAt7 = intAt7;
        this.longAt8 = longAt8;
        this.longAt9 = longAt9;
        this.doubleAt10 = doubleAt10;
        this.booleanAt11 = booleanAt11;
        this.longsAt12 = longsAt12;
        this.intAt13 = intAt13;
        this.intAt14 = intAt14;
        this.stringAt15 = stringAt15;
        this.intAt16 = intAt16;
        this.items = items;
        this.booleanAt18 = booleanAt18;
        this.adBreakStatus = adBreakStatus;
        this.videoInfo = videoInfo;
    }

    // The queue item at this index, or null past the queue's ends.
    public MediaQueueItem a(int index) {
        return this.items == null || index < 0 || index >= this.items.size() ? null : this.items.get(index);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeParcelable(dest, 2, this.mediaInfo, flags, false);
        SafeParcelWriter.writeLong(dest, 3, this.longAt3);
        SafeParcelWriter.writeInt(dest, 4, this.intAt4);
        SafeParcelWriter.writeDouble(dest, 5, this.doubleAt5);
        SafeParcelWriter.writeInt(dest, 6, this.intAt6);
        SafeParcelWriter.writeInt(dest, 7, this.intAt7);
        SafeParcelWriter.writeLong(dest, 8, this.longAt8);
        SafeParcelWriter.writeLong(dest, 9, this.longAt9);
        SafeParcelWriter.writeDouble(dest, 10, this.doubleAt10);
        SafeParcelWriter.writeBoolean(dest, 11, this.booleanAt11);
        SafeParcelWriter.writeLongArray(dest, 12, this.longsAt12, false);
        SafeParcelWriter.writeInt(dest, 13, this.intAt13);
        SafeParcelWriter.writeInt(dest, 14, this.intAt14);
        SafeParcelWriter.writeString(dest, 15, this.stringAt15, false);
        SafeParcelWriter.writeInt(dest, 16, this.intAt16);
        SafeParcelWriter.writeTypedList(dest, 17, this.items, false);
        SafeParcelWriter.writeBoolean(dest, 18, this.booleanAt18);
        SafeParcelWriter.writeParcelable(dest, 19, this.adBreakStatus, flags, false);
        SafeParcelWriter.writeParcelable(dest, 20, this.videoInfo, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, header);
    }
}
