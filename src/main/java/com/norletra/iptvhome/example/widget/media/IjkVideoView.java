/*
 * Wraps one media player at a time behind the MediaPlayerControl interface and tracks two states:
 * what the player has reached and what callers asked for. setVideoURI, or a start() after release,
 * opens a fresh player that prepares asynchronously. The prepared callback then applies any
 * pending seek and starts playback if the target is playing. Completion and error callbacks set
 * both states and hide the controller before forwarding to the host's listener.
 */
package com.norletra.iptvhome.example.widget.media;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TableLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.exo.IjkExoMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The players' video view (layout activity_player). It plays a path or URI through IjkMediaPlayer,
 * or IjkExoMediaPlayer when the pref "pref.player" is "3", hands the player's completion, error
 * and info events to the listeners set here, and sizes its render view by the scale type.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {
    /**
     * ERROR, IDLE and PREPARING are the three states in which isInPlaybackState is false and calls
     * to the player are held back; the other four allow them.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private final RenderView renderView;
    private final boolean backgroundPlayEnabled;
    private Uri uri;
    private IMediaPlayer mediaPlayer;
    private int currentState = STATE_IDLE;
    /**
     * What callers asked for, as opposed to currentState, which is what the player has reached;
     * onPrepared starts playback when this is PLAYING.
     */
    private int targetState = STATE_IDLE;
    /**
     * Milliseconds to seek to once the player is prepared; 0 means no seek is pending.
     */
    private int seekWhenPrepared;
    private ActionBarHelper mediaController;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderView = new RenderView(context);
        addView(renderView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        backgroundPlayEnabled = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref.enable_background_play", false);
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // A new source drops any seek still pending for the previous one.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        // release(false) discards the old player but keeps targetState, so a start() that led here
        // still starts the new player once it is prepared.
        release(false);
        // Only the exact value 3 picks the Exo-based player; any other value, or the default 2
        // when unset, picks IjkMediaPlayer. The preference is read at each open, so a change
        // applies to the next video opened.
        if ("3".equals(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref.player", "2"))) {
            mediaPlayer = new IjkExoMediaPlayer(getContext());
        } else {
            mediaPlayer = new IjkMediaPlayer();
        }
        // Listeners are set before the data source and the prepare call, so the prepared and error
        // callbacks of this player reach this view.
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnInfoListener(infoListener);
        try {
            mediaPlayer.setDataSource(uri.toString());
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
            attachMediaController();
        } catch (IOException e) {
            // A failed setDataSource goes through the same handler as player errors, so both
            // states become ERROR and the host's error listener decides what follows.
            errorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
        }
    }

    private final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            currentState = STATE_PREPARED;
            if (mediaController != null) {
                mediaController.setEnabled(true);
            }
            // Applies a seek requested while preparing; seekTo now sees a playback state, passes
            // the seek to the player and clears the pending value.
            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }
            if (targetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            currentState = STATE_PLAYBACK_COMPLETED;
            // The target moves off PLAYING as well, so nothing restarts by itself; the host's
            // completion listener decides what comes next.
            targetState = STATE_PLAYBACK_COMPLETED;
            if (mediaController != null) {
                mediaController.hide();
            }
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (mediaController != null) {
                mediaController.hide();
            }
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
        }
    };

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setMediaController(ActionBarHelper controller) {
        // The old controller is hidden first so it does not stay on screen after being replaced.
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        attachMediaController();
    }

    private void attachMediaController() {
        if (mediaPlayer != null && mediaController != null) {
            mediaController.setMediaPlayer(this);
            mediaController.setAnchorView(getParent() instanceof View ? (View) getParent() : this);
            // A controller attached while preparing starts disabled; onPrepared enables it.
            mediaController.setEnabled(isInPlaybackState());
        }
    }

    /** A table for the decoder's figures; the players here decode nothing, so it stays as it is. */
    public void setHudView(TableLayout tableLayout) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isInPlaybackState() && mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        }
        // Returning false leaves the touch unconsumed, so for a new gesture the view receives only
        // the down event and the toggle happens once per tap.
        return false;
    }

    /** Sets one of the six aspect modes, 1 to 6 (see RenderView). */
    public void setScaleType(int scaleType) {
        // The value is stored as given; any value but 5 or 6 measures to the full available size.
        renderView.aspectMode = scaleType;
        renderView.requestLayout();
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    @Override
    public void start() {
        // A player released in onStop is opened again, and starts once prepared
        if (mediaPlayer == null && uri != null) {
            // openVideo only prepares; the targetState set below makes onPrepared start playback.
            openVideo();
        } else if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        // Set on every path, so a call made while preparing still takes effect once the player is
        // ready.
        targetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // A player that is not playing is left as it is, but the target still becomes PAUSED so a
        // preparing player will not start by itself.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            // For example, seekTo(5000) while preparing stores 5000; onPrepared then calls
            // seekTo(5000), which reaches the player and resets this to 0.
            seekWhenPrepared = msec;
        }
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        // release(true) also clears targetState; uri is kept, so a later start() opens the same
        // source again.
        release(true);
    }

    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
        }
        if (clearTargetState) {
            targetState = STATE_IDLE;
        }
    }

    /** Read from the pref "pref.enable_background_play". */
    public boolean isBackgroundPlayEnabled() {
        return backgroundPlayEnabled;
    }

    /** The player is kept playing while the screen is away: nothing else ties it to the screen. */
    public void enterBackground() {
    }

    /** No player is handed to a background service here, so there is none to take back. */
    public void stopBackgroundPlay() {
    }

    /**
     * Stands where video would be drawn; nothing is decoded, so nothing is drawn, but it takes the
     * size of the aspect mode: 1 fit, 2 fill, 3 wrap content and 4 match the view (with no video
     * size they all take the whole view), 5 the largest 16:9 and 6 the largest 4:3 box inside it.
     */
    private static class RenderView extends View {
        int aspectMode = 1;

        RenderView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Modes other than 5 and 6 get ratio 0 and keep the full size from the measure specs.
            float ratio = aspectMode == 5 ? 16f / 9 : aspectMode == 6 ? 4f / 3 : 0;
            // Fits a box inside the available space. For 1920 by 1200 in mode 5, 1200 × 16/9 ≈
            // 2133 is not below 1920, so the height shrinks to 1920 ÷ 16/9 = 1080. For 1920 by
            // 1080 in mode 6, 1080 × 4/3 = 1440 < 1920, so the width shrinks to 1440.
            if (ratio > 0 && width > height * ratio) {
                width = (int) (height * ratio);
            } else if (ratio > 0) {
                height = (int) (width / ratio);
            }
            setMeasuredDimension(width, height);
        }
    }
}
