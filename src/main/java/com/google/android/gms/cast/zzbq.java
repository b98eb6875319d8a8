/*
 * Builds an argument object by chaining zzau calls over the long c, the int d and the JSONObject
 * e, then passes it to the player's c.a call.
 */
package com.google.android.gms.cast;

import com.google.android.gms.internal.cast.zzdd;
import com.google.android.gms.internal.cast.zzea;

import org.json.JSONObject;

final class zzbq extends RemoteMediaPlayer.zzb {
    private RemoteMediaPlayer f;
    private long c;
    private int d;
    private JSONObject e;

    @Override
    protected final void a(zzdd channel) throws zzea {
        this.f.c.a(this.a, new zzau().a(this.c).a(this.d).a(this.e).a());
    }
}
