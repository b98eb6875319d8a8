/*
 * Takes the index that the player's a(int) returns for item id c and compares it with newIndex d.
 * A -1 index or an unchanged position completes with code 0, a negative d fails with code 2001,
 * and any other case sends id c together with a neighbouring item's value.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.cast.zzdd;
import com.google.android.gms.internal.cast.zzea;

import java.util.Locale;

import org.json.JSONObject;

final class zzbm extends RemoteMediaPlayer.zzb {
    private RemoteMediaPlayer f;
    private int c;
    private int d;
    private JSONObject e;

    @Override
    protected final void a(zzdd channel) throws zzea {
        int queueIndexById = this.f.a(this.c);
        if (queueIndexById == -1) {
            b(a(new Status(0)));
        } else if (this.d < 0) {
            b(a(new Status(2001, String.format(Locale.ROOT, "Invalid request: Invalid newIndex %d.", this.d))));
        } else {
            if (queueIndexById == this.d) {
                b(a(new Status(0)));
                return;
            }
            // Moving forward targets the item after the new position.
            int targetIndex = this.d > queueIndexById ? this.d + 1 : this.d;
            MediaQueueItem targetItem = this.f.a().a(targetIndex);
            this.f.c.a(this.a, new int[]{this.c}, targetItem != null ? targetItem.b() : 0, this.e);
        }
    }
}
