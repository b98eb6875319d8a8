/*
 * Builds MediaLoadOptions from the autoplay flag c, play position d, active track ids e and custom
 * data f. It then passes MediaInfo g, a null and those options to the player's c.a call.
 */
package com.google.android.gms.cast;

import com.google.android.gms.internal.cast.zzdd;

import org.json.JSONObject;

final class zzbi extends RemoteMediaPlayer.zzb {
    private RemoteMediaPlayer h;
    private MediaInfo g;
    private boolean c;
    private long d;
    private long[] e;
    private JSONObject f;

    @Override
    protected final void a(zzdd channel) {
        // Holds the monitor of the player's b field while building and sending, so this step is
        // serialized with other code that locks the same object.
        synchronized (this.h.b) {
            MediaLoadOptions options = new MediaLoadOptions.Builder()
                    .setAutoplay(this.c)
                    .setPlayPosition(this.d)
                    .setActiveTrackIds(this.e)
                    .setCustomData(this.f)
                    .build();
            this.h.c.a(this.a, this.g, null, options);
        }
    }
}
