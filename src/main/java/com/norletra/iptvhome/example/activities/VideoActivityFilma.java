/*
 * Plays one video full screen in IjkVideoView, with the action-bar media controller. The source is
 * the "url" extra, an ACTION_VIEW data string or an ACTION_SEND stream. onCreate resolves it into
 * currentUrl or sourceUri, wires the info, error and completion listeners and calls playUrl, which
 * retries and replays also go through. Remote keys seek by a minute, change the volume and cycle
 * the scale mode. A playback error schedules a retry through retryHandler, and onStop either
 * releases the player and drops pending retries or moves playback to the background.
 */
package com.norletra.iptvhome.example.activities;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.norletra.iptvhome.R;
import com.norletra.iptvhome.example.data.PlaylistLogger;
import com.norletra.iptvhome.example.widget.media.ActionBarHelper;
import com.norletra.iptvhome.example.widget.media.IjkVideoView;
import com.norletra.iptvhome.listener.ErrorListener;
import com.norletra.iptvhome.listener.InfoListener;
import com.norletra.iptvhome.listener.PreparedListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

    public class VideoActivityFilma extends AppCompatActivity {

        private ActionBarHelper controller;
        private TableLayout hudView;
        private DrawerLayout drawerLayout;
        private ViewGroup rightDrawer;
        private IjkVideoView videoView;
        /**
         * The "url" extra as received; currentUrl starts from it and may be replaced by the
         * intent's data.
         */
        String streamUrl;
        String currentUrl;
        ProgressBar progressBar;
        private TextView toastView;
        private Uri sourceUri;
        private boolean exitRequested;
        /**
         * Created with the activity on its thread, so retries posted from the error listener run
         * on that same thread.
         */
        private final Handler retryHandler = new Handler();
        /**
         * Last scale type passed to setScaleType; key presses cycle it through 1 to 6.
         */
        int scaleMode = 0;
        @Override
        public void onResume() {
            super.onResume();
            // Also runs right after onCreate's playUrl, and again after onStop has released or
            // backgrounded the player.
            videoView.start();
        }

        public void setProgressVisible(boolean visible) {
            if (visible){
                progressBar.setVisibility(View.VISIBLE);
            }
            else{
                progressBar.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        protected void onCreate(Bundle instance) {
            // Must come before setContentView, as window features cannot be requested once content
            // is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            super.onCreate(instance);
            setContentView(R.layout.activity_player);
            progressBar = this.findViewById(R.id.progressBar);
            Intent intent = getIntent();
            streamUrl = intent.getStringExtra("url");
            // An ACTION_VIEW intent overrides this with its data string. For ACTION_SEND from Ice
            // Cream Sandwich on, the extra stays, and sourceUri is used only when it is null.
            currentUrl = streamUrl;
            Intent intent1 = getIntent();
            String intentAction = intent1.getAction();
            if(!TextUtils.isEmpty(intentAction)) {
                if(intentAction.equals(Intent.ACTION_VIEW)) {
                    currentUrl = intent1.getDataString();
                } else if(intentAction.equals(Intent.ACTION_SEND)) {
                    sourceUri = intent1.getParcelableExtra(Intent.EXTRA_STREAM);
                    // Below Ice Cream Sandwich only android.resource paths can be played; other
                    // schemes end the screen.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        String scheme = sourceUri.getScheme();
                        if(TextUtils.isEmpty(scheme)) {
                            Log.e("VideoActivity", "Null unknown scheme\n");
                            finish();
                            return;
                        }

                        if(scheme.equals(ContentResolver.SCHEME_ANDROID_RESOURCE)) {
                            currentUrl = sourceUri.getPath();
                        } else if(scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                            Log.e("VideoActivity", "Can not resolve content below Android-ICS\n");
                            finish();
                            return;
                        } else {
                            Log.e("VideoActivity", "Unknown scheme " + scheme + "\n");
                            finish();
                            return;
                        }
                    }
                }
            }
            if(!TextUtils.isEmpty(currentUrl)) {
                new PlaylistLogger(this).saveUrl(currentUrl);
            }
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            controller = new ActionBarHelper(this,false);
            controller.setSupportActionBar(actionBar);
            toastView = findViewById(R.id.toast_text_view);
            hudView = findViewById(R.id.hud_view);
            drawerLayout = findViewById(R.id.drawer_layout);
            rightDrawer = findViewById(R.id.right_drawer);
            drawerLayout.setScrimColor(Color.TRANSPARENT);
            // Native libraries must be loaded before playUrl opens a source; native_profileBegin
            // is paired with native_profileEnd in onStop.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            videoView = findViewById(R.id.video_view);
            videoView.setOnCompletionListener(new FilmaCompletionListener());
            videoView.setOnErrorListener(new FilmaErrorListener());
            videoView.setOnInfoListener(new FilmaInfoListener());

            // currentUrl may be null, in which case playUrl falls back to sourceUri or finishes.
            playUrl(currentUrl);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            // Enter advances the scale mode and then falls through the switch to super.onKeyUp.
            // From 6 the value resets to 0 and is incremented, so the sequence runs 1 through 6
            // and back to 1; 0 is used only before the first press.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {

                if (scaleMode == 6) {
                    scaleMode = 0;  // reset to first item
                }
                scaleMode++;

                videoView.setScaleType(scaleMode);

            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    // Right and left seek 60000 ms, one minute, from the current position.
                    videoView.seekTo(videoView.getCurrentPosition()+60000);
                return true;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    videoView.seekTo(videoView.getCurrentPosition()-60000);
                return true;
                }
                // Up lowers and down raises the volume, showing the system volume panel.
                case KeyEvent.KEYCODE_DPAD_UP: {
                    ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);

                return true;
            } case KeyEvent.KEYCODE_DPAD_DOWN: {
                ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);

                return true;
            }
                // The center key cycles the scale mode the same way as Enter, but it consumes the
                // key.
                case KeyEvent.KEYCODE_DPAD_CENTER: {


                    if (scaleMode == 6) {
                        scaleMode = 0;
                    }
                    scaleMode++;

                    videoView.setScaleType(scaleMode);


                    return true;
                }
                default:
                    break;
            }
            return super.onKeyUp(keyCode, event);
        }

        public void playUrl(String url) {
            setProgressVisible(true);
            // Attaches the action-bar helper as the media controller, so playback controls are
            // available here.
            videoView.setMediaController(controller);
            videoView.setHudView(hudView);
            // Plays the url argument, the "url" extra or a data string from ACTION_VIEW, and falls
            // back to an ACTION_SEND stream when it is null.
            if(url != null) {
                videoView.setVideoPath(url);
            } else if(sourceUri != null) {
                videoView.setVideoURI(sourceUri);
            } else {
                Log.e("VideoActivity", "Null Data Source:\n");
                finish();
                return;
            }
            videoView.start();
        }

        @Override
        public void onBackPressed() {
            // Makes onStop release the player even when background play is enabled;
            // super.onBackPressed then finishes the screen.
            exitRequested = true;
            super.onBackPressed();
        }

        @Override
        protected void onStop() {
            super.onStop();
            // Pending retries are removed only when the player is released; in the background
            // branch they stay queued.
            if(exitRequested || !videoView.isBackgroundPlayEnabled()) {
                retryHandler.removeCallbacksAndMessages(null);
                videoView.stopPlayback();
                videoView.release(true);
                videoView.stopBackgroundPlay();
            } else {
                videoView.enterBackground();
            }
            IjkMediaPlayer.native_profileEnd();
        }

        /**
         * Shows the progress bar while buffering and hides it on the first rendered frame or when
         * buffering ends; there is no error label on this screen to clear.
         */
        class FilmaInfoListener implements InfoListener{
            FilmaInfoListener() {
            }
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch(what) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        setProgressVisible(false);
                        Log.e("VideoActivity","video start \n");

                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        setProgressVisible(true);
                        Log.e("VideoActivity","start buffer \n");

                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        setProgressVisible(false);
                        Log.e("VideoActivity","end buffer \n");

                        break;
                    case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                        Log.e("VideoActivity","network bendwith \n");

                        break;
                }

                return false;
            }
        }
        class FilmaErrorListener implements ErrorListener{
            FilmaErrorListener() {
            }
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                Log.e("VideoActivity","error \n");
                // A long toast appears on every error, so each failed retry shows it again.
                Toast.makeText(VideoActivityFilma.this,"Provoni me vone,problem ne server",Toast.LENGTH_LONG).show();

                // Each error schedules one retry 5 s later. A failed retry reports another error
                // and schedules the next, so retries repeat while the source keeps failing, until
                // onStop releases the player; onResume opens it again.
                retryHandler.postDelayed(new RetryRunnable(), 5000);

                return true;
            }
            /**
             * Replays currentUrl, which is fixed in onCreate, so every retry reopens the same
             * source.
             */
            class RetryRunnable implements  Runnable {

                @Override
                public void run() {
                    playUrl(currentUrl);
                }
            }
        }
        class FilmaCompletionListener implements PreparedListener {
            FilmaCompletionListener() {
            }
            @Override
            public void onCompletion(IMediaPlayer mp) {
                playUrl(currentUrl);

            }
        }
        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            return true;
        }

        public void klik1(View v) {

        }
    }
