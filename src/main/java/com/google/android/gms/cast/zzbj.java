/*
 * Calls the player's c.a with fixed 0, -1L, null and 0, then the int c boxed as an Integer in the
 * slot that zzbg and zzbh leave null, then its JSONObject.
 */
package com.google.android.gms.cast;

import com.google.android.gms.internal.cast.zzdd;
import com.google.android.gms.internal.cast.zzea;

import org.json.JSONObject;

final class zzbj extends RemoteMediaPlayer.zzb {
    private RemoteMediaPlayer e;
    private int c;
    private JSONObject d;

    @Override
    protected final void a(zzdd channel) throws zzea {
        this.e.c.a(this.a, 0, -1L, null, 0, Integer.valueOf(this.c), this.d);
    }
}
