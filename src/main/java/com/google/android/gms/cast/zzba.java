/*
 * When run, passes its MediaQueueItem array, a null, and an object built by chaining zzar calls
 * over d, e, f and g to the player's c.a call.
 */
package com.google.android.gms.cast;

import com.google.android.gms.internal.cast.zzdd;

import org.json.JSONObject;

final class zzba extends RemoteMediaPlayer.zzb {
    private RemoteMediaPlayer h;
    private MediaQueueItem[] c;
    private int d;
    private int e;
    private long f;
    private JSONObject g;

    @Override
    protected final void a(zzdd channel) {
        this.h.c.a(this.a, this.c, null, new zzar().a(this.d).b(this.e).a(this.f).a(this.g).a());
    }
}
