/*
 * Plays a list of live channels full screen in IjkVideoView. The channel names, links and start
 * index come from intent extras, and .mp4 and .mkv links are handed to an external player app
 * instead. onCreate reads the list and preference values, starts a repeating interstitial timer,
 * wires the player listeners and plays the first link. After that, remote keys, the channel grid
 * dialog and typed digits each change channelIndex and go through playUrl and showChannelName.
 * channelIndex, channelNames and channelLinks are shared by every channel change and must stay in
 * step, with one link per name. Interstitials come from the timer and from the playUrl call
 * counter; onStop and onBackPressed stop the timer and release or background the player.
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
import com.google.android.gms.ads.InterstitialAd;
import com.norletra.iptvhome.R;
import com.norletra.iptvhome.example.data.PlaylistLogger;
import com.norletra.iptvhome.example.iptv.ChannelGridAdapter;
import com.norletra.iptvhome.example.widget.media.ActionBarHelper;
import com.norletra.iptvhome.example.widget.media.IjkVideoView;
import com.norletra.iptvhome.listener.ErrorListener;
import com.norletra.iptvhome.listener.InfoListener;
import com.norletra.iptvhome.listener.PreparedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoActivity extends AppCompatActivity {

    /**
     * Set to the newest instance in onCreate; nothing here resets it.
     */
    public static Activity currentActivity;
    public Dialog dialog;
    public int bannerDelay;
    public int hideDelay;
    /**
     * The single drawable the channel grid adapter receives along with the names.
     */
    int[] channelIcons = new int[]{R.drawable.a};
    int offset = 0;
    /**
     * True while the two-second digit countdown runs, so further digits only update the label
     * instead of starting another timer.
     */
    boolean numberPending = false;
    /**
     * Read from "reklamanrruaj" (default 0); tickAdCounter tries an interstitial once adCounter
     * reaches it.
     */
    int adEvery;
    private ActionBarHelper controller;
    TextView channelLabel;
    private TableLayout hudView;
    private DrawerLayout drawerLayout;
    private ViewGroup rightDrawer;
    private IjkVideoView videoView;
    String currentUrl;
    TextView errorView;
    private TextView toastView;
    private Uri sourceUri;
    List<String> channelNames;
    List<String> channelLinks;
    /**
     * Position in channelNames and channelLinks of the channel now playing; every key, grid and
     * digit change writes it before calling playUrl.
     */
    int channelIndex;
    GridView channelGrid;
    /**
     * Read from "emrikategoris" and shown as the grid dialog header.
     */
    String categoryName;
    CountDownTimer adTimer;
    /**
     * Read from "sekperijk" (default 10000) and multiplied by 1000 to give the ad timer length in
     * milliseconds.
     */
    int timerSeconds;
    ProgressBar progressBar;
    /**
     * Compared in resetErrorCount with the tolerated count from preferences.
     */
    int errorCount = 0;
    CountDownTimer numberTimer;
    String userAgent;
    private InterstitialAd interstitialAd;
    int adCounter = 0;
    // Appended to the stream URL so MX Player sends the configured user agent
    String userAgentSuffix = "|user-agent=";
    /**
     * Digits typed on the remote, gathered by onKeyDown until the countdown in showNumberEntry
     * uses or clears them.
     */
    String typedNumber = "";
    Toast toast = null;
    /**
     * Set only by onBackPressed, so onStop releases the player even when background play is
     * enabled.
     */
    private boolean exitRequested;

    /**
     * Builds an intent for a single video: index "0" with one-element name and link lists. With a
     * list of size one, the up and down keys wrap back onto the same video. "emrikategoris" is not
     * set, so the grid header shows "- null -".
     */
    public static Intent createIntent(Context context, String videoPath, String videoTitle) {
        Intent intent = new Intent(context, VideoActivity.class);
        // Played as a one-channel list
        intent.putExtra("url", videoPath);
        // The index travels as a string because onCreate parses it with Integer.parseInt.
        intent.putExtra("numrikanalit", "0");
        intent.putStringArrayListExtra("emrim3u1", new ArrayList<String>(Collections.singletonList(videoTitle)));
        intent.putStringArrayListExtra("linkum3u1", new ArrayList<String>(Collections.singletonList(videoPath)));
        return intent;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after onCreate, and again when the screen returns after onStop has
        // released or backgrounded the player.
        videoView.start();
    }

    public static void start(Context context, String videoPath, String videoTitle) {
        context.startActivity(createIntent(context, videoPath, videoTitle));
    }

    /**
     * Runs from onBackPressed; the threshold is read from default preferences on every call.
     */
    public void resetErrorCount() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int toleratedErrors = prefs.getInt("nrgqtolerohen", 1000);
        prefs.getString("m3utransporti", "test");
        // Once errorCount reaches the "nrgqtolerohen" value (default 1000), "nrgabimeve" is stored
        // as 0.
        if (errorCount >= toleratedErrors) {
            SharedPreferences perfs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor edit = perfs.edit();
            edit.putInt("nrgabimeve", 0);
            edit.commit();
        }
    }

    private void showInterstitial() {
        // Does nothing until the first ad has loaded, or after a shown ad until onAdClosed has
        // loaded the next one.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * INVISIBLE rather than GONE, so the progress bar keeps its place in the layout while hidden.
     */
    public void setProgressVisible(boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle instance) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(instance);
        setContentView(R.layout.activity_player);
        currentActivity = this;
        errorView = findViewById(R.id.textView8);
        // Stays hidden until the error listener shows it.
        errorView.setText("Channes Error");
        errorView.setVisibility(View.GONE);
        progressBar = findViewById(R.id.progressBar);
        channelLabel = findViewById(R.id.textView3);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // "numrikanalit" must hold a decimal string; anything else makes Integer.parseInt throw
        // and the screen fails to start.
        channelIndex = Integer.parseInt(intent.getStringExtra("numrikanalit"));
        // The names from "emrim3u1" and the links from "linkum3u1" must have the same length,
        // because the channel keys wrap on the names' size and then index the links.
        channelNames = intent.getStringArrayListExtra("emrim3u1");
        channelLinks = intent.getStringArrayListExtra("linkum3u1");
        categoryName = intent.getStringExtra("emrikategoris");
        SharedPreferences perfs = PreferenceManager.getDefaultSharedPreferences(this);
        // "jo" is the default and means no user agent is appended to external-player URLs.
        userAgent = perfs.getString("useragent", "jo");
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        adEvery = pref.getInt("reklamanrruaj", 0);
        hideDelay = pref.getInt("rekvideosekonoff", 10000);
        bannerDelay = pref.getInt("rekvideosek", 10000);
        // timerSeconds must be read before startAdTimer, which uses it for the countdown length.
        timerSeconds = PreferenceManager.getDefaultSharedPreferences(this).getInt("sekperijk", 10000);
        // The first onFinish comes timerSeconds later, by which time interstitialAd has been
        // assigned below.
        startAdTimer();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        // The first ad starts loading now; showInterstitial does nothing until it has loaded.
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdCallback());
        currentUrl = url;
        // The "url" extra must be non-null here. These files go to MX Player, and the screen ends
        // after the hand-off or the install prompt; the rest of onCreate runs but does not play them.
        boolean external = currentUrl.endsWith(".mp4") || currentUrl.endsWith(".mkv");
        if (external) {
            playInExternalPlayer(currentUrl);
        }
        // The same intent is read again, this time for its action; the extras read above stay in
        // effect.
        Intent intent1 = getIntent();
        String intentAction = intent1.getAction();
        if (!TextUtils.isEmpty(intentAction)) {
            // An ACTION_VIEW intent replaces the "url" extra with its data string.
            if (intentAction.equals(Intent.ACTION_VIEW)) {
                currentUrl = intent1.getDataString();
            } else if (intentAction.equals(Intent.ACTION_SEND)) {
                sourceUri = intent1.getParcelableExtra(Intent.EXTRA_STREAM);
                // Below Ice Cream Sandwich only android.resource URIs can be used, by path, and
                // any other scheme ends the screen. From Ice Cream Sandwich on, sourceUri is kept
                // and currentUrl stays the "url" extra.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    String scheme = sourceUri.getScheme();
                    if (TextUtils.isEmpty(scheme)) {
                        Log.e("VideoActivity", "Null unknown scheme\n");
                        finish();
                        return;
                    }

                    if (scheme.equals(ContentResolver.SCHEME_ANDROID_RESOURCE)) {
                        currentUrl = sourceUri.getPath();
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
        // Empty or null URLs are not passed to PlaylistLogger.
        if (!TextUtils.isEmpty(currentUrl)) {
            new PlaylistLogger(this).saveUrl(currentUrl);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        controller = new ActionBarHelper(this, false);
        controller.setSupportActionBar(actionBar);
        toastView = findViewById(R.id.toast_text_view);
        hudView = findViewById(R.id.hud_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        rightDrawer = findViewById(R.id.right_drawer);
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        // The native player libraries must be loaded before the video view opens a source through
        // playUrl.
        IjkMediaPlayer.loadLibrariesOnce(null);
        // Paired with native_profileEnd in onStop.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        videoView = findViewById(R.id.video_view);
        // All three listeners are set before playUrl opens the first source, so errors and
        // rendering events from the first channel are seen.
        videoView.setOnCompletionListener(new PlayerCompletionListener());
        videoView.setOnErrorListener(new PlayerErrorListener());
        videoView.setOnInfoListener(new PlayerInfoListener());
        // This plays currentUrl: the "url" extra, or a data string from ACTION_VIEW.
        if (!external) {
            playUrl(currentUrl);
        }

        // channelIndex must be a valid position in channelNames, or get throws
        // IndexOutOfBoundsException.
        showChannelName(channelIndex);
    }

    /**
     * Called from each playUrl. With adEvery 3, the first two calls only count and the third tries
     * an ad and resets the counter to 0. With the default 0, every call tries one. The counter
     * resets even when no ad was loaded.
     */
    public void tickAdCounter() {
        adCounter++;
        if (adCounter >= adEvery) {
            showInterstitial();
            adCounter = 0;
        }
    }

    public void startAdTimer(){
        adTimer =
                new CountDownTimer(timerSeconds * 1000, 1000) {
                    @Override
                    public void onFinish() {
                        showInterstitial();
                        // The timer restarts itself, so the interstitial is tried every
                        // timerSeconds until adTimer.cancel() runs in onStop, onBackPressed or
                        // onDestroy.
                        adTimer.start();
                    }
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }
                }.start();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter opens the channel dialog and then, matching no case below, falls through to
        // super.onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            showChannelDialog();
        }

        switch (keyCode) {
            // Down steps to the previous channel and wraps from the first to the last: with 5
            // channels, index 0 becomes -1 and then 4.
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                channelIndex--;
                if (channelIndex <= -1) {
                    channelIndex = (channelNames.size() - 1);
                    playUrl(channelLinks.get(channelIndex));
                    showChannelName(channelIndex);
                    return true;
                }
                playUrl(channelLinks.get(channelIndex));
                showChannelName(channelIndex);
                return true;
            }
            // Up steps to the next channel and wraps past the last: with 5 channels, index 4
            // becomes 5 and then 0.
            case KeyEvent.KEYCODE_DPAD_UP: {
                channelIndex++;
                if (channelIndex >= channelNames.size()) {
                    channelIndex = 0;
                    playUrl(channelLinks.get(channelIndex));
                    showChannelName(channelIndex);
                    return true;
                }
                playUrl(channelLinks.get(channelIndex));
                showChannelName(channelIndex);
                return true;
            }
            // Left and right change the volume and show the system volume panel instead of
            // seeking.
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            }
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                showChannelDialog();
                return true;
            }
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * getPackageInfo throws NameNotFoundException when no package of that name is found, and that
     * is turned into false.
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
     * Sends url to one of two external player components and finishes. When neither package is
     * installed, a dialog offers the store page, and both of its buttons finish the screen.
     * Cancelling the dialog leaves this screen open without playback.
     */
    public void playInExternalPlayer(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setComponent(new ComponentName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen"));
        if (userAgent.equals("jo")) {
            intent.setData(Uri.parse(url));
        } else {
            // With a custom agent the suffix is appended to the URL: url "s.mp4" and agent "X"
            // give "s.mp4|user-agent=X".
            intent.setData(Uri.parse(url + userAgentSuffix + userAgent));
        }

        Intent intent2 = new Intent(Intent.ACTION_VIEW);

        intent.putExtra("secure_uri", true);
        intent2.setComponent(new ComponentName("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen"));

        if (userAgent.equals("jo")) {
            intent2.setData(Uri.parse(url));
        } else {
            intent2.setData(Uri.parse(url + userAgentSuffix + userAgent));
        }

        intent2.putExtra("secure_uri", true);

        // The first package is tried before the second, and only one activity is started.
        if (isPackageInstalled("com.mxtech.videoplayer.ad")) {
            startActivity(intent);
            finish();
        } else if (isPackageInstalled("com.mxtech.videoplayer.pro")) {
            startActivity(intent2);
            finish();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("To watch channels please instal MXplayer from PlayStore");
            alert.setCancelable(true);
            alert.setPositiveButton("Yes", new PositiveClickListener());
            alert.setNegativeButton("No", new NegativeClickListener());
            AlertDialog dialog = alert.create();
            dialog.show();
        }


    }

    /**
     * Each call posts its own HideLabelTask and earlier ones are not removed. A task still pending
     * from a previous call can therefore hide the label less than 3 seconds after this one.
     */
    public void showChannelName(int index) {
        channelLabel.setVisibility(View.VISIBLE);
        channelLabel.setBackgroundResource(R.drawable.textibackground);
        channelLabel.setAlpha(0.8F);
        String channelName = channelNames.get(index);
        channelLabel.setText("   " + channelName + "   ");
        channelLabel.postDelayed(new HideLabelTask(), 3000);
    }

    /**
     * Every call counts toward the ad interval before the new source opens, including the replay
     * on completion.
     */
    public void playUrl(String url) {
        tickAdCounter();
        setProgressVisible(true);
        currentUrl = url;
        // A null controller leaves live channels without on-screen playback controls.
        videoView.setMediaController(null);
        videoView.setHudView(hudView);
        // currentUrl is set to url first, so a null url falls back to the ACTION_SEND stream in
        // sourceUri; with neither, the screen ends.
        if (currentUrl != null) {
            videoView.setVideoPath(currentUrl);
        } else if (sourceUri != null) {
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
        // Marks the exit so onStop releases the player; finish is called directly instead of
        // super.onBackPressed.
        exitRequested = true;
        // Stops the repeating timer before the screen closes, so it cannot show another
        // interstitial.
        adTimer.cancel();
        resetErrorCount();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onResume does not restart the timer, so timed ads stop after the first onStop.
        adTimer.cancel();
        // The player is released on exit or when background play is off; otherwise it keeps
        // playing in the background.
        if (exitRequested || !videoView.isBackgroundPlayEnabled()) {
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
        } else {
            videoView.enterBackground();
        }
        IjkMediaPlayer.native_profileEnd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A hand-off to MX Player finishes in onCreate, which skips onStop
        adTimer.cancel();
    }

    /**
     * Builds a new right-aligned dialog on each call. populateChannelGrid must run after
     * setContentView, since it looks up the header and grid inside the dialog's layout.
     */
    public void showChannelDialog() {

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.costumdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        populateChannelGrid();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.RIGHT;
        window.setAttributes(wlp);
        window.getAttributes().windowAnimations = R.style.dilhiqu;
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Drops the media controller and opens the channel dialog.
     */
    public void klik1(View v) {
        videoView.setMediaController(null);
        showChannelDialog();
    }

    public void kliko(View v) {
    }

    /**
     * Needs dialog to be created and its content view set, which showChannelDialog does first.
     * Selecting channelIndex makes the grid open on the playing channel.
     */
    public void populateChannelGrid() {
        TextView textView = dialog.findViewById(R.id.textView2);
        // A null categoryName prints as "- null -".
        textView.setText("- " + categoryName + " -");
        ChannelGridAdapter adapter = new ChannelGridAdapter(this, channelNames, channelIcons);
        channelGrid = dialog.findViewById(R.id.grid);
        channelGrid.setAdapter(adapter);
        channelGrid.setSelection(channelIndex);
        channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a cell plays the link at that position, so the grid order must match
                // channelLinks.
                channelIndex = position;
                channelGrid.smoothScrollToPosition(channelIndex);
                playUrl(channelLinks.get(position));
                showChannelName(position);
                dialog.dismiss();
            }
        });
    }

    /**
     * The digit keys 0 to 9 are used here and added to typedNumber; all other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                typedNumber += "0";
                showNumberEntry();
                return true;
            case KeyEvent.KEYCODE_1:
                typedNumber += "1";
                showNumberEntry();
                return true;
            case KeyEvent.KEYCODE_2:
                typedNumber += "2";
                showNumberEntry();
                return true;
            case KeyEvent.KEYCODE_3:
                typedNumber += "3";
                showNumberEntry();
                return true;
            case KeyEvent.KEYCODE_4:
                typedNumber += "4";
                showNumberEntry();
                return true;
            case KeyEvent.KEYCODE_5:
                typedNumber += "5";
                showNumberEntry();
                return true;
            case KeyEvent.KEYCODE_6:
                typedNumber += "6";
                showNumberEntry();
                return true;
            case KeyEvent.KEYCODE_7:
                typedNumber += "7";
                showNumberEntry();
                return true;
            case KeyEvent.KEYCODE_8:
                typedNumber += "8";
                showNumberEntry();
                return true;
            case KeyEvent.KEYCODE_9:
                typedNumber += "9";
                showNumberEntry();
                return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    // Shows the digits typed so far and switches to that channel once the countdown ends
    public void showNumberEntry() {
        // A running countdown is not restarted, so digits typed within two seconds of the first
        // form one number: 1 then 2 give "12".
        if (numberPending) {
            channelLabel.setText("" + typedNumber);
        } else {
            numberPending = true;
            channelLabel.setVisibility(View.VISIBLE);
            channelLabel.setText("" + typedNumber);
            numberTimer =
                    new CountDownTimer(2000, 1000) {
                        @Override
                        public void onFinish() {
                            numberPending = false;
                            // A lone "0" does nothing here: the label stays shown and typedNumber
                            // keeps "0". Later digits add to it, so "05" then parses as 5.
                            if (!typedNumber.equals("0")) {
                                channelLabel.setVisibility(View.INVISIBLE);
                                // Typed numbers are 1-based, so "12" plays index 11. Only values
                                // from 1 to channelNames.size() switch channel; anything else,
                                // ten digits or more included, shows the toast and clears it.
                                if (typedNumber.length() < 10 && Integer.parseInt(typedNumber) > 0 && Integer.parseInt(typedNumber) <= channelNames.size()) {
                                    channelIndex = Integer.parseInt(typedNumber) - 1;
                                    playUrl(channelLinks.get(channelIndex));
                                    showChannelName(channelIndex);
                                    typedNumber = "";
                                } else {
                                    // Numbers out of range show a toast and clear typedNumber; the
                                    // label was already hidden above.
                                    Toast toast = Toast.makeText(VideoActivity.this, "Ky kanal nuk egziston", Toast.LENGTH_SHORT);
                                    // Enlarges the toast text by looking up the standard message
                                    // view in the toast's layout.
                                    TextView v = toast.getView().findViewById(android.R.id.message);
                                    v.setTextSize(25);
                                    toast.show();
                                    typedNumber = "";
                                }
                            }
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            numberPending = true;
                        }
                    }.start();
        }
    }

    /**
     * Posted by showChannelName to hide the name label 3 seconds later.
     */
    class HideLabelTask implements Runnable {
        HideLabelTask() {
        }

        @Override
        public void run() {
            channelLabel.setVisibility(View.INVISIBLE);
        }
    }

    class AdCallback extends AdListener {
        AdCallback() {
        }

        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }

        @Override
        public void onAdOpened() {
        }

        /**
         * A shown interstitial is not used again, so a new request starts here and the next
         * showInterstitial waits for it to load.
         */
        @Override
        public void onAdClosed() {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }

        @Override
        public void onAdLeftApplication() {
        }
    }

    class PlayerCompletionListener implements PreparedListener {
        PlayerCompletionListener() {
        }

        /**
         * Reopens the link at channelIndex when the stream ends, which also counts toward the ad
         * interval through playUrl. If playback came from an ACTION_VIEW data string, this
         * switches to that list entry instead.
         */
        @Override
        public void onCompletion(IMediaPlayer mp) {
            playUrl(channelLinks.get(channelIndex));
        }
    }

    class PlayerErrorListener implements ErrorListener {
        PlayerErrorListener() {
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            Log.e("VideoActivity", "error \n");
            errorView.setVisibility(View.VISIBLE);
            // Returning true marks the error as handled. errorView stays visible until the info
            // listener sees MEDIA_INFO_VIDEO_RENDERING_START.
            return true;
        }
    }

    /**
     * Opens the Play Store details page for the first player package, then finishes.
     */
    class PositiveClickListener implements DialogInterface.OnClickListener {
        PositiveClickListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
            startActivity(intent);
            finish();
        }
    }

    class PlayerInfoListener implements InfoListener {
        PlayerInfoListener() {
        }

        /**
         * Keeps the spinner in step with playback: shown when buffering starts, hidden when
         * rendering starts and when buffering ends, matching the log messages below.
         */
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                    setProgressVisible(false);
                    errorView.setVisibility(View.GONE);
                    Log.e("VideoActivity", "video start \n");

                    break;
                }
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START: {
                    setProgressVisible(true);
                    Log.e("VideoActivity", "start buffer \n");

                    break;
                }
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END: {
                    setProgressVisible(false);
                    Log.e("VideoActivity", "end buffer \n");

                    break;
                }
                case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH: {
                    Log.e("VideoActivity", "network bendwith \n");

                    break;
                }
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Ends the screen when the install offer is declined.
     */
    class NegativeClickListener implements DialogInterface.OnClickListener {
        NegativeClickListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {
            finish();
        }
    }
}
