/*
 * Checks that the CREATOR of several Cast parcelable classes reads every field written into a
 * SafeParcel object, including one field id it must step over. Each test writes fields through the
 * parcel helper, lets a creator read the result, and compares what was read with what was written.
 * The last test also round-trips an object through its own writeToParcel and compares equal and
 * unequal instances.
 */
package com.google.android.gms.cast;

import static com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeBoolean;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeDouble;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeLong;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeLongArray;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeString;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeStringArray;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeTypedList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric gives the JVM a working Parcel, which these tests write and read.
 */
@RunWith(RobolectricTestRunner.class)
public class CastCreatorsTest {

    // A SafeParcel object written field by field, led by a field of unknown id 99, read from its start.
    private static Parcel parcel(Consumer<Parcel> fields) {
        Parcel p = Parcel.obtain();
        // The returned position marks the header; finishObjectHeader later fills in the object's
        // total size there, which tells a reader where the object ends.
        int header = SafeParcelWriter.beginObjectHeader(p);
        // Written first, so every creator meets this id before any field it knows and must skip it
        // to read the rest.
        writeString(p, 99, "from a newer writer", false);
        fields.accept(p);
        SafeParcelWriter.finishObjectHeader(p, header);
        // Rewinds so createFromParcel starts at the header instead of at the end of the data.
        p.setDataPosition(0);
        return p;
    }

    @Test
    public void mediaStatusCreatorReadsEachField() {
        MediaStatus s = MediaStatus.CREATOR.createFromParcel(parcel(p -> {
            writeParcelable(p, 2, new MediaInfo("movie"), 0, false);
            // Each value equals its field id, so a value read into the wrong field shows up as a
            // mismatched number.
            writeLong(p, 3, 3);
            writeInt(p, 4, 4);
            writeDouble(p, 5, 5.5);
            writeInt(p, 6, 6);
            writeInt(p, 7, 7);
            writeLong(p, 8, 8);
            writeLong(p, 9, 9);
            writeDouble(p, 10, 10.5);
            writeBoolean(p, 11, true);
            writeLongArray(p, 12, new long[]{1, 2}, false);
            writeInt(p, 13, 13);
            writeInt(p, 14, 14);
            writeString(p, 15, "fifteen", false);
            writeInt(p, 16, 16);
            writeTypedList(p, 17, Arrays.asList(new MediaQueueItem(70), new MediaQueueItem(71)), false);
            writeBoolean(p, 18, true);
            writeParcelable(p, 19, new AdBreakStatus("break"), 0, false);
            writeParcelable(p, 20, new VideoInfo(1280, 720), 0, false);
        }));
        // Ints and longs are checked as one long array, with the ints widening to long. The values
        // equal their ids: 3 through 16, leaving out the doubles, booleans and objects.
        assertArrayEquals(new long[]{3, 4, 6, 7, 8, 9, 13, 14, 16},
                new long[]{s.longAt3, s.intAt4, s.intAt6, s.intAt7, s.longAt8, s.longAt9, s.intAt13, s.intAt14, s.intAt16});
        // A delta of 0 demands exact doubles, which 5.5 and 10.5 are in binary.
        assertArrayEquals(new double[]{5.5, 10.5}, new double[]{s.doubleAt5, s.doubleAt10}, 0);
        assertTrue(s.booleanAt11 && s.booleanAt18);
        assertArrayEquals(new long[]{1, 2}, s.longsAt12);
        // The nested objects are checked through one joined string: the media info, the string at
        // 15, both queue items in written order, the ad break and the video size 1280x720.
        assertEquals("movie fifteen 70 71 break 1280x720", s.mediaInfo.id + " " + s.stringAt15 + " " + s.items.get(0).b()
                + " " + s.items.get(1).b() + " " + s.adBreakStatus.breakId + " " + s.videoInfo.width + "x" + s.videoInfo.height);
    }

    @Test
    public void trackAndAdBreakCreatorsReadEachField() {
        MediaTrack t = MediaTrack.CREATOR.createFromParcel(parcel(p -> {
            writeLong(p, 2, 2);
            writeInt(p, 3, 3);
            writeString(p, 4, "four", false);
            writeString(p, 5, "five", false);
            writeString(p, 6, "six", false);
            writeString(p, 7, "seven", false);
            writeInt(p, 8, 8);
            writeString(p, 9, "nine", false);
        }));
        assertEquals("2 3 four five six seven 8 nine", t.longAt2 + " " + t.intAt3 + " " + t.stringAt4 + " " + t.stringAt5
                + " " + t.stringAt6 + " " + t.stringAt7 + " " + t.intAt8 + " " + t.stringAt9);
        // Arrays.toString renders the one-element array as [six].
        AdBreakInfo a = AdBreakInfo.CREATOR.createFromParcel(parcel(p -> {
            writeLong(p, 2, 2);
            writeString(p, 3, "three", false);
            writeLong(p, 4, 4);
            writeBoolean(p, 5, true);
            writeStringArray(p, 6, new String[]{"six"}, false);
            writeBoolean(p, 7, true);
        }));
        assertEquals("2 three 4 true [six] true", a.longAt2 + " " + a.stringAt3 + " " + a.longAt4 + " " + a.booleanAt5
                + " " + Arrays.toString(a.stringsAt6) + " " + a.booleanAt7);
    }

    @Test
    public void segmentInfoReadsFieldsAndRoundTrips() {
        zzbx info = new zzbx("seg", 3, 4, "ts");
        // Equality with the constructed instance shows the creator put each of the four fields
        // where the constructor does.
        assertEquals(info, zzbx.CREATOR.createFromParcel(parcel(p -> {
            writeString(p, 2, "seg", false);
            writeInt(p, 3, 3);
            writeInt(p, 4, 4);
            writeString(p, 5, "ts", false);
        })));
        Parcel p = Parcel.obtain();
        // Writes with the class's own writer, so this checks that it produces a layout the creator
        // reads back.
        info.writeToParcel(p, 0);
        p.setDataPosition(0);
        assertEquals(info, zzbx.CREATOR.createFromParcel(p));
        // Swapping 3 and 4 must break equality, so equals has to notice two int fields being
        // exchanged.
        assertNotEquals(info, new zzbx("seg", 4, 3, "ts"));
    }
}
