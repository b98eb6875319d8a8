/*
 * Plays a list of live channels full-screen in an IjkVideoView, lets the user switch channels with
 * remote keys, typed digits or a grid dialog, and runs repeating ad timers and a play counter
 * alongside. onCreate reads the launching intent (start URL, starting index, parallel name and URL
 * lists, category) and the ad settings from default SharedPreferences, starts both self-restarting
 * timers, then either hands .mp4/.mkv URLs to an external player or plays the URL itself. Every
 * switch goes through playUrl, which bumps the ad counter, shows the spinner and loads the source;
 * the player listeners clear the spinner, replay the channel on completion and keep a stored error
 * count. channelIndex is shared by all switch paths and must stay within 0..size-1 of channelNames
 * and channelUrls, which are indexed in parallel.
 */
package com.norletra.iptvhome.example.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norletra.iptvhome.R;
import com.norletra.iptvhome.example.data.PlaylistLogger;
import com.norletra.iptvhome.example.iptv.ChannelGridAdapter;
import com.norletra.iptvhome.example.widget.media.ActionBarHelper;
import com.norletra.iptvhome.example.widget.media.IjkVideoView;
import com.norletra.iptvhome.listener.ErrorListener;
import com.norletra.iptvhome.listener.InfoListener;
import com.norletra.iptvhome.listener.PreparedListener;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoActivitymeadssek extends AppCompatActivity {
    /**
     * Set only from the EXTRA_STREAM of an ACTION_SEND intent; playUrl falls back to it when
     * currentUrl is null.
     */
    private Uri streamUri;
    /**
     * Starts as the intent's url extra and afterwards holds the last source passed to playUrl.
     */
    private String currentUrl;
    private IjkVideoView videoView;
    private ActionBarHelper playerActionBar;
    private TableLayout hudView;
    private ViewGroup rightDrawer;
    private DrawerLayout drawerLayout;
    TextView channelNameView;
    private TextView toastTextView;
    public static Activity instance;
    String userAgent;
    /**
     * Zero-based position into both channelNames and channelUrls, so a value of 4 plays
     * channelUrls.get(4) and labels it with channelNames.get(4); the number the user types is one
     * higher.
     */
    int channelIndex;
    List<String> channelNames;
    List<String> channelUrls;
    String categoryName;
    GridView channelGrid;
    /**
     * A single icon handed to ChannelGridAdapter together with the full name list.
     */
    int[] gridIcons = {R.drawable.a};
    public Dialog channelDialog;
    /**
     * True while a two-second digit-entry window is open, so further digits extend the same entry
     * instead of starting a new timer.
     */
    boolean digitsShowing = false;
    ProgressBar bufferProgressBar;
    TextView errorView;
    private boolean exiting;
    /**
     * Mirrors the stored count only after incrementErrorCount has run; resetErrorCount compares
     * against this field, not the stored value.
     */
    int errorCount = 0;
    /**
     * Digits typed so far, as a string, parsed when the entry window ends.
     */
    String digitBuffer = "";
    CountDownTimer numberInputTimer;
    private InterstitialAd interstitialAd;
    /**
     * Number of playUrl calls between interstitial attempts, read from preferences with a default
     * of 0.
     */
    int adInterval;
    int pendingCounter = 0;
    int adCounter = 0;
    Toast toast = null;
    /**
     * Period of the repeating interstitial timer, in seconds.
     */
    int adTimerSeconds;
    public int adPopupInterval;
    CountDownTimer adPopupTimer;
    CountDownTimer adTimer;
    /**
     * Guards the popup timer so a second ad dialog is not opened while one is up.
     */
    public boolean adShowing;
    public int adDurationSeconds;
    Dialog adDialog;
    TextView skipButton;
    CountDownTimer skipCountdownTimer;
    /**
     * Appended before the user agent, so a.mp4 with userAgent Foo is sent as a.mp4|user-agent=Foo.
     */
    String userAgentSuffix = "|user-agent=";

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the video after the activity comes back to the foreground; it also runs once
        // right after onCreate.
        videoView.start();
    }

    /**
     * Compares errorCount with the stored threshold (1000 when unset) and, once reached, writes 0
     * back as the stored count so the next error starts counting from 1. The field itself is not
     * cleared here.
     */
    public void resetErrorCount() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        int errorQtolerohen = sharedPref.getInt("nrgqtolerohen", 1000);
        String kotaPathe = sharedPref.getString("m3utransporti", "test");
        if (errorCount >= errorQtolerohen) {

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putInt("nrgabimeve", 0);
            editor.commit();
        }
    }

    /**
     * Does nothing when no interstitial has finished loading, so timers and counters that call
     * this can fire early without effect.
     */
    private void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Reads the stored count, adds one and commits it synchronously, e.g. stored 7 becomes 8 in
     * both the field and preferences.
     */
    public void incrementErrorCount() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        errorCount = sharedPref.getInt("nrgabimeve", 0);

        errorCount = errorCount + 1;

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt("nrgabimeve", errorCount);
        editor.commit();
    }

    /**
     * INVISIBLE rather than GONE keeps the spinner's space in the layout, so the surrounding views
     * do not shift.
     */
    public void setBufferingVisible(boolean visible) {
        if (visible) {
            bufferProgressBar.setVisibility(View.VISIBLE);
        } else {
            bufferProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before setContentView, so these two calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        instance = this;

        errorView = findViewById(R.id.textView8);
        errorView.setText("Channes Error");
        errorView.setVisibility(View.GONE);
        bufferProgressBar = findViewById(R.id.progressBar);
        channelNameView = findViewById(R.id.textView3);

        final Intent intent = getIntent();
        final String url = intent.getStringExtra("url");
        // The index arrives as a decimal string extra and parseInt throws if it is missing or not
        // a number.
        channelIndex = Integer.parseInt(intent.getStringExtra("numrikanalit"));
        channelNames = intent.getStringArrayListExtra("emrim3u1");
        channelUrls = intent.getStringArrayListExtra("linkum3u1");
        categoryName = intent.getStringExtra("emrikategoris");

        // The default "jo" marks that no custom user agent is set; playWithExternalPlayer skips
        // the suffix in that case.
        userAgent = PreferenceManager.getDefaultSharedPreferences(this).getString("useragent", "jo");

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        adInterval = sharedPref.getInt("reklamanrruaj", 0);
        adPopupInterval = sharedPref.getInt("rekvideosekonoff", 10000);
        adDurationSeconds = sharedPref.getInt("rekvideosek", 10000);
        adTimerSeconds = PreferenceManager.getDefaultSharedPreferences(this).getInt("sekperijk", 10000);
        // The first onFinish comes only after adTimerSeconds seconds, so interstitialAd, created
        // just below on the same main thread, exists by then.
        startAdTimer();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // The listener requests a fresh interstitial after each one is closed, so showInterstitial
        // has something loaded again later.
        interstitialAd.setAdListener(new InterstitialAdListener());
        currentUrl = url;

        // These file types are handed to an external player, which ends this screen after the
        // hand-off or the install prompt. The rest of onCreate still runs but does not play them.
        boolean external = currentUrl.endsWith(".mp4") || currentUrl.endsWith(".mkv");
        if (external) {
            playWithExternalPlayer(currentUrl);
        }

        Intent intent2 = getIntent();
        String action = intent2.getAction();

        // A VIEW intent replaces the extra URL with its data string; a SEND intent supplies a
        // stream URI instead.
        if (!TextUtils.isEmpty(action)) {
            if (action.equals(Intent.ACTION_VIEW)) {
                currentUrl = intent2.getDataString();
            } else if (action.equals(Intent.ACTION_SEND)) {
                streamUri = intent2.getParcelableExtra(Intent.EXTRA_STREAM);
                // Before Ice Cream Sandwich, only android.resource URIs can be played, as a path;
                // content and any other scheme end the activity.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    String scheme = streamUri.getScheme();
                    if (TextUtils.isEmpty(scheme)) {
                        Log.e("VideoActivity", "Null unknown scheme\n");
                        finish();
                        return;
                    }
                    if (scheme.equals(ContentResolver.SCHEME_ANDROID_RESOURCE)) {
                        currentUrl = streamUri.getPath();
                    } else if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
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
        // Only non-empty sources are recorded through PlaylistLogger.
        if (!TextUtils.isEmpty(currentUrl)) {
            new PlaylistLogger(this).saveUrl(currentUrl);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        // Wraps the toolbar's action bar; the false argument is passed unchanged to
        // ActionBarHelper.
        playerActionBar = new ActionBarHelper(this, false);
        playerActionBar.setSupportActionBar(actionBar);

        toastTextView = findViewById(R.id.toast_text_view);
        hudView = findViewById(R.id.hud_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        rightDrawer = findViewById(R.id.right_drawer);
        // A transparent scrim leaves the video fully visible when the right drawer opens.
        drawerLayout.setScrimColor(Color.TRANSPARENT);

        // The native player libraries must be loaded before the video view creates a player; the
        // profiling begun here ends in onStop.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        videoView = findViewById(R.id.video_view);
        videoView.setOnCompletionListener(new PlayerCompletionListener());
        videoView.setOnErrorListener(new PlayerErrorListener());
        videoView.setOnInfoListener(new PlayerInfoListener());

        // This plays currentUrl, the intent extra or a VIEW data URI; with neither, playUrl falls
        // back to a SEND stream URI.
        if (!external) {
            playUrl(currentUrl);
        }
        // Also runs for the external-player case, so channelIndex must index channelNames even
        // when nothing plays here.
        showChannelName(channelIndex);
        startAdPopupTimer();
    }

    /**
     * The dialog is built first because the countdown's onTick writes to skipButton, which
     * showAdDialog assigns.
     */
    public void startSkipCountdown() {
        showAdDialog();

        // Counts down adDurationSeconds in one-second ticks, showing the remaining whole seconds
        // on the button, then enables it and shows X.
        skipCountdownTimer = new CountDownTimer(adDurationSeconds * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                skipButton.setText("" + millisUntilFinished / 1000);
            }

            public void onFinish() {
                skipButton.setEnabled(true);
                skipButton.setText("X");
            }
        }.start();
    }

    /**
     * Builds a fresh centred dialog with a banner each time; the skip button starts disabled and
     * is enabled only by the countdown's onFinish.
     */
    public void showAdDialog() {
        adDialog = new Dialog(this);
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adDialog.setContentView(R.layout.reklamasek);
        // The dialog cannot be cancelled with back. It closes only through the skip button or the
        // ad listener's onAdOpened callback, and both also clear adShowing.
        adDialog.setCancelable(false);

        final AdView adView = adDialog.findViewById(R.id.adView);
        // The banner stays hidden until the listener's onAdLoaded callback runs. Because of the GONE
        // check, it is shown at most once per dialog.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                if (adView.getVisibility() == View.GONE) {
                    adView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdOpened() {
                adDialog.dismiss();
                adShowing = false;
            }
        });

        AdRequest adrequest = new AdRequest.Builder().build();
        adView.loadAd(adrequest);

        Window window = adDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        adDialog.getWindow().getAttributes().windowAnimations = R.style.dilhiqu;
        adDialog.show();
        // Set after show so the popup timer skips its next round while this dialog is open.
        adShowing = true;
        skipButton = adDialog.findViewById(R.id.textView5);
        skipButton.setEnabled(false);
        skipButton.setOnClickListener(new AdCloseListener());
    }

    /**
     * With adInterval 3, the third, sixth and ninth playUrl calls try to show an interstitial;
     * with 0 every call does, since any count is at least 0.
     */
    public void incrementAdCounter() {
        adCounter = adCounter + 1;

        if (adCounter >= adInterval) {
            showInterstitial();
            adCounter = 0;
        }
    }

    /**
     * Only opens a new ad dialog when adShowing is false; otherwise that round is skipped and the
     * timer simply restarts.
     */
    public void startAdPopupTimer() {
        // With adPopupInterval of 60, the dialog is considered every 60000 ms. The timer restarts
        // itself in onFinish, so it runs until it is cancelled in onBackPressed, onStop or
        // onDestroy.
        adPopupTimer = new CountDownTimer(adPopupInterval * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                if (!adShowing) {
                    startSkipCountdown();
                }
                // restart so the ad dialog keeps coming back
                adPopupTimer.start();
            }
        }.start();
    }

    /**
     * Every adTimerSeconds seconds an interstitial is tried, e.g. 30 gives an attempt every 30000
     * ms if one is loaded.
     */
    public void startAdTimer() {
        // This restarts itself like the popup timer. Both are cancelled only in onBackPressed,
        // onStop and onDestroy.
        adTimer = new CountDownTimer(adTimerSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                showInterstitial();
                adTimer.start();
            }
        }.start();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // ENTER opens the channel dialog and then still reaches the switch, whose default passes
        // the key on to super.onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            showChannelDialog();
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Wraps past the end, e.g. with 5 channels index 4 becomes 5 and is reset to 0
                // before playing.
                channelIndex++;
                if (channelIndex >= channelNames.size()) {
                    channelIndex = 0;
                    playUrl(channelUrls.get(channelIndex));
                    showChannelName(channelIndex);
                } else {
                    playUrl(channelUrls.get(channelIndex));
                    showChannelName(channelIndex);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Wraps below zero, e.g. with 5 channels index 0 becomes -1 and is set to 4.
                channelIndex--;
                if (channelIndex <= -1) {
                    channelIndex = channelNames.size() - 1;
                    playUrl(channelUrls.get(channelIndex));
                    showChannelName(channelIndex);
                } else {
                    playUrl(channelUrls.get(channelIndex));
                    showChannelName(channelIndex);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // LEFT and RIGHT step the current stream's volume by one notch and show the system
                // volume bar.
                mgr.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                AudioManager mgr2 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                mgr2.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                showChannelDialog();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which is turned into
     * false.
     */
    public boolean isPackageInstalled(String packagename) {
        try {
            getPackageManager().getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds one VIEW intent for each of two player package names with the same URI and extras,
     * launches the first one installed and finishes; if neither is installed it asks whether to
     * open the store page.
     */
    public void playWithExternalPlayer(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setComponent(new ComponentName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen"));
        // With the default "jo" the URL is passed unchanged, otherwise userAgentSuffix and the
        // agent string are appended.
        if (userAgent.equals("jo")) {
            i.setData(Uri.parse(url));
        } else {
            i.setData(Uri.parse(url + userAgentSuffix + userAgent));
        }

        Intent i2 = new Intent(Intent.ACTION_VIEW);
        i.putExtra("secure_uri", true);
        i2.setComponent(new ComponentName("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen"));
        if (userAgent.equals("jo")) {
            i2.setData(Uri.parse(url));
        } else {
            i2.setData(Uri.parse(url + userAgentSuffix + userAgent));
        }
        i2.putExtra("secure_uri", true);

        // The first package is checked before the second, so when both are installed only the
        // first is used.
        if (isPackageInstalled("com.mxtech.videoplayer.ad")) {
            startActivity(i);
            finish();
        } else if (isPackageInstalled("com.mxtech.videoplayer.pro")) {
            startActivity(i2);
            finish();
        } else {

            // Both buttons end the activity; cancelling the dialog with back only closes the
            // dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage("To watch channels please instal MXplayer from PlayStore");

            builder.setCancelable(true);

            builder.setPositiveButton(
                    "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
                            startActivity(intent);
                            finish();
                        }
                    });

            builder.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Shows the name with three spaces of padding on each side at 80% opacity, then hides it after
     * 3000 ms.
     */
    public void showChannelName(int channelIndex) {
        channelNameView.setVisibility(View.VISIBLE);
        channelNameView.setBackgroundResource(R.drawable.textibackground);
        channelNameView.setAlpha(0.8f);
        channelNameView.setText("   " + channelNames.get(channelIndex) + "   ");
        channelNameView.postDelayed(new Runnable() {
            public void run() {
                channelNameView.setVisibility(View.INVISIBLE);
            }
        }, 3000L);
    }

    /**
     * Every channel change, including a replay on completion, passes through here, so each one
     * counts toward the interstitial interval.
     */
    public void playUrl(String url) {
        incrementAdCounter();
        setBufferingVisible(true);
        currentUrl = url;
        // init player
        videoView.setMediaController(null);
        videoView.setHudView(hudView);
        // A non-null URL wins over streamUri; with neither the activity ends before start is
        // reached.
        if (currentUrl != null) {
            videoView.setVideoPath(currentUrl);
        } else if (streamUri != null) {
            videoView.setVideoURI(streamUri);
        } else {
            Log.e("VideoActivity", "Null Data Source:\n");
            finish();
            return;
        }
        videoView.start();
    }

    /**
     * When a stream ends, the channel at channelIndex is loaded again rather than the next one.
     */
    class PlayerCompletionListener implements PreparedListener {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            playUrl(channelUrls.get(channelIndex));
        }
    }

    /**
     * Each error raises the stored count, may reset it, and shows the error label, which
     * PlayerInfoListener hides again once video renders.
     */
    class PlayerErrorListener implements ErrorListener {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            Log.e("VideoActivity", "error \n");
            incrementErrorCount();
            resetErrorCount();
            errorView.setVisibility(View.VISIBLE);
            return true;
        }
    }

    class AdCloseListener implements View.OnClickListener {

        public void onClick(View view) {
            adDialog.dismiss();
            adShowing = false;

        }
    }

    /**
     * Buffering start shows the spinner; buffering end and the first rendered frame hide it, and
     * the first frame also hides the error label.
     */
    class PlayerInfoListener implements InfoListener {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case IjkMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    setBufferingVisible(true);
                    Log.e("VideoActivity", "start buffer \n");
                    break;
                case IjkMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    setBufferingVisible(false);
                    Log.e("VideoActivity", "end buffer \n");
                    break;
                case IjkMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                    Log.e("VideoActivity", "network bendwith \n");
                    break;
                case IjkMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    setBufferingVisible(false);

                    errorView.setVisibility(View.GONE);
                    Log.e("VideoActivity", "video start \n");
                    break;
            }

            // Returns false for every event, including the ones handled above.
            return false;
        }
    }

    /**
     * A new dialog is built on each call, so the grid always reflects the current channelIndex.
     */
    public void showChannelDialog() {
        channelDialog = new Dialog(this);
        channelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        channelDialog.setContentView(R.layout.costumdialog);
        channelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Must follow setContentView, since populateChannelGrid looks its views up inside
        // channelDialog.
        populateChannelGrid();

        Window window = channelDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Anchors the channel list to the right edge over the video.
        wlp.gravity = Gravity.RIGHT;
        window.setAttributes(wlp);
        channelDialog.getWindow().getAttributes().windowAnimations = R.style.dilhiqu;
        channelDialog.show();
    }

    /**
     * Clears any media controller before opening the channel list.
     */
    public void klik1(View v) {
        videoView.setMediaController(null);
        showChannelDialog();
    }

    public void populateChannelGrid() {

        TextView categoryTitle = channelDialog.findViewById(R.id.textView2);
        categoryTitle.setText("- " + categoryName + " -");

        ChannelGridAdapter channelGridAdapter = new ChannelGridAdapter(this, channelNames, gridIcons);
        channelGrid = channelDialog.findViewById(R.id.grid);
        channelGrid.setAdapter(channelGridAdapter);
        // Preselects the playing channel so the grid opens scrolled to it.
        channelGrid.setSelection(channelIndex);

        channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The tapped position becomes channelIndex directly, since the grid shows
                // channelNames in order.
                channelIndex = position;
                channelGrid.smoothScrollToPosition(channelIndex);
                playUrl(channelUrls.get(position));
                showChannelName(position);
                channelDialog.dismiss();

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Each digit key appends its digit to digitBuffer; all other keys go to the default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                digitBuffer += "0";
                handleDigitInput();
                return true;
            case KeyEvent.KEYCODE_1:
                digitBuffer += "1";
                handleDigitInput();
                return true;
            case KeyEvent.KEYCODE_2:
                digitBuffer += "2";
                handleDigitInput();
                return true;
            case KeyEvent.KEYCODE_3:
                digitBuffer += "3";
                handleDigitInput();
                return true;
            case KeyEvent.KEYCODE_4:
                digitBuffer += "4";
                handleDigitInput();
                return true;
            case KeyEvent.KEYCODE_5:
                digitBuffer += "5";
                handleDigitInput();
                return true;
            case KeyEvent.KEYCODE_6:
                digitBuffer += "6";
                handleDigitInput();
                return true;
            case KeyEvent.KEYCODE_7:
                digitBuffer += "7";
                handleDigitInput();
                return true;
            case KeyEvent.KEYCODE_8:
                digitBuffer += "8";
                handleDigitInput();
                return true;
            case KeyEvent.KEYCODE_9:
                digitBuffer += "9";
                handleDigitInput();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The first digit opens a two-second window; later digits only update the label, and the entry
     * is evaluated once when the window ends.
     */
    public void handleDigitInput() {
        if (digitsShowing) {
            channelNameView.setText("" + digitBuffer);
        } else {
            channelNameView.setVisibility(View.VISIBLE);
            channelNameView.setText("" + digitBuffer);
            // Set before the first tick, so digits typed right after the first key are treated as
            // part of the same entry.
            digitsShowing = true;
            // typed digits are collected for two seconds, then the channel is switched
            numberInputTimer = new CountDownTimer(2000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    digitsShowing = true;
                }

                @Override
                public void onFinish() {
                    digitsShowing = false;
                    // A buffer of exactly "0" makes onFinish do nothing.
                    if (digitBuffer.equals("0")) {
                    } else {
                        channelNameView.setVisibility(View.INVISIBLE);
                        // Channel numbers are 1-based. Anything outside 1..size, or of ten digits
                        // or more, shows a toast and clears the buffer.
                        if (digitBuffer.length() < 10 && Integer.parseInt(digitBuffer) > 0 && Integer.parseInt(digitBuffer) <= channelNames.size()) {
                            // Converts the 1-based entry to an index, e.g. typing 1 then 2 within
                            // two seconds with 30 channels plays index 11.
                            channelIndex = Integer.parseInt(digitBuffer) - 1;
                            playUrl(channelUrls.get(channelIndex));
                            showChannelName(channelIndex);
                            digitBuffer = "";
                        } else {
                            // The toast's message view is enlarged to 25 before showing.
                            Toast toast = Toast.makeText(VideoActivitymeadssek.this, "Ky kanal nuk egziston", Toast.LENGTH_SHORT);
                            TextView v = toast.getView().findViewById(android.R.id.message);
                            v.setTextSize(25);
                            toast.show();
                            digitBuffer = "";
                        }
                    }
                }
            }.start();
        }
    }

    class InterstitialAdListener extends AdListener {
        /**
         * Once the shown ad is closed, the next interstitial request is loaded.
         */
        @Override
        public void onAdClosed() {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }

        @Override
        public void onAdOpened() {

        }
    }

    public void kliko(View v) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Marks a deliberate exit so onStop releases the player instead of moving it to background
        // play.
        exiting = true;
        adPopupTimer.cancel();
        adTimer.cancel();
        // Lets a count that has reached the threshold be written back to 0 before leaving.
        resetErrorCount();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        adPopupTimer.cancel();
        adTimer.cancel();

        // Playback continues in the background only when not exiting and the video view allows it;
        // otherwise the player is stopped and released.
        if (!exiting && videoView.isBackgroundPlayEnabled()) {
            videoView.enterBackground();
        } else {
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
        }
        // Ends the native profiling begun in onCreate.
        IjkMediaPlayer.native_profileEnd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A hand-off to the external player finishes in onCreate, which skips onStop
        adPopupTimer.cancel();
        adTimer.cancel();
    }
}
