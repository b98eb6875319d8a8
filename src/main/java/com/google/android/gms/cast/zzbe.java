/*
 * When run, passes its int array and its JSONObject, after the inherited a value, to the player's
 * c.a call.
 */
package com.google.android.gms.cast;

import com.google.android.gms.internal.cast.zzdd;
import com.google.android.gms.internal.cast.zzea;

import org.json.JSONObject;

final class zzbe extends RemoteMediaPlayer.zzb {
    private RemoteMediaPlayer e;
    private int[] c;
    private JSONObject d;

    @Override
    protected final void a(zzdd channel) throws zzea {
        this.e.c.a(this.a, this.c, this.d);
    }
}
