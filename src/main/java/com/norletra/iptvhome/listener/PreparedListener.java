package com.norletra.iptvhome.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The players register this as the completion listener: a finished stream reaches onPrepared,
 * which replays the channel. It is not a prepared listener, since replaying on prepare would loop.
 */
public interface PreparedListener extends IMediaPlayer.OnCompletionListener {

    void onPrepared(IMediaPlayer mp);

    @Override
    default void onCompletion(IMediaPlayer mp) {
        onPrepared(mp);
    }
}
