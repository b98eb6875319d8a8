/*
 * Stand-in for a builder of Google Cast's (play-services-cast): zzba chains a(int), b(int),
 * a(long), a(JSONObject) and a() to make the Options it sends on the media channel with a queue.
 */
package com.google.android.gms.cast;

import org.json.JSONObject;

public final class zzar {
    private int a;
    private int b;
    private long c;
    private JSONObject d;

    public zzar a(int value) {
        this.a = value;
        return this;
    }

    public zzar b(int value) {
        this.b = value;
        return this;
    }

    public zzar a(long value) {
        this.c = value;
        return this;
    }

    public zzar a(JSONObject customData) {
        this.d = customData;
        return this;
    }

    public Options a() {
        return new Options(this.a, this.b, this.c, this.d);
    }

    public static final class Options {
        final int a;
        final int b;
        final long c;
        final JSONObject d;

        Options(int a, int b, long c, JSONObject d) {
            this.a = a;
            this.b = b;
            this.c = c;
            this.d = d;
        }
    }
}
