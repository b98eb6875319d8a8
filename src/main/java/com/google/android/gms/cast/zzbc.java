/*
 * Wraps its single MediaQueueItem in a one-element array and passes it, with d, the fixed values 0
 * and 0, e and its JSONObject, to the player's c.a call.
 */
package com.google.android.gms.cast;

import com.google.android.gms.internal.cast.zzdd;
import com.google.android.gms.internal.cast.zzea;

import org.json.JSONObject;

final class zzbc extends RemoteMediaPlayer.zzb {
    private RemoteMediaPlayer g;
    private MediaQueueItem c;
    private int d;
    private long e;
    private JSONObject f;

    @Override
    protected final void a(zzdd channel) throws zzea {
        this.g.c.a(this.a, new MediaQueueItem[]{this.c}, this.d, 0, 0, this.e, this.f);
    }
}
