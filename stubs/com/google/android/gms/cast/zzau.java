/*
 * Stand-in for a builder of Google Cast's (play-services-cast): zzbq chains a(long), a(int),
 * a(JSONObject) and a() to make the Options it sends on the media channel.
 */
package com.google.android.gms.cast;

import org.json.JSONObject;

public final class zzau {
    private long a;
    private int b;
    private JSONObject c;

    public zzau a(long value) {
        this.a = value;
        return this;
    }

    public zzau a(int value) {
        this.b = value;
        return this;
    }

    public zzau a(JSONObject customData) {
        this.c = customData;
        return this;
    }

    public Options a() {
        return new Options(this.a, this.b, this.c);
    }

    public static final class Options {
        final long a;
        final int b;
        final JSONObject c;

        Options(long a, int b, JSONObject c) {
            this.a = a;
            this.b = b;
            this.c = c;
        }
    }
}
