/*
 * Stand-in for Google Cast's TextTrackStyle (play-services-cast): the style zzaz sends on the media
 * channel; nothing here reads inside it.
 */
package com.google.android.gms.cast;

/**
 * Empty, unlike the real style with its colours and fonts.
 */
public final class TextTrackStyle {
}
