/*
 * Result that returns the Status it was built with from getStatus.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;

final class zzbw implements RemoteMediaPlayer.MediaChannelResult {
    private final Status status;

    zzbw(RemoteMediaPlayer.zzb request, Status status) {
        this.status = status;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }
}
