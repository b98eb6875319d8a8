/*
 * When run, calls the player's c.a with fixed 0 and -1L, its MediaQueueItem array, a fixed 0, a
 * null and its JSONObject.
 */
package com.google.android.gms.cast;

import com.google.android.gms.internal.cast.zzdd;
import com.google.android.gms.internal.cast.zzea;

import org.json.JSONObject;

final class zzbd extends RemoteMediaPlayer.zzb {
    private RemoteMediaPlayer e;
    private MediaQueueItem[] c;
    private JSONObject d;

    @Override
    protected final void a(zzdd channel) throws zzea {
        this.e.c.a(this.a, 0, -1L, this.c, 0, null, this.d);
    }
}
