/*
 * Stand-in for Google Cast's RemoteMediaPlayer (play-services-cast), with the members its requests
 * and callbacks in this package (zzax..zzbw) call: the channel they send on, a lock, the media
 * status it was given and the update hooks the channel's listener calls.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.cast.zzdd;
import com.google.android.gms.internal.cast.zzea;

public class RemoteMediaPlayer {
    final Object b = new Object();
    final zzdd c;
    private final MediaStatus d;

    public RemoteMediaPlayer(zzdd channel, MediaStatus status) {
        this.c = channel;
        this.d = status;
    }

    MediaStatus a() {
        return this.d;
    }

    // Queue index of the item with this id, or -1 when the queue has none.
    int a(int itemId) {
        for (int i = 0; this.d != null && this.d.a(i) != null; i++) {
            if (this.d.a(i).b() == itemId) {
                return i;
            }
        }
        return -1;
    }

    // Update hooks, called through zzax; a subclass that listens overrides them.
    protected void b() {
    }

    /**
     * Empty here; the real player's hooks call its registered update listeners.
     */
    protected void c() {
    }

    protected void d() {
    }

    protected void e() {
    }

    public interface MediaChannelResult extends Result {
    }

    // Sends the player's messages; zzbu reports its failed sends on its player's channel.
    static class zza {
        final RemoteMediaPlayer player;

        zza(RemoteMediaPlayer player) {
            this.player = player;
        }
    }

    // A request sent on the channel under the id a, answered with a MediaChannelResult.
    abstract static class zzb {
        long a;
        private MediaChannelResult result;

        abstract void a(zzdd channel) throws zzea;

        MediaChannelResult a(Status status) {
            return new zzbw(this, status);
        }

        void b(MediaChannelResult result) {
            this.result = result;
        }
    }
}
