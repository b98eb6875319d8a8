package com.norletra.iptvhome.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The players' info listener. Most players implement the info callback as onError, which onInfo
 * hands the event to; VideoActivitypaads implements onInfo itself.
 */
public interface InfoListener extends IMediaPlayer.OnInfoListener {

    default boolean onError(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    default boolean onInfo(IMediaPlayer mp, int what, int extra) {
        return onError(mp, what, extra);
    }
}
