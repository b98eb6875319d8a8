/*
 * When run, passes the boolean c and its JSONObject to the player's c.a call; zzbr has the same
 * shape with a double.
 */
package com.google.android.gms.cast;

import com.google.android.gms.internal.cast.zzdd;
import com.google.android.gms.internal.cast.zzea;

import org.json.JSONObject;

final class zzbs extends RemoteMediaPlayer.zzb {
    private RemoteMediaPlayer e;
    private boolean c;
    private JSONObject d;

    @Override
    protected final void a(zzdd channel) throws zzea {
        this.e.c.a(this.a, this.c, this.d);
    }
}
