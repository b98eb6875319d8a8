/*
 * Calls the player's c.a with fixed 0, -1L, null, -1 and null plus its JSONObject. zzbh differs
 * only in passing 1 where this passes -1.
 */
package com.google.android.gms.cast;

import com.google.android.gms.internal.cast.zzdd;
import com.google.android.gms.internal.cast.zzea;

import org.json.JSONObject;

final class zzbg extends RemoteMediaPlayer.zzb {
    private RemoteMediaPlayer d;
    private JSONObject c;

    @Override
    protected final void a(zzdd channel) throws zzea {
        this.d.c.a(this.a, 0, -1L, null, -1, null, this.c);
    }
}
