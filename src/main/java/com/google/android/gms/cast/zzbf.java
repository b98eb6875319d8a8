/*
 * When run, passes its int array, the int d and its JSONObject to the player's c.a call, after the
 * inherited a value.
 */
package com.google.android.gms.cast;

import com.google.android.gms.internal.cast.zzdd;
import com.google.android.gms.internal.cast.zzea;

import org.json.JSONObject;

final class zzbf extends RemoteMediaPlayer.zzb {
    private RemoteMediaPlayer f;
    private int[] c;
    private int d;
    private JSONObject e;

    @Override
    protected final void a(zzdd channel) throws zzea {
        this.f.c.a(this.a, this.c, this.d, this.e);
    }
}
