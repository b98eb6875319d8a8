/*
 * When run, passes its MediaQueueItem array, d, the fixed values 0, -1 and -1L, and its JSONObject
 * to the player's c.a call.
 */
package com.google.android.gms.cast;

import com.google.android.gms.internal.cast.zzdd;
import com.google.android.gms.internal.cast.zzea;

import org.json.JSONObject;

final class zzbb extends RemoteMediaPlayer.zzb {
    private RemoteMediaPlayer f;
    private MediaQueueItem[] c;
    private int d;
    private JSONObject e;

    @Override
    protected final void a(zzdd channel) throws zzea {
        this.f.c.a(this.a, this.c, this.d, 0, -1, -1L, this.e);
    }
}
