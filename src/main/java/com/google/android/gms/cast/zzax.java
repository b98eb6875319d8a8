/*
 * Relays callbacks to a RemoteMediaPlayer. The four no-argument callbacks a() through d() each
 * forward to one player method (b(), c(), d() and e() in turn), while the array and item callbacks
 * and e() do nothing.
 */
package com.google.android.gms.cast;

import com.google.android.gms.internal.cast.zzdz;

/**
 * Internal listener to relay remote media status.
 */
final class zzax implements zzdz {
    private final RemoteMediaPlayer a;

    zzax(RemoteMediaPlayer remoteMediaPlayer) {
        this.a = remoteMediaPlayer;
    }

    /**
     * Callbacks that carry id arrays or queue items are accepted and dropped; nothing reaches the
     * player.
     */
    @Override
    public final void a(int[] ids, int value) {
    }

    @Override
    public final void a(MediaQueueItem[] items) {
    }

    @Override
    public final void a(int[] ids) {
    }

    @Override
    public final void b(int[] ids) {
    }

    @Override
    public final void c(int[] ids) {
    }

    @Override
    public final void a() {
        this.a.b();
    }

    @Override
    public final void b() {
        this.a.c();
    }

    @Override
    public final void c() {
        this.a.d();
    }

    @Override
    public final void d() {
        this.a.e();
    }

    @Override
    public final void e() {
    }
}
