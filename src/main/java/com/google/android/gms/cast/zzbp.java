/*
 * When run, hands the inherited a value and its JSONObject to the player's c.c call.
 */
package com.google.android.gms.cast;

import com.google.android.gms.internal.cast.zzdd;
import com.google.android.gms.internal.cast.zzea;

import org.json.JSONObject;

final class zzbp extends RemoteMediaPlayer.zzb {
    private RemoteMediaPlayer d;
    private JSONObject c;

    @Override
    protected final void a(zzdd channel) throws zzea {
        this.d.c.c(this.a, this.c);
    }
}
