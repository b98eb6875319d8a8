/*
 * Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer, a native decoder that no
 * registry serves: the plain player of AbstractMediaPlayer, plus the static calls the players make.
 * There are no native libraries to load or profile, so those calls do nothing.
 */
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer extends AbstractMediaPlayer {

    /** The real one takes an IjkLibLoader; the project passes null. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }
}
