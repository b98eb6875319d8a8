/*
 * Result callback that casts the result to Status. When isSuccess is false, it passes the stored
 * position and the status code to owner.player.c.a. Successful results do nothing.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

final class zzbu implements ResultCallback {
    private final RemoteMediaPlayer.zza owner;
    private final long position;

    zzbu(RemoteMediaPlayer.zza owner, long position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onResult(Result result) {
        // Any Result that is not a Status throws ClassCastException here.
        Status status = (Status) result;
        if (!status.isSuccess()) {
            this.owner.player.c.a(this.position, status.getStatusCode());
        }
    }
}
