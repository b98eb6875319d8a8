package com.norletra.iptvhome.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The players register this as the completion listener: a finished stream reaches onCompletion,
 * which replays the channel. It is not a prepared listener, since replaying on prepare would loop.
 */
public interface PreparedListener extends IMediaPlayer.OnCompletionListener {
}
