/*
 * Stand-in for Google Cast's internal media channel (play-services-cast), on which the requests in
 * com.google.android.gms.cast send. Sending needs a connection to a Cast receiver, which the app
 * does not have, so it is an interface with the overloads the requests call; the first argument
 * of each is the request's id.
 */
package com.google.android.gms.internal.cast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.gms.cast.zzar;
import com.google.android.gms.cast.zzau;

import org.json.JSONObject;

public interface zzdd {
    void a(long requestId);

    // Tells the channel that sending the request failed with this status code.
    void a(long requestId, int statusCode);

    void a(long requestId, long[] trackIds) throws zzea;

    void a(long requestId, TextTrackStyle style) throws zzea;

    void a(long requestId, JSONObject customData) throws zzea;

    void b(long requestId, JSONObject customData) throws zzea;

    void c(long requestId, JSONObject customData) throws zzea;

    void a(long requestId, double value, JSONObject customData) throws zzea;

    void a(long requestId, boolean value, JSONObject customData) throws zzea;

    void a(long requestId, int[] itemIds, JSONObject customData) throws zzea;

    void a(long requestId, int[] itemIds, int itemId, JSONObject customData) throws zzea;

    void a(long requestId, zzau.Options options) throws zzea;

    void a(long requestId, MediaInfo media, Object extra, MediaLoadOptions options);

    void a(long requestId, MediaQueueItem[] items, Object extra, zzar.Options options);

    void a(long requestId, MediaQueueItem[] items, int a, int b, int c, long d, JSONObject customData)
            throws zzea;

    void a(long requestId, int itemId, long position, MediaQueueItem[] items, int a, Integer b,
           JSONObject customData) throws zzea;
}
