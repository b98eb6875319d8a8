/*
 * Plays one channel at a time from parallel name and link lists passed in the launching intent,
 * through an IjkVideoView, and switches channels by D-pad up and down, typed channel numbers or a
 * grid dialog. Every switch goes through playUrl, which also counts toward an interstitial ad,
 * while a self-restarting timer tries an interstitial on its own period. Player errors raise a
 * stored error counter and play a fallback stream; once the counter reaches a stored threshold, a
 * background download saves a value under "useragent". That value, read in onCreate, is appended
 * to .mp4 and .mkv links, which go to MX Player instead.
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
import android.os.AsyncTask;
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

import java.io.IOException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoActivityua extends AppCompatActivity {

    /**
     * Points at the most recently created instance of this activity; it is assigned in onCreate.
     */
    public static Activity instance = null;

    private Uri streamUri;
    private IjkVideoView videoView;
    private ActionBarHelper actionBarHelper;

    private TableLayout hudView;
    private DrawerLayout drawerLayout;
    private ViewGroup rightDrawer;
/**
 * Parallel to channelLinks: the same index names and locates one channel, and every switching path
 * reads both lists with channelIndex, so they must have equal length.
 */
List<String> channelNames;
    List<String> channelLinks;
    private TextView toastTextView;
String categoryName;
    String currentUrl;
    /**
     * Zero-based position of the playing channel in channelNames and channelLinks, first parsed
     * from the "numrikanalit" extra and then moved by the D-pad, number entry and the grid.
     */
    int channelIndex;
    /**
     * Set by onBackPressed before finish, so that onStop releases the player instead of moving it
     * to background play.
     */
    private boolean exiting;
    ProgressBar progressBar;
    TextView channelNumberText;
    TextView errorText;
public  Dialog dialog;
GridView channelGrid;
    /**
     * Loaded in onCreate and reloaded after each close; it is shown only while isLoaded reports
     * true.
     */
    private InterstitialAd interstitialAd;
    int unusedCounter = 0;
    /**
     * Count of playUrl calls since the last ad attempt, compared with adFrequency, which comes
     * from "reklamanrruaj" with a default of 0.
     */
    int adCounter = 0;
    int adFrequency;
    public int rekVideoSecOnOff;
    int[] channelIcons = {  R.drawable.a};

    /**
     * True from the first typed digit until the 2 s entry timer finishes; while true, further
     * digits only extend the shown number.
     */
    boolean numberInputActive = false;
    int errorCount = 0;
    public int rekVideoSec;
    /**
     * Created by startAdTimer in onCreate before any early return there, so the cancels in
     * onBackPressed, onStop and onDestroy find it set.
     */
    CountDownTimer adTimer;
    String userAgentLink;
    int adPeriodSeconds;
    /**
     * Digits typed so far as text, for example "12" after pressing 1 then 2; parsed when the entry
     * timer finishes.
     */
    String numberInput = "";
    TextView countdownText;
    String userAgent;
    Toast lastToast = null;
    String userAgentSuffixValue = "|user-agent=";

    /**
     * Fetches the text at the URL in params[0] off the UI thread, then on the UI thread extracts a
     * substring of it and saves that as the "useragent" preference. An AsyncTask instance can run
     * only once, so refreshDatabaseIfDue creates a new one each time.
     */
    private class DatabaseDownloadTask extends AsyncTask {

        private final HttpClient httpClient = new DefaultHttpClient();
        private String errorMessage = null;
        String response;
        String fetched;
        String payload;

        @Override
        protected Object doInBackground(Object[] params) {
            // refreshDatabaseIfDue passes a String[] to execute; Java passes it as the varargs
            // array itself, so this cast holds.
            return  download((String[])params);

        }

        @Override
        protected void onPostExecute(Object result) {
            // download returns null on every path, so result carries nothing; the outcome lives in
            // the response and errorMessage fields.
            process((Void)result);
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Runs on the worker thread; on a protocol or I/O error it records the message and cancels
         * the task.
         */
        protected Void download(String... params) {
            try {
                HttpGet request = new HttpGet(params[0]);
                // The server sees the app name string resource as the User-Agent.
                request.setHeader(HTTP.USER_AGENT, getResources().getString(R.string.app_name));
                // BasicResponseHandler returns the body as a string and throws
                // HttpResponseException, a ClientProtocolException, for a status of 300 or above,
                // which lands in the first catch.
                response = httpClient.execute(request, new BasicResponseHandler());
            } catch (ClientProtocolException e) {
                errorMessage = e.getMessage();
                cancel(true);
            } catch (IOException e) {
                errorMessage = e.getMessage();
                cancel(true);
            }

            return null;
        }

        /**
         * Runs on the UI thread with the fields that download filled in.
         */
        protected void process(Void result) {
            if (errorMessage != null) {
                Toast.makeText(getApplicationContext(), "Error, Database not downloaded. Please try again later.", Toast.LENGTH_LONG).show();
                return;
            }

            try {
                this.fetched = response;
                // Any exception below, for example from a response shorter than three characters,
                // a middle digit of 0 (division by zero) or a negative start, ends in the catch
                // and nothing is saved.
                char[] beforeChars = fetched.toCharArray();

                // the last three digits give the start offset; the value lies between it and those digits
                int afterXAsInt = (Character.getNumericValue(beforeChars[(beforeChars.length - 1)]) * Character.getNumericValue(beforeChars[(beforeChars.length - 3)])) % Character.getNumericValue(beforeChars[(beforeChars.length - 2)]);
                // Worked example: for a response "abcdef274" the last three characters are 2, 7
                // and 4, so the start is (4 * 2) % 7 = 1 and payload is characters 1 to 5,
                // "bcdef". A start at or past length minus 3 copies no characters.
                payload = "";
                for(int i = afterXAsInt; i < beforeChars.length - 3; i++){
                    payload += beforeChars[i];
                }

                SharedPreferences preferences =  PreferenceManager.getDefaultSharedPreferences(VideoActivityua.this);
                 SharedPreferences.Editor editor = preferences.edit();
                // This class reads the value back into userAgent in onCreate, so a new value takes
                // effect the next time this activity is created.
                editor.putString("useragent", payload);
                editor.commit();

            }catch (Exception evf){
            };
        }

    }

    /**
     * Called at the start of every playUrl.
     */
    public void countAdTick(){
        adCounter++;
        // With adFrequency 3, calls one and two only count and the third tries an ad and resets;
        // with 0, every call tries one.
        if(adCounter >= adFrequency) {
            showInterstitialIfLoaded();
            adCounter = 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts playback each time the activity comes to the foreground, including after onStop
        // sent it to background play.
        videoView.start();}

    /**
     * Starts a download once the stored error counter reaches the threshold (default 1000), then
     * resets the counter to 0. The counter is reset even if the download later fails.
     */
    public void refreshDatabaseIfDue(){
        SharedPreferences preferences =  PreferenceManager.getDefaultSharedPreferences(VideoActivityua.this);
        // Threshold read from "nrgqtolerohen", default 1000.
        int refreshTreshold = preferences.getInt("nrgqtolerohen", 1000);
        preferences.getString("m3utransporti", "test");
        // errorCount is only refreshed by incrementErrorCount, so calling this from
        // onBackPressed compares against the value from the last playback error.
        if(errorCount >= refreshTreshold) {
            // userAgentLink comes from the "linkuiuseragentit" preference read in onCreate.
            new DatabaseDownloadTask().execute(new String[]{userAgentLink});
            SharedPreferences.Editor editor =  PreferenceManager.getDefaultSharedPreferences(this).edit();
            // Only the stored counter is reset; the errorCount field keeps its value until
            // incrementErrorCount next reloads it from storage.
            editor.putInt("nrgabimeve", 0);
            editor.commit();
        }

    }
    /**
     * Attempts an interstitial every adPeriodSeconds and then restarts itself, so it repeats until
     * cancelled in onBackPressed, onStop or onDestroy. For example, a period of 30 gives a 30000 ms
     * timer.
     */
    public void startAdTimer(){
        // The default adPeriodSeconds of 10000 gives 10,000,000 ms, about 2.8 hours; the product
        // is an int, so periods above about 2,147,483 seconds overflow.
        adTimer = new CountDownTimer(adPeriodSeconds * 1000, 1000) {

            @Override
            public void onFinish() {
                showInterstitialIfLoaded();
                // Restarting the same timer from its own onFinish makes the period repeat with no
                // gap.
                adTimer.start();
            }

            @Override
            public void onTick(long millisUntilFinished) {}
        };
        adTimer.start();
    }
    private void showInterstitialIfLoaded(){
        // Nothing is queued when no ad is loaded; the next attempt comes from the next timer
        // period or ad tick.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
    /**
     * Keeps the count in the "nrgabimeve" preference so it survives restarts, and mirrors it in
     * errorCount for refreshDatabaseIfDue. Example: a stored 4 becomes 5 in both places.
     */
    public void incrementErrorCount() {
        SharedPreferences preferences =  PreferenceManager.getDefaultSharedPreferences(VideoActivityua.this);
        errorCount = preferences.getInt("nrgabimeve", 0);
        errorCount +=1;
        SharedPreferences.Editor editor =  PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt("nrgabimeve", errorCount);
        editor.commit();
    }

    public void klik1(View view){
        // Drops the video view's media controller, as playUrl also does, before opening the
        // channel grid.
        videoView.setMediaController(null);
        showChannelDialog();}

    public void kliko(View view){

    }
    public void setProgressVisible(boolean value){
        if(value) {
            progressBar.setVisibility(View.VISIBLE);
        }else
            progressBar.setVisibility(View.INVISIBLE);
      }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, which setContentView below
        // does.
        requestWindowFeature( Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        instance = this;
        errorText = findViewById(R.id.textView8);
        // Hidden until PlayerErrorHandler shows it; PlayerInfoHandler hides it again when video
        // rendering starts.
        errorText.setText("Channes Error");
        errorText.setVisibility(View.GONE);
        progressBar = findViewById(R.id.progressBar);
       channelNumberText = findViewById(R.id.textView3);

        Intent i = getIntent();
        String playlinkForChannel = i.getStringExtra("url");
        // The extra must be a decimal string; a missing or non-numeric value throws
        // NumberFormatException here.
        channelIndex = Integer.parseInt( i.getStringExtra("numrikanalit"));

        channelNames = i.getStringArrayListExtra("emrim3u1");
        channelLinks = i.getStringArrayListExtra("linkum3u1");
        categoryName = i.getStringExtra("emrikategoris");
        SharedPreferences preferences =  PreferenceManager.getDefaultSharedPreferences(VideoActivityua.this);
        // "jo" is the default that marks no stored user agent; openInMxPlayer then sends the bare
        // URL.
        userAgent = preferences.getString("useragent", "jo");
        preferences =  PreferenceManager.getDefaultSharedPreferences(VideoActivityua.this);
        adFrequency = preferences.getInt("reklamanrruaj", 0);
        rekVideoSecOnOff = preferences.getInt("rekvideosekonoff", 10000);
        rekVideoSec = preferences.getInt("rekvideosek", 10000);
        userAgentLink = preferences.getString("linkuiuseragentit", "");
        // Seconds between timer ad attempts, default 10000.
        adPeriodSeconds = PreferenceManager.getDefaultSharedPreferences(this).getInt("sekperijk",10000);
        // The timer's first onFinish runs only after onCreate returns, by which time
        // interstitialAd below has been created.
        startAdTimer();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // onAdClosed in this listener loads a new ad, so a later isLoaded check can succeed again.
        interstitialAd.setAdListener( new AdListenerImpl() );

        currentUrl = playlinkForChannel;
        // File-type URLs are handed to MX Player and this activity finishes after the hand-off or
        // the install prompt. The setup below still runs, but playback does not.
        boolean external = currentUrl.endsWith(".mp4") || currentUrl.endsWith(".mkv");
        if(external) {
            openInMxPlayer(currentUrl);
        }
        Intent intent = getIntent();
        String intentAction = intent.getAction();
        // A VIEW or SEND intent overrides the URL from the extras, and playUrl below plays it.
        if (!TextUtils.isEmpty(intentAction)) {
            if (intentAction.equals(Intent.ACTION_VIEW)) {
                // The data string of a VIEW intent replaces the extras URL.
                currentUrl = intent.getDataString();
            } else if (intentAction.equals(Intent.ACTION_SEND)) {
                streamUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                // From ICS on, streamUri is only stored and currentUrl keeps the extras URL;
                // playUrl falls back to streamUri only when the URL it is given is null.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                {
                    String scheme = streamUri.getScheme();
                    if (TextUtils.isEmpty(scheme)) {
                        Log.e("VideoActivity", "Null unknown scheme\n");
                        finish();
                        return;
                    }
                    // Below ICS only android.resource URIs are accepted, their path becoming the
                    // URL; content and other schemes end the activity.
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

        if (!TextUtils.isEmpty(currentUrl)) {
            new PlaylistLogger(this).saveUrl(currentUrl);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar sideActionBar = getSupportActionBar();

        actionBarHelper = new ActionBarHelper(this, false);
        actionBarHelper.setSupportActionBar(sideActionBar);

        toastTextView = findViewById(R.id.toast_text_view);
        hudView = findViewById(R.id.hud_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        rightDrawer = findViewById(R.id.right_drawer);

        // disable drawer shadow
        drawerLayout.setScrimColor(Color.TRANSPARENT);

        // init player
        IjkMediaPlayer.loadLibrariesOnce(null);
        // Paired with native_profileEnd in onStop.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        videoView = findViewById(R.id.video_view);
        // Completion replays the channel's link, errors switch to a fallback stream, and info
        // events drive the progress bar and error label.
        videoView.setOnCompletionListener(new PlayerCompletionHandler());
        videoView.setOnErrorListener(new PlayerErrorHandler());
        videoView.setOnInfoListener(new PlayerInfoHandler());
        // Playback starts from currentUrl, and the channel label is shown for the index taken
        // from the extras.
        if(!external)
            playUrl(currentUrl);
        showChannelName(channelIndex);

    }

    /**
     * Posted by showChannelName to hide the channel label 3 s later; it also hides digits shown by
     * number entry.
     */
    class HideTextRunnable implements Runnable{
        @Override
        public void run() {
            channelNumberText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * ENTER opens the picker and then falls to the default branch, while DPAD_CENTER
     * opens the picker and consumes the event.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_ENTER)  showChannelDialog();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                showChannelDialog();

               return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left and right change the volume by one step and show the system volume UI.
                AudioManager audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
                audioManager.adjustVolume(AudioManager.ADJUST_LOWER,AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                AudioManager audioManager1 = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
                audioManager1.adjustVolume(AudioManager.ADJUST_RAISE,AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down wraps from the first channel to the last: with 5 channels, index 0 becomes
                // -1 and then 4.
                channelIndex --;
                if(channelIndex <= -1) {
                    channelIndex = channelNames.size()-1;
                    playUrl(channelLinks.get(channelIndex));
                    showChannelName(channelIndex);
                }else {
                    playUrl(channelLinks.get(channelIndex));
                    showChannelName(channelIndex);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up wraps from the last channel to the first: with 5 channels, index 4 becomes 5
                // and then 0.
                channelIndex ++;
                if(channelIndex >= channelNames.size()) {
                    channelIndex = 0;
                    playUrl(channelLinks.get(channelIndex));
                    showChannelName(channelIndex);
                }else {
                    playUrl(channelLinks.get(channelIndex));
                    showChannelName(channelIndex);}
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Digits act on key down while the D-pad acts on key up; each digit key appends to
        // numberInput and shows it through startNumberInputTimer.
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                numberInput += "0";
                startNumberInputTimer();
                return true;
            case KeyEvent.KEYCODE_1:
                numberInput += "1";
                startNumberInputTimer();
                return true;
            case KeyEvent.KEYCODE_2:
                numberInput += "2";
                startNumberInputTimer();
                return true;
            case KeyEvent.KEYCODE_3:
                numberInput += "3";
                startNumberInputTimer();
                return true;
            case KeyEvent.KEYCODE_4:
                numberInput += "4";
                startNumberInputTimer();
                return true;
            case KeyEvent.KEYCODE_5:
                numberInput += "5";
                startNumberInputTimer();
                return true;
            case KeyEvent.KEYCODE_6:
                numberInput += "6";
                startNumberInputTimer();
                return true;
            case KeyEvent.KEYCODE_7 :
                numberInput += "7";
                startNumberInputTimer();
                return true;
            case KeyEvent.KEYCODE_8:
                numberInput += "8";
                startNumberInputTimer();
                return true;
            case KeyEvent.KEYCODE_9:
                numberInput += "9";
                startNumberInputTimer();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
    CountDownTimer numberInputTimer;
    /**
     * Only the first digit starts a 2 s timer. Later digits just update the text, so every digit
     * must be typed within those 2 s.
     */
    public void startNumberInputTimer(){
        if(numberInputActive) {
            channelNumberText.setText(""+numberInput);

        }
        else {
            numberInputActive = true;
            channelNumberText.setVisibility(View.VISIBLE);
            channelNumberText.setText(""+numberInput);
            // Runs 2000 ms with a tick every 1000 ms; the tick only keeps numberInputActive set.
            numberInputTimer = new CountDownTimer(2000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    numberInputActive = true;
                }

                @Override
                public void onFinish() {
                    numberInputActive = false;
                    // A lone "0" is neither acted on nor cleared, so its label stays and it
                    // prefixes the next digits typed.
                    if(!numberInput.equals("0")) {
                        channelNumberText.setVisibility(View.INVISIBLE);
                        // Input is one-based. Typing 3 selects index 2. Zero, numbers past the
                        // list and ten digits or more show the toast.
                        if(numberInput.length() < 10 && Integer.parseInt(numberInput) > 0 && Integer.parseInt(numberInput) <= channelNames.size()){
                            channelIndex = Integer.parseInt(numberInput)-1;
                            playUrl(channelLinks.get(channelIndex));
                            showChannelName(channelIndex);
                            numberInput = "";
                        }else {
                            Toast toast = Toast.makeText(VideoActivityua.this,"Ky kanal nuk egziston",Toast.LENGTH_SHORT);
                            TextView v = toast.getView().findViewById(android.R.id.message);
                            v.setTextSize(25);
                            toast.show();
                            numberInput = "";
                         }
                    }
                }
            };
            numberInputTimer.start();
        }
    }
    public boolean isPackageInstalled(String packagename) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // maps to false.
            getPackageManager().getPackageInfo(packagename,PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void openInMxPlayer(String url){

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // An explicit component targets the free MX Player edition's player screen; intent2 below
        // targets the pro edition.
        intent.setComponent(new ComponentName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen"));

        // A stored user agent is appended with userAgentSuffixValue; the "jo" default leaves the
        // URL as is.
        if(userAgent.equals("jo"))
            intent.setData(Uri.parse(url));
        else
            intent.setData(Uri.parse(url+userAgentSuffixValue+userAgent));

        Intent intent2 = new Intent(Intent.ACTION_VIEW);
            // This extra goes on the free-edition intent; intent2 receives the same extra further
            // down.
            intent.putExtra("secure_uri", true);
        intent2.setComponent(new ComponentName("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen"));

        if(userAgent.equals("jo"))
            intent2.setData(Uri.parse(url));
        else
            intent2.setData(Uri.parse(url+userAgentSuffixValue+userAgent));
        intent2.putExtra("secure_uri", true);

        // The free edition is preferred when both are installed. After a hand-off the activity
        // finishes; without either, the dialog's buttons finish it, while cancelling the dialog
        // with back calls neither listener.
        if(isPackageInstalled("com.mxtech.videoplayer.ad")) {
            startActivity(intent);
            finish();
        } else if(isPackageInstalled("com.mxtech.videoplayer.pro")) {
            startActivity(intent2);
            finish();
        }
        else{
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage("To watch channels please instal MXplayer from PlayStore");
                    alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setPositiveButton("Yes",new MarketClickListener());
            alertDialogBuilder.setNegativeButton("No",new CancelClickListener());
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

        }
    /**
     * On any player error the error label is shown, the error counter advances, a due download
     * may start and a fixed fallback stream is played. Returning true stops the player's default
     * error handling.
     */
    class PlayerErrorHandler implements ErrorListener {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            Log.e("VideoActivity", "error \n");
            errorText.setVisibility(View.VISIBLE);
            incrementErrorCount();
            refreshDatabaseIfDue();
            // Goes through playUrl, so this also counts toward the ad tick. If the fallback stream
            // fails as well, this handler runs again and the counter advances once more.
            playUrl("http://fallback.example/spunonkanali.php");

            return true;
        }
    }
    class MarketClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The market: URI opens the store listing of the free edition; the activity finishes
            // after starting it.
            intent.setData(Uri.parse ("market://details?id=com.mxtech.videoplayer.ad" ));
            startActivity(intent);
            finish();
        }
    }
    class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            finish();
         }
    }
    /**
     * index must be valid for channelNames, or get throws. The label gets a background, 80%
     * opacity and padding spaces, and a hide is scheduled 3 s later.
     */
    public void showChannelName(int index){
        channelNumberText.setVisibility(View.VISIBLE);
        channelNumberText.setBackgroundResource(R.drawable.textibackground);
        channelNumberText.setAlpha(0.8f);
        channelNumberText.setText("   "+channelNames.get(index) +"   ");
        // Earlier hide runnables are not removed, so after several quick switches the label hides
        // 3 s after the first one.
        channelNumberText.postDelayed(new HideTextRunnable(), 3000);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu has no items.
        return true;
    }

    public void playUrl(String url){
        // Counted before the switch, so an interstitial can appear as the new channel starts
        // loading.
        countAdTick();

            // The progress bar stays visible until PlayerInfoHandler sees buffering end or video
            // rendering start.
            setProgressVisible(true);

        // currentUrl tracks the last requested URL, including the error fallback.
        currentUrl = url;
        videoView.setMediaController(null);
        videoView.setHudView(hudView);

        // A null URL falls back to streamUri from a SEND intent; with neither, the activity
        // finishes.
        if (currentUrl != null) {
            videoView.setVideoPath(currentUrl);
        } else if (streamUri != null) {
            videoView.setVideoURI(streamUri);
        } else {
            Log.e("VideoActivity", "Null Data Source:" + "\n");
            finish();
            return;
        }

        videoView.start();
    }

    @Override
    public void onBackPressed() {

        // Must be set before finish so that onStop, which runs afterwards, releases the player.
        exiting = true;
        adTimer.cancel();
        refreshDatabaseIfDue();
         finish();

      }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops timed ad attempts once the activity is no longer visible.
        adTimer.cancel();
        // keep playing in the background unless leaving via back
        if (!exiting && videoView.isBackgroundPlayEnabled()) {
            videoView.enterBackground();
        } else {
            // Release path, taken when leaving via back or when the video view has background play
            // disabled.
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
        }
        IjkMediaPlayer.native_profileEnd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A hand-off to MX Player finishes in onCreate, which skips onStop
        adTimer.cancel();
    }
    public  void showChannelDialog(){
        // A new Dialog is built on each call and replaces the field, which setupChannelGrid and
        // the item click handler read.
        dialog = new Dialog(VideoActivityua.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.costumdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must follow setContentView, since it looks up views inside the dialog's layout.
        setupChannelGrid();



        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Anchors the dialog to the right edge of the screen.
        wlp.gravity = Gravity.RIGHT;
        window.setAttributes(wlp);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dilhiqu;

        dialog.show();

      }
    public void setupChannelGrid(){
        TextView catTxt = dialog.findViewById(R.id.textView2);
        catTxt.setText("- "+categoryName+" -");

          ChannelGridAdapter adapter = new ChannelGridAdapter(VideoActivityua.this, channelNames, channelIcons);
        // specify the grid we created
        channelGrid = dialog.findViewById(R.id.grid);
        channelGrid.setAdapter(adapter);

        // Pre-selects the playing channel so the grid opens on it.
        channelGrid.setSelection(channelIndex);
        channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                // position indexes channelNames, from which the adapter was built, and so also
                // channelLinks.
                channelIndex = position;
                channelGrid.smoothScrollToPosition(channelIndex);
                playUrl(channelLinks.get(position));
                showChannelName(position);
                // Closes this dialog; the next showChannelDialog builds a new one.
                dialog.dismiss();
            }

        });
    }

    private class AdListenerImpl extends AdListener {
        @Override
        public void onAdLoaded() {

        }

        @Override
        public void onAdFailedToLoad(int errorCode) {

        }

        @Override
        public void onAdOpened() {

        }

        @Override
        public void onAdClosed() {
            // Requests the next ad as soon as one closes.
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }

        @Override
        public void onAdLeftApplication() {

        }
    }

    /**
     * Registered as the completion listener, it replays the current channel's link.
     */
    class PlayerCompletionHandler implements PreparedListener {

        @Override
        public void onCompletion(IMediaPlayer mp) {

            // Uses channelLinks at channelIndex, not currentUrl, so after the error fallback
            // stream ends the channel's own link is tried again.
            playUrl(channelLinks.get(channelIndex));
        }
    }

    class PlayerInfoHandler implements InfoListener {

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Buffering and the first rendered frame drive the progress bar; the first frame also
            // hides the error label.
            switch(what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    setProgressVisible(true);
                    Log.e("VideoActivity", "start buffer \n");
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    setProgressVisible(false);
                    Log.e("VideoActivity", "end buffer \n");
                    break;
                case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                    Log.e("VideoActivity", "network bendwith \n");
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    setProgressVisible(false);
                    errorText.setVisibility(View.GONE);
                    Log.e("VideoActivity", "video start \n");
                    break;
                default:
                    break;
            }
            // Returns false for every event, so no info event is marked handled here.
            return false;
        }
    }
}
