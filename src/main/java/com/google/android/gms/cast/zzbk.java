/*
 * Sends its single item id c as a one-element array with its JSONObject, unless the player's
 * a(int) returns -1 for that id.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.cast.zzdd;
import com.google.android.gms.internal.cast.zzea;

import org.json.JSONObject;

final class zzbk extends RemoteMediaPlayer.zzb {
    private RemoteMediaPlayer e;
    private int c;
    private JSONObject d;

    @Override
    protected final void a(zzdd channel) throws zzea {
        if (this.e.a(this.c) == -1) {
            // Completes at once with status code 0, which Status.isSuccess counts as success, and
            // sends nothing.
            b(a(new Status(0)));
        } else {
            this.e.c.a(this.a, new int[]{this.c}, this.d);
        }
    }
}
