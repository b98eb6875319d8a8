/*
 * Stand-in for the exception of Google Cast's internal media channel (play-services-cast): a send
 * on zzdd may throw it, and the requests in com.google.android.gms.cast pass it on.
 */
package com.google.android.gms.internal.cast;

public class zzea extends Exception {
}
