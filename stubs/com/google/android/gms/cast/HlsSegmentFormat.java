/*
 * Stand-in for Google Cast's HlsSegmentFormat annotation (play-services-cast), which marks a String
 * naming an HLS segment format, as zzbx's format parameter.
 */
package com.google.android.gms.cast;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Defines none of the real annotation's format constants.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface HlsSegmentFormat {
}
