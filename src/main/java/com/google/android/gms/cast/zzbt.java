/*
 * When run, passes only the inherited a value to the player's c.a call.
 */
package com.google.android.gms.cast;

import com.google.android.gms.internal.cast.zzdd;

final class zzbt extends RemoteMediaPlayer.zzb {
    private RemoteMediaPlayer c;

    @Override
    protected final void a(zzdd channel) {
        this.c.c.a(this.a);
    }
}
