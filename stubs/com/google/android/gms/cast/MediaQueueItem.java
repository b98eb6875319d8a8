/*
 * Stand-in for Google Cast's MediaQueueItem (play-services-cast): an item of the media queue,
 * known here by its id, which b() gives.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

public final class MediaQueueItem implements Parcelable {
    public static final Parcelable.Creator<MediaQueueItem> CREATOR = new Parcelable.Creator<MediaQueueItem>() {
        @Override
        public MediaQueueItem createFromParcel(Parcel source) {
            return new MediaQueueItem(source.readInt());
        }

        @Override
        public MediaQueueItem[] newArray(int size) {
            return new MediaQueueItem[size];
        }
    };
    private final int a;

    public MediaQueueItem(int itemId) {
        this.a = itemId;
    }

    public int b() {
        return this.a;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the id; the real item also writes its media.
        dest.writeInt(this.a);
    }
}
