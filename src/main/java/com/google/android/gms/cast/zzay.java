/*
 * When run, passes the inherited a value and a stored long array to the player's c.a call.
 */
package com.google.android.gms.cast;

import com.google.android.gms.internal.cast.zzdd;
import com.google.android.gms.internal.cast.zzea;

final class zzay extends RemoteMediaPlayer.zzb {
    private RemoteMediaPlayer d;
    private long[] c;

    @Override
    protected final void a(zzdd channel) throws zzea {
        this.d.c.a(this.a, this.c);
    }
}
