/*
 * Stand-in for the listener of Google Cast's internal media channel (play-services-cast): the
 * channel tells it of queue changes and of updates; com.google.android.gms.cast.zzax implements it.
 */
package com.google.android.gms.internal.cast;

import com.google.android.gms.cast.MediaQueueItem;

public interface zzdz {
    void a(int[] itemIds, int value);

    void a(MediaQueueItem[] items);

    void a(int[] itemIds);

    void b(int[] itemIds);

    void c(int[] itemIds);

    void a();

    void b();

    void c();

    void d();

    void e();
}
