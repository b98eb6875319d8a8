package com.norletra.iptvhome.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** The players' info listener: onInfo(IMediaPlayer, int, int), true when handled. */
public interface InfoListener extends IMediaPlayer.OnInfoListener {
}
