/*
 * Passes the inherited a value and its JSONObject to the player's c.a call, as zzbo and zzbp do
 * through b and c.
 */
package com.google.android.gms.cast;

import com.google.android.gms.internal.cast.zzdd;
import com.google.android.gms.internal.cast.zzea;

import org.json.JSONObject;

final class zzbn extends RemoteMediaPlayer.zzb {
    private RemoteMediaPlayer d;
    private JSONObject c;

    @Override
    final void a(zzdd channel) throws zzea {
        this.d.c.a(this.a, this.c);
    }
}
