package com.norletra.iptvhome.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** The players' error listener: onError(IMediaPlayer, int, int), true when handled. */
public interface ErrorListener extends IMediaPlayer.OnErrorListener {
}
