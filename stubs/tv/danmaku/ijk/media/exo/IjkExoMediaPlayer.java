/*
 * Stand-in for ijkplayer-exo's tv.danmaku.ijk.media.exo.IjkExoMediaPlayer (ijkplayer on ExoPlayer),
 * which no registry serves: the same plain player as the IjkMediaPlayer stand-in.
 */
package tv.danmaku.ijk.media.exo;

import android.content.Context;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;

public final class IjkExoMediaPlayer extends AbstractMediaPlayer {

    public IjkExoMediaPlayer(Context context) {
    }
}
