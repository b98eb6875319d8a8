/*
 * Immutable value holding a name, an index, a count and a format string. writeToParcel writes it
 * to a safe-parcel and the zzby creator reads it back. Field ids 2 to 5 tie each value to its
 * parcel slot, and id 1 is reserved. equals and hashCode use the same four values, so equal
 * objects always have equal hashes.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

/**
 * Describes the information of a Media Segment.
 */
@SafeParcelable.Class(creator = "zzby")
@SafeParcelable.Reserved({1})
public final class zzbx extends AbstractSafeParcelable {
    // The creator named in the class annotation; the Parcelable framework looks it up under this
    // exact field name.
    public static final Parcelable.Creator<zzbx> CREATOR = new zzby();
    @SafeParcelable.Field(id = 2)
    private final String name;
    @SafeParcelable.Field(id = 3)
    private final int index;
    @SafeParcelable.Field(id = 4)
    private final int count;
    @SafeParcelable.Field(id = 5)
    private final String format;

    @SafeParcelable.Constructor
    public zzbx(@SafeParcelable.Param(id = 2) String name, @SafeParcelable.Param(id = 3) int index,
                          @SafeParcelable.Param(id = 4) int count, @SafeParcelable.Param(id = 5) @HlsSegmentFormat String format) {
        this.name = name;
        this.index = index;
        this.count = count;
        this.format = format;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof zzbx)) {
            return false;
        }
        zzbx hlsSegmentInfo = (zzbx) other;
        // Objects.equal accepts nulls, so two instances with a null name or format compare equal
        // when the rest matches. The ints are boxed only to fit that helper.
        return Objects.equal(this.name, hlsSegmentInfo.name)
                && Objects.equal(Integer.valueOf(this.index), Integer.valueOf(hlsSegmentInfo.index))
                && Objects.equal(Integer.valueOf(this.count), Integer.valueOf(hlsSegmentInfo.count))
                && Objects.equal(hlsSegmentInfo.format, this.format);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Writes a placeholder length that finishObjectHeader fills in, which lets the reader find
        // where this object ends.
        int headerPosition = SafeParcelWriter.beginObjectHeader(dest);
        // With the final false, a null name is left out of the parcel instead of being written, so
        // the reader keeps its own null default.
        SafeParcelWriter.writeString(dest, 2, this.name, false);
        SafeParcelWriter.writeInt(dest, 3, this.index);
        SafeParcelWriter.writeInt(dest, 4, this.count);
        SafeParcelWriter.writeString(dest, 5, this.format, false);
        SafeParcelWriter.finishObjectHeader(dest, headerPosition);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.name, Integer.valueOf(this.index), Integer.valueOf(this.count), this.format);
    }
}
