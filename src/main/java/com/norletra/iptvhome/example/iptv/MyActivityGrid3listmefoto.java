/*
 * Downloads an M3U playlist, sorts its channels into groups, shows the groups in one grid and the
 * channels of the chosen group in another, and starts a player picked by a saved preference when a
 * channel is tapped. onCreate reads its settings from the default SharedPreferences and may ask
 * for a password before it runs PlaylistDownloadTask. That task hands the text to
 * PlaylistParseTask, which fills the parallel arrays groupTitles, channelNames, channelLogos and
 * streamUrls and then calls showChannelGroups and showChannelGrid. Favorites are kept in three
 * comma-joined preference strings, remote digit keys can open a channel by its number, and
 * interstitial and dialog ads are shown along the way.
 */
package com.norletra.iptvhome.example.iptv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeIntents;
import com.norletra.iptvhome.R;
import com.norletra.iptvhome.example.activities.VideoActivity;
import com.norletra.iptvhome.example.activities.VideoActivitymeadssek;
import com.norletra.iptvhome.example.activities.VideoActivitypaads;
import com.norletra.iptvhome.example.activities.VideoActivityua;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class MyActivityGrid3listmefoto extends Activity implements OnScrollListener {

    /**
     * Set to true while a touch-scroll or fling is in progress and back to false when scrolling
     * goes idle; other code reads it through isScrolling.
     */
    private boolean scrolling = false;


    GridView groupGrid;

    GridView productGrid = null;
    /**
     * A single placeholder drawable that showChannelGroups hands to ChannelGridAdapter for the
     * group grid.
     */
    int[] placeholderIcons = {
 R.drawable.a
    };

    ProgressDialog progressDialog;
    public Dialog adDialog;
    TextView closeBtn;
    public com.facebook.ads.AdView adView;

    HorizontalGridAdapter grid_adapter;

    /**
     * Raw list of ChannelEntry objects rebuilt by showChannelGrid from channelNameList and
     * channelLogoList; it backs grid_adapter.
     */
    List channelsList;
    /**
     * Scratch copies of the three favorites preference strings, reset and reread at the start of
     * every long press.
     */
    String savedNamesCsv, savedLinksCsv, savedLogosCsv;
    String[] savedNames, savedLinks, savedLogos;
    String rebuiltNames = "", rebuiltLinks = "", rebuiltLogos = "";
    /**
     * playerMode comes from the "stringuperm3u" preference and picks the launch branch in
     * showChannelGrid; useragent is read once here in onCreate, so a value saved later by
     * UserAgentFetchTask is only seen after the activity is created again.
     */
    String playerMode = "", urljaplayerit, useragent = "", userpassdb, puserpassdb, emrikate, fjalkalimi;
    boolean isToastVisible = false;
    private InterstitialAd interstitialAd;

    private LinearLayout backgroundLayout;

    String backgroundurl;

    /**
     * Number of seconds the ad dialog counts down. It is read from "reksekbrenakategoris" and
     * replaced by the number after the dash in categoryAdSetting when that setting is not "jo".
     */
    int reklamanumber;
    String userAgentLink;
    String trueUA;
    String categoryAdSetting;
    String playapp;

    /**
     * Working copy of the favorites, rebuilt from preferences on each long press; the three lists
     * are parallel, so one index names one channel across all of them.
     */
    List<String> savedNameList = new ArrayList<String>();
    List<String> savedLinkList = new ArrayList<String>();
    List<String> savedLogoList = new ArrayList<String>();

    /**
     * Channels of the group on screen, kept parallel by index. Names carry a "n." prefix such as
     * "3.Name". These lists are passed whole to the video players so they can switch channels.
     */
    ArrayList<String> channelNameList = new ArrayList<String>();
    ArrayList<String> channelLogoList = new ArrayList<String>();
    ArrayList<String> streamUrlList = new ArrayList<String>();

    /**
     * Distinct group titles in playlist order. After showChannelGroups each one has a "n." prefix.
     * Index 0 is always the FAVORITE entry, because groupTitlesCsv starts with it.
     */
    List<String> displayGroupsList;

    CountDownTimer toastCountdown;
    SharedPreferences preferences;

    String currentCategory;
    String currentGroup;
    String playlistContent;
    String downloadedPlaylist;

    /**
     * Parallel arrays made by PlaylistParseTask. Index 0 is a dummy slot: FAVORITE in groupTitles
     * and an empty string in the other three. Playlist entry k sits at index k+1.
     */
    String[] groupTitles, channelNames, channelLogos, streamUrls;

    /**
     * The leading "FAVORITE," and "," make every CSV start with one extra field, so that after
     * splitting, index 0 is the dummy slot and the real entries line up from index 1. String.split
     * keeps a leading empty field but drops trailing ones.
     */
    String streamUrlsCsv = ",", groupTitlesCsv = "FAVORITE,", channelNamesCsv = ",", channelLogosCsv = ",", channelNumberInput = "";
    String unusedBuffer = "", unusedInput = "", unusedQuery = "", unusedField = "", unusedText = "", unusedValue = "";
    /**
     * Appended between a stream URL and the user agent in the MX Player branch, giving
     * "url|user-agent=UA".
     */
    String userAgentSeparator = "|user-agent=";

    /**
     * Number of channel or group clicks between interstitials, read from "reklamanrruaj". With the
     * default 0 the test adCounter>=0 always passes, so every click tries to show one; with 3 it
     * fires on the 3rd, 6th, and so on.
     */
    int reklamaprruaj;
    int adCounter = 0;
    String reklamanorfb = "";

    CountDownTimer adCountdown;


    /**
     * showAdDialog must run first because it assigns closeBtn, which onTick writes to. The timer
     * then runs for reklamanumber seconds, ticking once a second. For example, 5 gives 5000 ms,
     * and closeBtn shows the whole seconds left, rounded down.
     */
    public void startAdCountdown(){
        showAdDialog();
        adCountdown = new CountDownTimer(reklamanumber*1000, 1000) {
            public void onTick(long millisUntilFinished) {
                closeBtn.setText(String.valueOf(millisUntilFinished / 1000));
            }
            // When time is up the close button becomes usable and the dialog is dismissed anyway;
            // the dismiss is wrapped because the dialog may already have been closed by an ad
            // click or the activity may be gone.
            public void onFinish() {
                closeBtn.setEnabled(true);
                closeBtn.setText("X");
                try{
                    adDialog.dismiss();
                }catch (Exception e){}
            }
        }.start();
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws; the
        // action bar is then hidden straight away.
        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().hide();
        setContentView(R.layout.main_gridlist);

        backgroundLayout = findViewById(R.id.bg1);

        preferences = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3listmefoto.this);

        // load interstitial
        interstitialAd = new InterstitialAd(this);
        // The interstitial is loaded once here, and showAdIfDue loads a new one after each
        // click.
        interstitialAd.setAdUnitId("ca-app-pub-2994164683203647/3823199325");
        interstitialAd.loadAd(new AdRequest.Builder().build());

        final SharedPreferences adPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        reklamaprruaj = adPrefs.getInt("reklamanrruaj", 0);
        reklamanumber   = adPrefs.getInt("reksekbrenakategoris", 0);

        // The banner in the main layout is hidden but still loaded.
        AdView mAdView = findViewById(R.id.adView);
        mAdView.setVisibility(View.GONE);

        AdRequest adRequest = new AdRequest.
                Builder().
                build();
        mAdView.loadAd(adRequest);

        try {
            final SharedPreferences prefs9 = PreferenceManager.getDefaultSharedPreferences(this);

            urljaplayerit = prefs9.getString("urljaplayerit","");
            fjalkalimi = prefs9.getString("passi","pa");
            playerMode = prefs9.getString("stringuperm3u","");
            emrikate = prefs9.getString("emrikate","");
            useragent = prefs9.getString("useragent","");
            userpassdb = prefs9.getString("userpassdb","");
            puserpassdb = prefs9.getString("puserpassdb","");
            backgroundurl = prefs9.getString("fototb","");
            categoryAdSetting = prefs9.getString("aktireknekategri", "jo");
            reklamanorfb = prefs9.getString("admoborfb","");
            trueUA = prefs9.getString("useragenti","");


            // value has the form "<ad type>-<seconds>"
            if(!categoryAdSetting.equals("jo")) {

                // For example, "admob-5" sets reklamanorfb to "admob" and reklamanumber to 5
                // before the countdown dialog opens.
                String[] split = categoryAdSetting.split("-");
                reklamanorfb = split[0];
                reklamanumber = Integer.parseInt(split[1]);

                startAdCountdown();
            }


            // Loads the background image from the "fototb" URL off the main thread;
            // BackgroundLoadTask sets it on backgroundLayout when done.
            new BackgroundLoadTask(backgroundurl,"androidfigure").execute();


            setTitle(emrikate);

            // ask for the password unless none is set
            if (fjalkalimi.equals("pa")){

                new PlaylistDownloadTask().execute(urljaplayerit);

            }else{
                // The prompt is not cancelable, so the user must choose a button. A typed text
                // equal to fjalkalimi starts the download, while a wrong text or the negative
                // button finishes the activity.
                LayoutInflater layoutInflater = LayoutInflater.from(MyActivityGrid3listmefoto.this);
                View promptView = layoutInflater.inflate(R.layout.prompt, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setView(promptView);
                final EditText editText = promptView.findViewById(R.id.userInput);
                alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener(){

                    public void onClick(DialogInterface dialog, int id){

                        if (fjalkalimi.equals(editText.getText().toString())){

                            Toast.makeText(getApplicationContext(), "Sakte", Toast.LENGTH_LONG).show();

                            new PlaylistDownloadTask().execute(urljaplayerit);


                        }else{

                            Toast.makeText(getApplicationContext(), "Gabim", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                })
                        .setNegativeButton("Mbyll", new DialogInterface.OnClickListener(){

                            public void onClick(DialogInterface dialog, int id){

                                dialog.cancel();
                                finish();
                            }
                        });

                AlertDialog alertD = alertDialogBuilder.create();
                alertD.show();
            }


            // download the user agent for the players that need one
            userAgentLink = prefs9.getString("linkuiuseragentit","");

            // Only these player modes need a user agent. It is fetched from userAgentLink and saved
            // under "useragent" for the player to read.
            if(playerMode.equals("ijkua") || playerMode.equals("ijkxua") || playerMode.equals("ijkuaads")){

                new UserAgentFetchTask().execute(userAgentLink);
            }


            // Same date check as checkTrialDate. If the stored "data" date (default 10/10/2010) is
            // before today, "afati" is set to 2.0; dates are compared at day precision because
            // both go through the dd/MM/yyyy format.
            float a = PreferenceManager.getDefaultSharedPreferences(this).getFloat("afati", 0);
            String j = PreferenceManager.getDefaultSharedPreferences(this).getString("data", "10/10/2010");
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            String formattedDate = dateFormat.format(new Date());
            Date d1,d2;
            d1 = d2 =null;
            try {
                d1 = dateFormat.parse(j);
                d2 = dateFormat.parse(formattedDate);
            }
            catch (ParseException e) {
            }
            if(d2.after(d1)){
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                float b = 2.0f;
                editor.putFloat("afati",b);
                editor.commit();

            }

        }catch (Exception e1){
            // Any exception thrown in the setup above ends up here, for example a
            // categoryAdSetting with no "-" or non-numeric seconds. The steps after the throw,
            // including the password prompt and the playlist download, are then skipped.
            Toast.makeText(this,"Gabim gjate shkarkimit te kategorive kontakto adminin",Toast.LENGTH_LONG).show();
            Log.e("Error",e1.getMessage());
            e1.printStackTrace();
        }

    }

   /**
    * Builds the countdown ad dialog. It is not cancelable, so it closes only through the close
    * button after the countdown, through the countdown's own dismiss, or when the ad is opened or
    * clicked.
    */
   public void showAdDialog(){
       adDialog = new Dialog(this);
       adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
       adDialog.setContentView(R.layout.reklamasek);
       adDialog.setCancelable(false);

       // The "fb_removed" value of reklamanorfb selects a Facebook banner placed in
       // banner_container; any other value uses the AdMob AdView from the dialog layout.
       if(reklamanorfb.equals("fb_removed")){
           try {
               adView = new com.facebook.ads.AdView(this, "YOUR_PLACEMENT_ID", com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
               LinearLayout adContainer = adDialog.findViewById(R.id.banner_container);

               adContainer.addView(adView);
               adView.setAdListener(new FacebookAdListener());
               adView.loadAd();
           }catch (Exception e00){}
       }else {
           // The AdMob view stays hidden until onAdLoaded, so a failed load leaves only the
           // countdown and the close button visible.
           final AdView adView = adDialog.findViewById(R.id.adView);
           adView.setVisibility(View.GONE);
           adView.setAdListener(new AdListener()
           {
               @Override
               public void onAdLoaded() {
                   if (adView.getVisibility() == View.GONE)
                       adView.setVisibility(View.VISIBLE);
               }

               @Override
               public void onAdOpened() {
                   // Opening the ad stops the countdown, stores 3 under "reklamap" and closes the
                   // dialog. adCountdown is assigned by startAdCountdown only after this dialog is
                   // built, so this callback relies on that order.
                   adCountdown.cancel();

                   SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3listmefoto.this);
                   SharedPreferences.Editor editor = prefs.edit();
                   editor.putInt("reklamap",3);
                   editor.apply();
                   adDialog.dismiss();
               }

               @Override
               public void onAdFailedToLoad(int errorCode)
               {

               }

               @Override
               public void onAdClosed() {

               }

               @Override
               public void onAdLeftApplication() {

               }
           });
           AdRequest request =new AdRequest.Builder().build();
           adView.loadAd(request);
       }

       //Display the popup window at the right position
       Window window = adDialog.getWindow();
       WindowManager.LayoutParams wlp = window.getAttributes();
       wlp.gravity = Gravity.CENTER;
       window.setAttributes(wlp);

       // The animation style is written straight into the window attributes before show, so it
       // applies to this dialog's enter and exit.
       adDialog.getWindow().getAttributes().windowAnimations = R.style.dilhiqu;
       adDialog.show();


       //Get the TextView to close this Dialog
       closeBtn = adDialog.findViewById(R.id.textView5);
       // The button stays disabled until the countdown in startAdCountdown finishes.
       closeBtn.setEnabled(false);
       closeBtn.setOnClickListener(new View.OnClickListener(){
           @Override
           public void onClick(View view) {
               adDialog.dismiss();
           }}); }


    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }


    /**
     * Counts clicks and shows the interstitial once the count reaches reklamaprruaj, then resets
     * the count. A new ad request is made on every call, whether or not one was shown, so the next
     * show has a fresh ad.
     */
    public void showAdIfDue(){
        adCounter++;
        if(adCounter>=reklamaprruaj){
            showInterstitial();
            adCounter=0;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

    }

    private void showInterstitial() {

        // show is only called on a loaded ad; otherwise the turn passes silently and the counter
        // has already been reset.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Numbers every group label in place, for example "FAVORITE" becomes "1.FAVORITE" and "News"
     * becomes "2.News", then binds them to the group grid. If renaming throws, the error is logged
     * and the grid is left without an adapter.
     */
    public void showChannelGroups(){
        for (int i =0;i<displayGroupsList.size();i++){

            try{

                displayGroupsList.set(i,(i+1)+"."+displayGroupsList.get(i));
            }catch (Exception e){

                Log.e("Error",e.getMessage());
                e.printStackTrace();
                return;

            }

        }


        ChannelGridAdapter adapter = new ChannelGridAdapter(MyActivityGrid3listmefoto.this,
                displayGroupsList,placeholderIcons
        );
        groupGrid=findViewById(R.id.grid);
        groupGrid.setAdapter(adapter);

        groupGrid.setOnItemClickListener(new ChannelItemClickListener());


    }


    /**
     * Handles a tap on a group: it rebuilds the three channel lists from the parallel arrays for
     * that group, adds favorites when the first group is tapped, numbers the names and redraws the
     * channel grid.
     */
    class ChannelItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> a, View v,int position, long id){

            showAdIfDue();

            // Group labels carry the "n." prefix added in showChannelGroups, so element 1 is the
            // group title, dots and all.
            String[] separated = displayGroupsList.get(position).split("\\.", 2);

            // The lists are cleared first because they are shared with the channel grid and the
            // players; without this, channels of the previous group would stay in them.
            channelNameList.clear();
            channelLogoList.clear();
            streamUrlList.clear();

            for (int i=0;i<groupTitles.length;i++){


                // Comparison is on the bare title, so every playlist entry whose group-title
                // equals the tapped group is collected in playlist order.
                if(groupTitles[i].equals(separated[1])){

                    channelNameList.add(channelNames[i]);
                    channelLogoList.add(channelLogos[i]);
                    streamUrlList.add(streamUrls[i]);

                }

            }
            // Position 0 is FAVORITE. The loop above has already added the dummy slot at index 0,
            // whose name, logo and URL are empty strings, because groupTitles[0] is "FAVORITE".
            if(position == 0){

                //check for favourites
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3listmefoto.this);

                savedNamesCsv = prefs.getString("emratsave1","");
                savedLinksCsv = prefs.getString("linqetsave1","");
                savedLogosCsv = prefs.getString("fototsave1","");

                if(!savedNamesCsv.equals("")){

                    // The stored strings end with a comma, and split drops the trailing empty
                    // field, so "A,B," gives [A, B]. The three strings are read by matching index.
                    String[] favoriteNames = savedNamesCsv.split(",");
                    String[] favoriteLinks = savedLinksCsv.split(",");
                    String[] favoriteLogos = savedLogosCsv.split(",");

                    for(int i = 0;i<favoriteNames.length;i++){

                        channelNameList.add(favoriteNames[i]);
                        streamUrlList.add(favoriteLinks[i]);
                        channelLogoList.add(favoriteLogos[i]);
                    }

                    // Drops the empty dummy entry that the group loop put at index 0, leaving only
                    // the saved favorites.
                    channelNameList.remove(0);
                    streamUrlList.remove(0);
                    channelLogoList.remove(0);



                }else{

                    // With no favorites a single text entry is added in all three lists; removing
                    // the dummy at index 0 leaves that text as the only item.
                    channelNameList.add("Asnje kanal ne Favorite");
                    streamUrlList.add("Asnje kanal ne Favorite");
                    channelLogoList.add("Asnje kanal ne Favorite");

                    channelNameList.remove(0);
                    streamUrlList.remove(0);
                    channelLogoList.remove(0);

                }
            }


            // Numbers the channels from 1, for example "1.Name", "2.Name"; the long-press handler
            // and the player lists depend on this "n." prefix.
            for (int i =0;i<channelNameList.size();i++){

                channelNameList.set(i,(i+1)+"."+channelNameList.get(i));

            }

            // Keeps the bare group title; it is sent to the players as "emrikategoris".
            currentCategory = separated[1];
            showChannelGrid();

        }

    }


    /**
     * Builds ChannelEntry items from channelNameList and channelLogoList, binds them to the
     * channel grid, and sets the tap and long-press handlers. The grid position is used directly
     * as an index into streamUrlList and channelNameList, so all three lists must stay the same
     * length.
     */
    public void showChannelGrid(){

        new MyActivityGrid3();

        channelsList = new ArrayList();



        for (int i = 0; i < channelNameList.size(); i++) {

            channelsList.add(new ChannelEntry(channelNameList.get(i),channelLogoList.get(i)));
        }

        productGrid = findViewById(R.id.grid_products);

        grid_adapter = new HorizontalGridAdapter(this, channelsList);

        productGrid.setAdapter(grid_adapter);


        productGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position,
                                    long id) {

                showAdIfDue();

                // The mode is copied on each tap, so it always matches the playerMode read in
                // onCreate.
                playapp = playerMode;


                // The trial date is checked on every tap, before any player is started.
                checkTrialDate();

                if(playapp.equals("youtube")){

                    // In this mode the stream entry is used as a YouTube video id; the two true
                    // flags ask for fullscreen and finish-on-end.
                    playYoutubeVideo(streamUrlList.get(position));

                }else if(playapp.equals("youtubepl")){

                    // Here the stream entry is used as a YouTube playlist id.
                    playYoutubePlaylist(streamUrlList.get(position));
                }else if(playapp.equals("web")){

                    Intent intent = new Intent(MyActivityGrid3listmefoto.this, Webbrowser.class);
                    intent.putExtra("url", streamUrlList.get(position));
                    startActivity(intent);

                }else if(playapp.equals("fullweb")){
                    Intent intent = new Intent(MyActivityGrid3listmefoto.this, Webbrowserfull.class);
                    intent.putExtra("url", streamUrlList.get(position));
                    startActivity(intent);

                }else if(playapp.equals("film")){

                    Intent intent = new Intent(MyActivityGrid3listmefoto.this,FViewActivity.class);
                    intent.putExtra("url",streamUrlList.get(position));
                    startActivity(intent);
                }else if(playapp.equals("ijkpaads")){

                    // The ijk modes send the tapped URL, its index, the category and the full name
                    // and URL lists so the player can move between channels; "pref.player" is
                    // committed before startActivity so the player reads the new value.
                    Intent intent = new Intent(MyActivityGrid3listmefoto.this, VideoActivitypaads.class);
                    intent.putExtra("url", streamUrlList.get(position));
                    intent.putExtra("numrikanalit",""+position);
                    intent.putExtra("emrikategoris",""+currentCategory);

                    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3listmefoto.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("pref.player","2");
                    editor.commit();
                    intent.putStringArrayListExtra("emrim3u1",channelNameList);
                    intent.putStringArrayListExtra("linkum3u1",streamUrlList);
                    startActivity(intent);
                }else if(playapp.equals("ijk")){
                    Intent intent = new Intent(MyActivityGrid3listmefoto.this, VideoActivity.class);
                    intent.putExtra("url", streamUrlList.get(position));
                    intent.putExtra("numrikanalit",""+position);
                    intent.putExtra("emrikategoris",""+currentCategory);

                    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3listmefoto.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("pref.player","2");
                    editor.commit();
                    intent.putStringArrayListExtra("emrim3u1",channelNameList);
                    intent.putStringArrayListExtra("linkum3u1",streamUrlList);

                    startActivity(intent);
                }else if(playapp.equals("ijkua")){
                    Intent intent = new Intent(MyActivityGrid3listmefoto.this, VideoActivityua.class);
                    intent.putExtra("url", streamUrlList.get(position));
                    intent.putExtra("numrikanalit",""+position);
                    intent.putExtra("emrikategoris",""+currentCategory);

                    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3listmefoto.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("pref.player","2");
                    editor.commit();
                    intent.putStringArrayListExtra("emrim3u1",channelNameList);
                    intent.putStringArrayListExtra("linkum3u1",streamUrlList);

                    startActivity(intent);

                }
                else if(playapp.equals("ijkads")){
                    Intent intent = new Intent(MyActivityGrid3listmefoto.this, VideoActivitymeadssek.class);
                    intent.putExtra("url", streamUrlList.get(position));
                    intent.putExtra("numrikanalit",""+position);
                    intent.putExtra("emrikategoris",""+currentCategory);

                    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3listmefoto.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("pref.player","2");
                    editor.commit();
                    intent.putStringArrayListExtra("emrim3u1",channelNameList);
                    intent.putStringArrayListExtra("linkum3u1",streamUrlList);

                    startActivity(intent);

                } else if(playapp.equals("ijkx")){
                    Intent intent = new Intent(MyActivityGrid3listmefoto.this, VideoActivity.class);
                    intent.putExtra("url", streamUrlList.get(position));
                    intent.putExtra("numrikanalit",""+position);
                    intent.putExtra("emrikategoris",""+currentCategory);
                    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3listmefoto.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    // Unlike the other ijk modes, this one stores "3" in "pref.player" while still
                    // opening VideoActivity.
                    editor.putString("pref.player","3");
                    editor.commit();
                    intent.putStringArrayListExtra("emrim3u1",channelNameList);
                    intent.putStringArrayListExtra("linkum3u1",streamUrlList);
                    startActivity(intent);
                } else if(playapp.equals("vlc")){
                    try{
                        // Targets the VLC video activity directly. If it is not installed,
                        // startActivity throws ActivityNotFoundException and the Play Store page
                        // for VLC opens instead.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        ComponentName component = new ComponentName("org.videolan.vlc",
                                "org.videolan.vlc.gui.video.VideoPlayerActivity");
                        intent.setComponent(component);
                        intent.setData(Uri.parse(streamUrlList.get(position)));
                        startActivity(intent);
                    }catch (ActivityNotFoundException e){
                        // VLC is not installed
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=org.videolan.vlc")));

                    }

                }else if (playapp.equals("njoftim")){


                    // In this mode the stream entry is not a URL but text, shown in a dialog.
                    showNotice(streamUrlList.get(position));


                }else if (playapp.equals("aplayer")){

                    // Aplayer gets its input through preferences rather than extras; "emri" holds
                    // the numbered name, for example "4.Name".
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3listmefoto.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("urlja", streamUrlList.get(position));
                    editor.putString("emri",channelNameList.get(position));
                    editor.commit();
                    Intent intent = new Intent(MyActivityGrid3listmefoto.this,Aplayer.class);
                    startActivity(intent);

                }

                else{
                    String mURL = streamUrlList.get(position);
                    Intent mainIntent = new Intent(Intent.ACTION_VIEW);
                    ComponentName comp = new ComponentName("com.mxtech.videoplayer.ad",
                            "com.mxtech.videoplayer.ad.ActivityScreen");

                    if (useragent.equals("jo")){

                        mainIntent.setData(Uri.parse(mURL));

                    }else{

                        mainIntent.setData(Uri.parse(mURL + userAgentSeparator + useragent));
                    }

                    Intent proIntent = new Intent(Intent.ACTION_VIEW);
                    mainIntent.putExtra("secure_uri", true);
                    ComponentName comp1 = new ComponentName("com.mxtech.videoplayer.pro"
                            ,"com.mxtech.videoplayer.ActivityScreen");

                    if (useragent.equals("jo")){

                        proIntent.setData(Uri.parse(mURL));

                    }else{

                        proIntent.setData(Uri.parse(mURL + userAgentSeparator + useragent));
                    }

                    proIntent.putExtra("secure_uri",true);

                    mainIntent.setComponent(comp);
                    proIntent.setComponent(comp1);

                    // The free MX Player is preferred over the pro one; if neither is installed, a
                    // dialog offers the market page of the free one.
                    if (isPackageInstalled("com.mxtech.videoplayer.ad"))
                    {
                        //Check if MxPlayer free is Installed or not
                        startActivity(mainIntent);
                    } else if (isPackageInstalled("com.mxtech.videoplayer.pro"))
                    {
                        //Check if MxPlayer Pro is Installed or not
                        startActivity(proIntent);
                    } else {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyActivityGrid3listmefoto.this);
                        alertDialogBuilder.setMessage("To watch channels please instal MXplayer from PlayStore");
                        alertDialogBuilder.setCancelable(true);
                        alertDialogBuilder.setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
                                        startActivity(intent);
                                    }
                                });

                        alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int id) {
                            }
                        });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                }
            }




        });
        // long press adds or removes the channel from the favorites
        productGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Toggles the long-pressed channel in favorites. It reloads the three stored strings,
            // removes the channel if its bare name is already saved or appends it if not, then
            // writes back all three strings with a trailing comma. For example, with "A,B,"
            // stored, long-pressing "2.B" saves "A,"; pressing "3.C" saves "A,B,C,". Returning
            // true consumes the press so no tap follows.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // The fields are reset first because rebuiltNames and the others are built with
                // +=; without this, each long press would append to the last result.
                savedNamesCsv=savedLinksCsv = savedLogosCsv ="";
                savedNames = savedLinks = savedLogos = null;
                rebuiltNames = rebuiltLinks = rebuiltLogos = "";
                savedNameList.clear();
                savedLinkList.clear();
                savedLogoList.clear();
                savedNamesCsv = preferences.getString("emratsave1","");
                savedLinksCsv = preferences.getString("linqetsave1","");
                savedLogosCsv =  preferences.getString("fototsave1","");
                if (!savedNamesCsv.equals("")){
                    savedNames = savedNamesCsv.split(",") ;
                    savedLinks= savedLinksCsv.split(",");
                    savedLogos= savedLogosCsv.split(",");


                    for (int i =0;i<savedNames.length;i++){

                        savedNameList.add(savedNames[i]);
                        savedLinkList.add(savedLinks[i]);
                        savedLogoList.add(savedLogos[i]);

                    }

                }

                // This removes the "n." prefix so the bare name is stored and compared.
                String[] cleanText = channelNameList.get(position).split("\\.", 2);
                if(savedNameList.contains(cleanText[1])){

                    // Names are matched by first occurrence, and the same index is removed from
                    // all three lists to keep them parallel.
                    int index = savedNameList.indexOf(cleanText[1]);
                    savedNameList.remove(index);
                    savedLinkList.remove(index);
                    savedLogoList.remove(index);


                    SharedPreferences.Editor editor = preferences.edit();

                    for(int i = 0;i<savedNameList.size();i++){

                        rebuiltNames+=savedNameList.get(i)+",";
                        rebuiltLinks+=savedLinkList.get(i)+",";
                        rebuiltLogos+=savedLogoList.get(i)+",";
                    }

                    editor.putString("emratsave1",rebuiltNames);
                    editor.putString("linqetsave1",rebuiltLinks);
                    editor.putString("fototsave1",rebuiltLogos);
                    editor.commit();
                    Toast.makeText(getApplicationContext(),"Ju e hoqet kanalin '"+"'"+cleanText[1]+"'"+"' nga kategoria FAVORITE",Toast.LENGTH_LONG).show();
                }else{
                    savedNameList.add(cleanText[1]);
                    savedLinkList.add(streamUrlList.get(position));
                    savedLogoList.add(channelLogoList.get(position));
                    SharedPreferences.Editor editor = preferences.edit();

                    for(int i = 0;i<savedNameList.size();i++){

                        rebuiltNames+=savedNameList.get(i)+",";
                        rebuiltLinks+=savedLinkList.get(i)+",";

                        rebuiltLogos+=savedLogoList.get(i)+",";
                    }

                    editor.putString("emratsave1",rebuiltNames);
                    editor.putString("linqetsave1",rebuiltLinks);
                    editor.putString("fototsave1",rebuiltLogos);
                    editor.commit();
                    Toast.makeText(getApplicationContext(),"Ju e shtuat kanalin '"+"'"+cleanText[1]+"'"+"' ne kategorine FAVORITE",Toast.LENGTH_LONG).show();
                }





                return true;
            }


        });

    }

    /**
     * Shows the given text in an alert dialog; the positive button only closes it.
     */
    public void showNotice(String message){
        new AlertDialog.Builder(MyActivityGrid3listmefoto.this)
                .setTitle("Njoftim")
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })

                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * Reads the stored "data" date and today's date, both formatted dd/MM/yyyy, and stores 2.0
     * under "afati" once today is after the stored date. With the default "10/10/2010" this
     * happens on every call.
     */
    @SuppressLint("NewApi")
    public void checkTrialDate(){

        float c = PreferenceManager.getDefaultSharedPreferences(this).getFloat("afati", 0);

        String j = PreferenceManager.getDefaultSharedPreferences(this).getString("data", "10/10/2010");

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = dateFormat.format(new Date());


        Date d1,d2;
        d1 = d2 =null;

        try {
            d1 = dateFormat.parse(j);
            d2 = dateFormat.parse(formattedDate);

        }
        catch (ParseException e) {
        }

        if(d2.after(d1)){

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            float b = 2.0f;
            editor.putFloat("afati",b);
            editor.commit();



        }

    }


    public void playYoutubeVideo(String vid) {

        // The two true flags ask the YouTube app for fullscreen and to finish when the video ends.
        Intent intent = YouTubeIntents.createPlayVideoIntentWithOptions(this, vid, true, true);
        startActivity(intent);
    }

    public void playYoutubePlaylist(String list) {

        Intent intent = YouTubeIntents.createPlayPlaylistIntent(this,list);
        startActivity(intent);

    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A fling or touch-scroll marks scrolling; going idle clears it and refreshes grid_adapter
        // so its items are redrawn with scrolling false.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
                scrolling = true;
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                scrolling = false;
                grid_adapter.notifyDataSetChanged();
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                scrolling = true;
                break;
        }

    }

    public boolean isScrolling() {
        return scrolling;
    }


    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * turned into false.
     */
    public boolean isPackageInstalled(String packagename) {
        try {
            getPackageManager().getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }



    /**
     * Downloads the playlist text from the URL given to execute under a spinner that is closed by
     * PlaylistParseTask on success or by onPostExecute here on error. The spinner's close button
     * finishes the activity.
     */
    private class PlaylistDownloadTask extends AsyncTask<String, Void, Void> {
        private final HttpClient Client = new DefaultHttpClient();

        private String Error = null;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(MyActivityGrid3listmefoto.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle("Download");
            progressDialog.setMessage("Ju lutemi prisni ...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Mbyll",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    progressDialog.dismiss();
                    finish();
                }
            });
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... urls) {

            try {

                HttpGet httpget = new HttpGet(urls[0]);
                // Every request carries the user agent stored under "useragenti".
                httpget.setHeader("User-Agent",trueUA);

                BasicResponseHandler responseHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a string and throws
                // HttpResponseException, a ClientProtocolException, for status 300 or above, so an
                // HTTP error also ends in the error branch.
                downloadedPlaylist = Client.execute(httpget, responseHandler);

            } catch (ClientProtocolException e) {
                Error = e.getMessage();
            } catch (IOException e) {
                Error = e.getMessage();
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void unused) {

            if (Error != null) {

                Toast.makeText(getApplicationContext(), "Error, Database not downloaded. Please try again later.", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();

            } else {

                // The body is copied to playlistContent, which PlaylistParseTask reads from its
                // background thread.
                playlistContent = downloadedPlaylist;
                new PlaylistParseTask().execute("");


            }
        }

    }


    /**
     * Fetches a user agent string from the URL given to execute and stores the body under the
     * "useragent" preference; on error it only shows a toast.
     */
    private class UserAgentFetchTask extends AsyncTask<String, Void, Void> {
        private final HttpClient Client = new DefaultHttpClient();

        private String Content;
        private String fetchedUserAgent;
        private String Error = null;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... urls) {

            try {

                HttpGet httpget = new HttpGet(urls[0]);
                httpget.setHeader("User-Agent",trueUA);
                // The whole response body, including any trailing newline, becomes the stored user
                // agent.
                Content = Client.execute(httpget, new BasicResponseHandler());

            } catch (ClientProtocolException e) {
                Error = e.getMessage();
            } catch (IOException e) {
                Error = e.getMessage();
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void unused) {

            if (Error != null) {

                Toast.makeText(getApplicationContext(), "Error, Database not downloaded. Please try again later.", Toast.LENGTH_LONG).show();

            } else {

                try {
                    fetchedUserAgent = Content;

                    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3listmefoto.this);
                    SharedPreferences.Editor editor = prefs.edit();

                    editor.putString("useragent",fetchedUserAgent);
                    editor.commit();
                } catch (Exception e) {}

            }
        }

    }


    /**
     * Loads the background image from url off the main thread and sets it on backgroundLayout.
     */
    private class BackgroundLoadTask extends AsyncTask<String, Void, Drawable> {

        private String url,sourceName;

        /**
         * sourceName is passed as the source name to Drawable.createFromStream.
         */
        public BackgroundLoadTask(String url,String sourceName) {

            this.url = url;
            this.sourceName = sourceName;

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected Drawable doInBackground(String... params) {

            try {

                // URL.getContent returns the content object for the URL; for an HTTP image it is
                // an input stream that Drawable decodes. A malformed URL or an I/O failure returns
                // null.
                return Drawable.createFromStream((InputStream) this.openStream(url), sourceName);

            } catch (MalformedURLException e) {

                e.printStackTrace();

            } catch (IOException e) {

                e.printStackTrace();

            }

            return null;

        }

        private Object openStream(String url)

                throws MalformedURLException, IOException {

            return new URL(url).getContent();

        }

        @Override
        protected void onPostExecute(Drawable result) {

            super.onPostExecute(result);

            // A null result, after a failed load, clears the layout background.
            backgroundLayout.setBackgroundDrawable(result);

        }

    }


    /**
     * Parses playlistContent on a background thread into the comma-joined fields and then the
     * parallel arrays and displayGroupsList; onPostExecute builds both grids on the main thread
     * and closes the spinner.
     */
    private class PlaylistParseTask extends AsyncTask<String, Void, String> {

        protected void handleProgress(Void... progress ){

        }

        @Override
        protected void onProgressUpdate(Void... progress) {

            handleProgress(progress);

        }

        @Override
        protected String doInBackground(String... params) {

            // drop blank lines, then every #EXTINF line is followed by its stream url
            String[] playlistLines = playlistContent.replaceAll("(?m)^[ \t]*\r?\n", "").split("\\r?\\n");

            // Line 0 is skipped as the playlist header, and the rest is read in pairs: an #EXTINF
            // line at an odd index and its stream URL on the next line. The check i+1 < length
            // makes sure every pair has its URL, so a final line with no partner is dropped. For
            // example, 5 lines give pairs (1,2) and (3,4).
            for (int i=1;i+1<playlistLines.length;i+=2){


                // An entry with no group-title goes to the "Te tjera" group.
                if (extractGroupTitle(playlistLines[i]).equals("")){

                    groupTitlesCsv+="Te tjera,";


                }else{


                    groupTitlesCsv+=extractGroupTitle(playlistLines[i])+",";

                }


                channelNamesCsv +=extractChannelName(playlistLines[i])+",";
                // The URL is taken as the whole next line, whatever it contains.
                streamUrlsCsv += playlistLines[i+1] + ",";
                channelLogosCsv +=extractLogoUrl(playlistLines[i])+",";


            }

            // split drops trailing empty fields, so an array can come out shorter than groupTitles
            // when its last values are empty; onPostExecute bounds its loop by the shortest array
            // because of this.
            groupTitles = groupTitlesCsv.split(",");
            streamUrls = streamUrlsCsv.split(",");
            channelNames = channelNamesCsv.split(",");
            channelLogos = channelLogosCsv.split(",");

            List<String> groupTitleList = Arrays.asList(groupTitles);

            displayGroupsList = new ArrayList<String>();

            // Copied into an ArrayList because Arrays.asList gives a fixed-size list that does not
            // support remove.
            for (int i = 0;i<groupTitleList.size();i++){
                displayGroupsList.add(groupTitleList.get(i));
            }

            // keep only the first occurrence of each group
            Object[] st = displayGroupsList.toArray();

            // Each extra occurrence in the snapshot removes one later copy, so only first
            // occurrences stay, in playlist order. For example, [FAVORITE, News, Sport, News,
            // News] becomes [FAVORITE, News, Sport].
            for (Object s : st) {
                if (displayGroupsList.indexOf(s) != displayGroupsList.lastIndexOf(s))
                    displayGroupsList.remove(displayGroupsList.lastIndexOf(s));
            }


            return "Executed";

        }

        @Override
        protected void onPostExecute(String result) {
            // The group grid is built first, and then the first playlist group, at index 1, is
            // preselected so the channel grid is not empty on start.
            showChannelGroups();

            if (groupTitles.length > 1) {
                // The loop bound is the shortest array length, so no index runs past any of the
                // four arrays.
                int entryCount = Math.min(groupTitles.length,
                        Math.min(channelNames.length, Math.min(channelLogos.length, streamUrls.length)));

                for(int i = 0;i<entryCount;i++){

                    // This gathers every entry of the same group as index 1, in the same way as a
                    // tap on that group.
                    if(groupTitles[i].equals(groupTitles[1])){

                        channelNameList.add(channelNames[i]);
                        channelLogoList.add(channelLogos[i]);
                        streamUrlList.add(streamUrls[i]);
                    }
                }
                       currentCategory =  groupTitles[1];

                       for (int i = 0;i<channelNameList.size();i++){

                            channelNameList.set(i,(i+1)+"."+channelNameList.get(i));

                       }

                       showChannelGrid();
            }

            // The spinner from PlaylistDownloadTask is closed here after parsing and both grids are
            // done, or by PlaylistDownloadTask.onPostExecute after a download error.
            progressDialog.dismiss();

        }

        @Override
        protected void onPreExecute() {

        }

    }


    /**
     * Returns the value of the last group-title="..." attribute in the line, or an empty string
     * when there is none. For example, a line with group-title="News" gives "News". The result is
     * also left in currentGroup.
     */
    public String extractGroupTitle(String text) {
        try {

            currentGroup = "";
            Pattern pt = Pattern.compile(Pattern.quote("group-title=\"") + "(.*?)" + Pattern.quote("\""));
            Matcher ma = pt.matcher(text);

            while(ma.find()) {
                currentGroup = ma.group(1);
            }

            return currentGroup;
        }catch (Exception e2){
            return "Te tjera";
        }
    }

    /**
     * Returns the text after the last comma of the #EXTINF line, for example "BBC One" from
     * '#EXTINF:-1 group-title="News",BBC One'; a line with no comma is returned whole.
     */
    public String extractChannelName(String text) {
        String[] parts = text.split(",");

        return parts[parts.length-1];
    }

    /**
     * Returns the value of the last tvg-logo="..." attribute, or "skafoto" when it is missing or
     * empty, so every entry has a non-empty logo field and the logo array keeps its length after
     * splitting.
     */
    public String extractLogoUrl(String text){
        try {

            String logoUrl = "";
            Pattern pt = Pattern.compile(Pattern.quote("tvg-logo=\"") + "(.*?)" + Pattern.quote("\""));
            Matcher ma = pt.matcher(text);

            while(ma.find()) {
                logoUrl = ma.group(1);
            }
            if(!(logoUrl.equals(""))){

                return logoUrl;
            }else
                return "skafoto";
        }catch (Exception e2){
            return "skafoto";
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each digit key appends to channelNumberInput and shows it; other keys go to the default
        // handling. Pressing 1 then 2 gives "12".
        switch(keyCode){
            case KeyEvent.KEYCODE_0:
                channelNumberInput =  channelNumberInput + "0";
                showDigitEntry();
                return true;
            case KeyEvent.KEYCODE_1:
                channelNumberInput =  channelNumberInput + "1";
                showDigitEntry();
                return true;
            case KeyEvent.KEYCODE_2:
                channelNumberInput =  channelNumberInput + "2";
                showDigitEntry();
                return true;
            case KeyEvent.KEYCODE_3:
                channelNumberInput =  channelNumberInput + "3";
                showDigitEntry();
                return true;

            case KeyEvent.KEYCODE_4:
                channelNumberInput =  channelNumberInput + "4";
                showDigitEntry();
                return true;

            case KeyEvent.KEYCODE_5:
                channelNumberInput =  channelNumberInput + "5";
                showDigitEntry();
                return true;

            case KeyEvent.KEYCODE_6:
                channelNumberInput =  channelNumberInput + "6";
                showDigitEntry();
                return true;

            case KeyEvent.KEYCODE_7:
                channelNumberInput =  channelNumberInput + "7";
                showDigitEntry();
                return true;

            case KeyEvent.KEYCODE_8:
                channelNumberInput =  channelNumberInput + "8";
                showDigitEntry();
                return true;

            case KeyEvent.KEYCODE_9:
                channelNumberInput =  channelNumberInput + "9";
                showDigitEntry();
                return true;



            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shows the typed digits in a large toast. Only the first digit, when no timer is running,
     * starts a three-second timer. Digits typed while it runs just show a new toast and do not
     * restart it, so everything typed within three seconds of the first digit forms the number.
     */
    public void showDigitEntry(){
        if (isToastVisible) {
            Toast t = Toast.makeText(this, channelNumberInput, Toast.LENGTH_SHORT);

            try{
                t.getView().isShown();
                t.setText(channelNumberInput);
            }catch (Exception e4){ }

            // Makes the toast text larger by finding the standard message TextView in the toast
            // view.
            TextView v = t.getView().findViewById(android.R.id.message); v.setTextSize(30);

            t.show();


        } else {

            Toast t = Toast.makeText(this, channelNumberInput, Toast.LENGTH_SHORT);

            try{
                t.getView().isShown();
                t.setText(channelNumberInput);
            }catch (Exception e4){ }

            TextView v = t.getView().findViewById(android.R.id.message); v.setTextSize(30);

            t.show();

            // after three seconds without new digits, open the typed channel number
            toastCountdown = new CountDownTimer(3000,100) {

                @Override
                public void onTick(long millisUntilFinished) {

                    // The flag is set on the first tick, which comes almost at once, so later
                    // digits take the branch that does not start another timer.
                    isToastVisible = true;
                }

                @Override
                public void onFinish() {


                    isToastVisible = false;

                    // A lone "0" opens nothing. Any other number below 1 or above the size of the
                    // current list shows a "not found" toast and clears the input.
                    if (!(channelNumberInput.equals("0")))
                    {
                        // A valid number opens VideoActivity at index number minus one, for
                        // example "12" opens index 11 of the current list. This path always uses
                        // VideoActivity, whatever playerMode is, and does not write "pref.player".
                        if(Integer.parseInt(channelNumberInput) >= 1 && Integer.parseInt(channelNumberInput) <= channelNameList.size()){

                            Intent g = new Intent(MyActivityGrid3listmefoto.this,VideoActivity.class);
                            g.putExtra("url", streamUrlList.get(Integer.parseInt(channelNumberInput)-1));
                            g.putExtra("numrikanalit",""+(Integer.parseInt(channelNumberInput)-1));
                            g.putExtra("emrikategoris",""+currentCategory);

                            g.putStringArrayListExtra("emrim3u1",channelNameList);
                            g.putStringArrayListExtra("linkum3u1",streamUrlList);
                            startActivity(g);


                            // The input is cleared after a jump so the next digit starts a new
                            // number. When the input is a lone "0" nothing clears it, so a later
                            // "5" makes "05", which parses to 5.
                            channelNumberInput= "";

                        }else{

                            // This toast appears when the number is 0 or larger than the channel list.
                            Toast t = Toast.makeText(MyActivityGrid3listmefoto.this, "Ky kanal nuk egziston", Toast.LENGTH_SHORT);
                            TextView v = t.getView().findViewById(android.R.id.message); v.setTextSize(25);
                            t.show();
                            channelNumberInput = "";

                        }


                    }
                }


            }.start();




        }
    }


    /**
     * This listener is attached only on the "fb_removed" path in showAdDialog.
     */
    class FacebookAdListener implements com.facebook.ads.AdListener {
        /**
         * A click on the Facebook banner stops the countdown and closes the ad dialog at once.
         */
        @Override
        public void onAdClicked(com.facebook.ads.Ad ad) {
            adCountdown.cancel();
            adDialog.dismiss();
        }

        @Override
        public void onAdLoaded(com.facebook.ads.Ad ad) {
        }

        @Override
        public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
        }

        @Override
        public void onLoggingImpression(com.facebook.ads.Ad ad) {
        }
    }

}
