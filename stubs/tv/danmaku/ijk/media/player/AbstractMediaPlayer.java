/*
 * Stand-in for ijkplayer's tv.danmaku.ijk.media.player.AbstractMediaPlayer, the base of its
 * players. The native decoders are not served, so this plain player decodes and renders nothing:
 * prepareAsync opens the data source URL (java.net.URL) on a background thread and reports
 * prepared, or an error when the source can't be opened; start() reports rendering start (info 3)
 * and lets the thread read the source, and the source read to its end reports completion.
 * Listeners are called on the main thread, and none after release().
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Object lock = new Object();
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private String dataSource;
    private InputStream source;
    private boolean playing;
    private boolean released;
    private boolean renderingStarted;
    private long positionMs;
    private long playingSinceMs;

    @Override
    public void setDataSource(String path) throws IOException {
        dataSource = path;
    }

    @Override
    public void prepareAsync() {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read();
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    private void read() {
        InputStream in = null;
        try {
            in = new URL(dataSource).openStream();
            synchronized (lock) {
                if (released) {
                    return;
                }
                source = in;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(AbstractMediaPlayer.this);
                    }
                }
            });
            byte[] buffer = new byte[8192];
            while (awaitPlaying() && in.read(buffer) != -1) {
            }
            post(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        playing = false;
                    }
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(AbstractMediaPlayer.this);
                    }
                }
            });
        } catch (IOException e) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (onErrorListener != null) {
                        onErrorListener.onError(AbstractMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                    }
                }
            });
        } catch (InterruptedException e) {
            // released while paused
        } finally {
            close(in);
        }
    }

    /** Blocks the reader while paused; false once released. */
    private boolean awaitPlaying() throws InterruptedException {
        synchronized (lock) {
            while (!playing && !released) {
                lock.wait();
            }
            return !released;
        }
    }

    /** Runs the callback on the main thread unless the player is released by then. */
    private void post(final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (released) {
                        return;
                    }
                }
                callback.run();
            }
        });
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void start() {
        synchronized (lock) {
            if (playing) {
                return;
            }
            playing = true;
            lock.notifyAll();
        }
        playingSinceMs = SystemClock.uptimeMillis();
        if (!renderingStarted) {
            renderingStarted = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (onInfoListener != null) {
                        onInfoListener.onInfo(AbstractMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    @Override
    public void pause() {
        positionMs = getCurrentPosition();
        synchronized (lock) {
            playing = false;
        }
    }

    @Override
    public void stop() {
        // Only pauses; ijkplayer's stop ends playback, and the source must be prepared again.
        pause();
    }

    @Override
    public void release() {
        InputStream in;
        synchronized (lock) {
            released = true;
            playing = false;
            lock.notifyAll();
            in = source;
        }
        close(in);
    }

    @Override
    public void seekTo(long msec) {
        // Moves only the reported clock; the reader keeps its offset, while ijkplayer seeks in the
        // stream.
        positionMs = Math.max(0, msec);
        playingSinceMs = SystemClock.uptimeMillis();
    }

    /** The time played since start(), moved by seekTo. */
    @Override
    public long getCurrentPosition() {
        return isPlaying() ? positionMs + SystemClock.uptimeMillis() - playingSinceMs : positionMs;
    }

    /** Unknown: the source is not decoded, so it plays as a live stream does. */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        synchronized (lock) {
            return playing;
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
