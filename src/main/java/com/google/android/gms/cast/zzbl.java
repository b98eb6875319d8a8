/*
 * If the player's a(int) returns -1 for id c, the request completes at once with a code-0 status.
 * Otherwise it passes c, the long d, null, 0, null and its JSONObject to the player's c.a call.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.cast.zzdd;
import com.google.android.gms.internal.cast.zzea;

import org.json.JSONObject;

final class zzbl extends RemoteMediaPlayer.zzb {
    private RemoteMediaPlayer f;
    private int c;
    private long d;
    private JSONObject e;

    @Override
    protected final void a(zzdd channel) throws zzea {
        if (this.f.a(this.c) == -1) {
            b(a(new Status(0)));
        } else {
            this.f.c.a(this.a, this.c, this.d, null, 0, null, this.e);
        }
    }
}
