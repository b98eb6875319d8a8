/*
 * Loads a category list from an XML feed, then loads the chosen category's channels and shows them
 * in a grid, handing a tapped channel to a player, viewer or alert picked by its type. onCreate
 * reads the feed URL and credentials from default shared preferences, may ask for a password, and
 * starts CategoriesTask. Its onPostExecute fills the category arrays, shows the list and loads the
 * first category through ChannelsTask (XML entries) or DatabaseTask (a plain-text list of title
 * and URL lines). The category and channel arrays are parallel and indexed by list position, so
 * each click listener relies on the matching task having filled them first. Each channel or
 * category click goes through showAdIfDue, and channel clicks also run checkExpiry, which can
 * rewrite the "afati" preference.
 */
package com.norletra.iptvhome.example.iptv;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeIntents;
import com.norletra.iptvhome.R;
import com.norletra.iptvhome.example.activities.VideoActivityFilma;

import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MyActivityGrid extends Activity implements OnScrollListener {
    /**
     * Number of clicks between interstitials, read from the "reklamanrruaj" preference; with the
     * default 0 every click reaches the threshold in showAdIfDue.
     */
    int adInterval;
    /**
     * Clicks counted since the last time the threshold was reached; showAdIfDue resets it to 0
     * then.
     */
    int adCounter = 0;
    String title;
    String password;
    String playerUserPassDb;
    NodeList channelNodes;
    /**
     * Comma-joined channel names built up by ChannelsTask; CategoryClickListener empties it before
     * another category loads so entries do not pile onto the previous category's.
     */
    String channelNamesText = "";
    String aplayerNamesText = "";
    /**
     * Titles filled by DatabaseTask, kept index-aligned with channelUrls so a grid position picks
     * both.
     */
    ArrayList<String> channelTitles = new ArrayList<String>();
    String downloadedText;
    String database;
    String channelImagesText = "";
    String playerUrl;
    String userPassDb;
    GridView channelGrid = null;
    /**
     * Channel arrays from ChannelsTask: channelNames, channelImages, links and channelTypes come
     * from splitting joined strings built in one loop, so index i of each describes the same
     * channel.
     */
    String[] channelNames;
    String[] channelImages;
    NodeList categoryNodes;
    String categoryNamesText = "";
    String categoryUrlsText = "";
    ArrayList<String> channelUrls = new ArrayList<String>();
    ListView categoryList;
    /**
     * The selected categoryOrder entry split on "-"; when it has exactly three parts the third is
     * the category password.
     */
    String[] categoryParts;
    List items;
    String[] categoryUrls;
    String categoryTypesText = "";
    String channelPlayersText = "";
    String[] channelTypes;
    /**
     * Channel URLs from ChannelsTask, indexed by grid position in ChannelClickListener.
     */
    String[] links;
    ChannelListAdapter channelAdapter;
    String[] categoryNames;
    String categoryOrderText = "";
    /**
     * Holds the tapped category so the password dialog's OK callback, which runs later, knows
     * which URL to load.
     */
    int selectedPosition;
    String[] categoryTypes;
    String[] categoryOrder;
    String categoryPassword;
    private InterstitialAd interstitialAd;
    String channelUrlsText = "";
    /**
     * The selected categoryTypes entry split on "-": part 0 equal to "m3u" selects DatabaseTask,
     * part 1 names the player and part 2 the user agent or "jo" for none.
     */
    String[] categoryType;
    String aplayerUrlsText = "";
    /**
     * Joined between a stream URL and a user agent value when a player intent needs one.
     */
    String userAgentSuffix = "|user-agent=";
    /**
     * Set by onScrollStateChanged and read through isScrolling.
     */
    private boolean scrolling;

    /**
     * Returns the text of the first child of the first descendant named sTag; a missing tag or an
     * empty element gives a null item and so a NullPointerException, which the callers catch.
     */
    private static String getTagText(String sTag, Element eElement) {
        return ((Element) eElement.getElementsByTagName(sTag).item(0))
                .getChildNodes().item(0).getNodeValue();
    }

    /**
     * Performs the same lookup as getTagText and fails the same way on a missing or empty tag.
     */
    private static String getTagValue(String sTag, Element eElement) {
        return ((Element) eElement.getElementsByTagName(sTag).item(0))
                .getChildNodes().item(0).getNodeValue();
    }

    /**
     * Sets up the window and ads, checks the device time settings, then either loads categories at
     * once or after a password prompt, and finally updates the expiry flag.
     */
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the framework throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        ActionBar actionBar;
        actionBar = getActionBar();
        actionBar.hide();

        setContentView(R.layout.main_grid);

        // The interstitial is requested here so it can already be loaded when showAdIfDue first
        // reaches its threshold.
        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest ourInterstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(ourInterstitialRequest);


        SharedPreferences prefstimer = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid.this);
        adInterval = prefstimer.getInt("reklamanrruaj", 0);




        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        try {
            // With automatic network time off, Faqaeores is opened and the activity finishes;
            // finish only schedules the close, so the rest of onCreate still runs.
            int auto_time = Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME, 0);
            if (auto_time == 0) {
                Intent intent = new Intent(this, Faqaeores.class);
                startActivity(intent);
                finish();
            }


            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            playerUrl = prefs.getString("urljaplayerit", "");
            // The default "pa" is used as the marker for no password, so a stored "pa" also skips
            // the prompt.
            password = prefs.getString("passi", "pa");
            title = prefs.getString("emrikate", "");
            userPassDb = prefs.getString("userpassdb", "");
            playerUserPassDb = prefs.getString("puserpassdb", "");
            setTitle(title);

            if (password.equals("pa")) {
                // getDbQuery is appended to the base URL, so the stored URL is expected to already
                // carry a query string.
                new CategoriesTask().execute(playerUrl + getDbQuery());
            } else {
                LayoutInflater li = LayoutInflater.from(this);
                View promptsView = li.inflate(R.layout.prompt, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setView(promptsView);

                final EditText userInput = promptsView
                        .findViewById(R.id.userInput);

                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Matching input loads the categories; anything else
                                        // closes the activity, so the grid is never filled without
                                        // the password.
                                        if (password.equals(userInput.getText().toString())) {
                                            Toast.makeText(getApplicationContext(), "Sakte", Toast.LENGTH_LONG).show();
                                            new CategoriesTask().execute(playerUrl + getDbQuery());
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Gabim", Toast.LENGTH_LONG).show();
                                            finish();
                                        }

                                    }
                                })
                        .setNegativeButton("Mbyll", new FinishListener());

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }

            SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(this);
            Float afati = prefs2.getFloat("afati", 0);
            String dataexpire = prefs2.getString("data", "10/10/2010");
            // Today's date is formatted and parsed back with the same pattern so both dates fall
            // at midnight and compare by day only; a stored date of yesterday gives after true,
            // while today's own date is not after itself.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String currentdate = sdf.format(new Date());
            Date strDate = null;
            Date strCurrentDate = null;
            try {
                strDate = sdf.parse(dataexpire);
                strCurrentDate = sdf.parse(currentdate);
            } catch (ParseException e) {
            }

            // When today is past the stored "data" date the "afati" preference is set to 2;
            // otherwise it is left as stored.
            if (strCurrentDate.after(strDate)) {
                SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(this);
                Editor prefEditor = prefs3.edit();
                afati = 2f;
                prefEditor.putFloat("afati", afati);
                prefEditor.commit();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Gabim gjate shkarkimit te kategorive kontakto adminin", Toast.LENGTH_LONG).show();
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Counts one click and shows an interstitial when the count reaches adInterval; with
     * adInterval 3, clicks one and two only count, the third shows the ad and resets to 0. A new
     * ad request follows on every call so a later one can be ready.
     */
    public void showAdIfDue() {
        adCounter++;
        if (adCounter >= adInterval) {
            showInterstitial();
            adCounter = 0;
        }
        AdRequest ourInterstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(ourInterstitialRequest);
    }

    /**
     * An interstitial that has not finished loading is skipped, yet showAdIfDue still resets the
     * counter, so that turn is lost.
     */
    private void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Binds categoryNames to the list; the list positions match the indexes of categoryUrls,
     * categoryOrder and categoryTypes that CategoryClickListener reads.
     */
    public void showCategories() {
        try {
            categoryList = findViewById(R.id.listView1);
            categoryList.setAdapter(new ArrayAdapter(this, R.layout.row, categoryNames));
            categoryList.setOnItemClickListener(new CategoryClickListener(
            ));

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The default back handling finishes this activity, then Faqamekategori is started with
     * "vlerereklames" set to 1.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, Faqamekategori.class);
        intent.putExtra("vlerereklames", 1);
        startActivity(intent);
    }

    /**
     * Builds a play intent for the video id with fullscreen forced and the player closing when the
     * video ends.
     */
    public void playYoutube(String id) {
        Intent intent = YouTubeIntents.createPlayVideoIntentWithOptions(this, id, true, true);
        startActivity(intent);
    }

    /**
     * Builds a playlist intent from the id stored in the channel's link.
     */
    public void playYoutubePlaylist(String id) {
        Intent intent = YouTubeIntents.createPlayPlaylistIntent(this, id);
        startActivity(intent);
    }
    
    /**
     * Builds one grid entry per channel name; an image value ending in ".jpg" or ".png" is used as
     * is, and any other value, such as an empty one, is replaced by iconSource.alphabetIconUrl for
     * that name. channelImages must be at least as long as channelNames.
     */
    public void showChannels() {
        MyActivityGrid3 iconSource = new MyActivityGrid3();

        items = new ArrayList<ChannelEntry>();

        for (int i = 0; i < channelNames.length; i++) {
            if (channelImages[i].endsWith(".jpg") || channelImages[i].endsWith(".png")) {

                items.add(new ChannelEntry(channelNames[i], channelImages[i]));
            } else {

                items.add(new ChannelEntry(channelNames[i], iconSource.alphabetIconUrl(channelNames[i])));
            }

        }

        channelGrid = findViewById(R.id.grid_products);
        channelAdapter = new ChannelListAdapter(this, items);
        channelGrid.setAdapter(channelAdapter);
        // ChannelClickListener reads links and channelTypes, which ChannelsTask filled in the same
        // pass as channelNames.
        channelGrid.setOnItemClickListener(new ChannelClickListener());
    }

    /**
     * Shows the message with a single button whose listener does nothing, so the button only
     * closes the dialog.
     */
    public void showAlert(String message) {
        new AlertDialog.Builder(this).setTitle("ALERT").setMessage(message)
                .setPositiveButton(android.R.string.yes, new DismissListener())
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * Repeats the time-setting and expiry steps from onCreate for each channel click, without the
     * surrounding catch, so an exception here is not caught in this method.
     */
    @SuppressLint("NewApi")
    public void checkExpiry() {
        int auto_time = Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME, 0);
        if (auto_time == 0) {
            Intent intent = new Intent(this, Faqaeores.class);
            startActivity(intent);
            finish();
        }

        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(this);
        Float afati = prefs2.getFloat("afati", 0);
        String dataexpire = prefs2.getString("data", "10/10/2010");
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String currentdate = sdf.format(new Date());
        Date strDate = null;
        Date strCurrentDate = null;
        try {
            strDate = sdf.parse(dataexpire);
            strCurrentDate = sdf.parse(currentdate);
        } catch (ParseException e) {
        }


        if (strCurrentDate.after(strDate)) {
            SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(this);
            Editor prefEditor = prefs3.edit();
            afati = 2f;
            prefEditor.putFloat("afati", afati);
            prefEditor.commit();
        }
    }

    /**
     * Cancels the dialog and closes the activity.
     */
    class FinishListener implements
            DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            finish();
        }
    }

    /**
     * Resets channel state for the tapped category, then loads it directly or after its own
     * password prompt.
     */
    class CategoryClickListener implements OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            showAdIfDue();
            selectedPosition = position;

            // An entry such as "3-x-secret" splits into three parts and sets the password
            // "secret"; an entry with any other part count uses the sentinel "pass", meaning no
            // prompt.
            categoryParts = categoryOrder[position].split("-");

            if (categoryParts.length == 3) {
                categoryPassword = categoryParts[2];
            } else {
                categoryPassword = "pass";
            }

            // All joined channel strings and lists are emptied here because ChannelsTask and
            // DatabaseTask only append to them.
            channelTitles.clear();
            channelUrls.clear();
            channelUrlsText = "";
            channelNamesText = "";
            categoryNamesText = "";
            channelImagesText = "";
            categoryUrlsText = "";

            channelPlayersText = "";
            aplayerUrlsText = "";
            aplayerNamesText = "";
            SharedPreferences prefs5 = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid.this);
            Editor prefEditor5 = prefs5.edit();
            // The player URL and name preferences are blanked so values from the previous category
            // are not reused.
            prefEditor5.putString("urlperteplayeri", "");
            prefEditor5.commit();

            SharedPreferences prefs6 = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid.this);
            Editor prefEditor6 = prefs6.edit();
            prefEditor6.putString("emriperteplayeri", "");
            prefEditor6.commit();
            // categoryType is set before any task runs because DatabaseChannelClickListener reads
            // its parts later.
            categoryType = categoryTypes[position].split("-");
            if (!categoryPassword.equals("pass")) {

                LayoutInflater li = LayoutInflater.from(MyActivityGrid.this);
                View promptsView = li.inflate(R.layout.prompt, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        MyActivityGrid.this);
                alertDialogBuilder.setView(promptsView);

                final EditText userInput = promptsView
                        .findViewById(R.id.userInput);

                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // Compares against the category password read when the row
                                        // was tapped; a match loads by selectedPosition since this
                                        // callback runs after onItemClick returns.
                                        if (categoryPassword.equals(userInput.getText().toString())) {
                                            Toast.makeText(getApplicationContext(), "Sakte", Toast.LENGTH_LONG).show();
                                            if (categoryType[0].equals("m3u")) {
                                                new DatabaseTask().execute(categoryUrls[selectedPosition]);
                                            } else {
                                                new ChannelsTask().execute(categoryUrls[selectedPosition] + getDbQuery());
                                            }

                                        } else {
                                            Toast.makeText(getApplicationContext(), "Gabim", Toast.LENGTH_LONG).show();
                                            // A wrong password only closes the dialog and shows a
                                            // toast, leaving the previous channel grid in place.
                                            dialog.cancel();
                                        }

                                    }
                                })
                        .setNegativeButton("Mbyll", new CancelDialogListener());
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } else {
                // "m3u" types are fetched as plain text; all others get the credential query and
                // are parsed as XML.
                if (categoryType[0].equals("m3u")) {
                    new DatabaseTask().execute(categoryUrls[position]);
                } else {
                    new ChannelsTask().execute(categoryUrls[position] + getDbQuery());
                }
            }
        }

        /**
         * Closes the category password dialog without loading anything.
         */
        class CancelDialogListener implements
                DialogInterface.OnClickListener {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }
    }

    /**
     * Handles clicks on channels loaded by DatabaseTask; the player comes from the category type,
     * not from the channel, and position indexes channelUrls and channelTitles.
     */
    class DatabaseChannelClickListener implements OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            showAdIfDue();
            // Needs a category type with at least three "-" parts, because parts 1 and 2 are read
            // here.
            String userAgent = categoryType[2];
            String playerDb = categoryType[1];
            checkExpiry();
            // A player value of "v" does nothing on click.
            if (playerDb.equals("v")) {
            } else {
                if (playerDb.equals("vlc")) {
                    try {
                        Intent intent2 = new Intent(Intent.ACTION_VIEW);
                        // Targets a specific external player activity; if that app is absent the
                        // ActivityNotFoundException opens its store page instead.
                        intent2.setComponent(new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity"));
                        intent2.setData(Uri.parse(channelUrls.get(position)));
                        startActivity(intent2);
                    } catch (ActivityNotFoundException e) {

                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=org.videolan.vlc")));
                    }
                } else if (playerDb.equals("aplayer")) {
                    // The tapped URL and title are committed to preferences before Aplayer starts,
                    // so they are in place when it opens.
                    SharedPreferences prefsforaplayerorfinax = PreferenceManager
                            .getDefaultSharedPreferences(MyActivityGrid.this);
                    Editor prefEditoraplayerorfinax = prefsforaplayerorfinax
                            .edit();
                    prefEditoraplayerorfinax.putString("urlja", channelUrls.get(position));
                    prefEditoraplayerorfinax.putString("emri", channelTitles.get(position));
                    prefEditoraplayerorfinax.commit();

                    startActivity(new Intent(MyActivityGrid.this,
                            Aplayer.class));
                } else {

                    String url = channelUrls.get(position);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setComponent(new ComponentName(
                            "com.mxtech.videoplayer.ad",
                            "com.mxtech.videoplayer.ad.ActivityScreen"));

                    // "jo" means no user agent; otherwise the value is joined with a pipe, so url
                    // with user agent Foo becomes url + "|user-agent=Foo".
                    if (userAgent.equals("jo")) {
                        intent.setData(Uri.parse(url));
                    } else {
                        intent.setData(Uri.parse(url + userAgentSuffix + userAgent));
                    }

                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    intent.putExtra("secure_uri", true);
                    intent2.setComponent(new ComponentName("com.mxtech.videoplayer.pro",
                            "com.mxtech.videoplayer.ActivityScreen"));

                    if (userAgent.equals("jo")) {
                        intent2.setData(Uri.parse(url));
                    } else {
                        intent2.setData(Uri.parse(url + userAgentSuffix + userAgent));
                    }
                    intent2.putExtra("secure_uri", true);

                    // The first player package is preferred, the second is the fallback, and with
                    // neither installed a dialog offers the store page.
                    if (isPackageInstalled("com.mxtech.videoplayer.ad") == true) {
                        startActivity(intent);
                    } else {
                        if (isPackageInstalled("com.mxtech.videoplayer.pro") == true) {
                            startActivity(intent2);
                        } else {
                            AlertDialog.Builder alt_bld = new AlertDialog.Builder(
                                    MyActivityGrid.this);
                            alt_bld.setMessage(
                                    "To watch channels please instal MXplayer from PlayStore").setCancelable(true)
                                    .setPositiveButton("Yes",
                                            new MarketListener())
                                    .setNegativeButton("No",
                                            new NoopListener());
                            AlertDialog alert = alt_bld.create();
                            alert.show();
                        }
                    }
                }
            }
        }

        /**
         * Leaves the install dialog to close with no further action.
         */
        class NoopListener implements DialogInterface.OnClickListener {
            public void onClick(DialogInterface dialog, int which) {
            }
        }

        /**
         * Opens the store page for the first player package named above.
         */
        class MarketListener implements DialogInterface.OnClickListener {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
                startActivity(intent);
            }
        }
    }

    /**
     * Dispatches a tapped XML channel on channelTypes[position], passing links[position] to the
     * chosen viewer, player or alert; an unmatched type falls through to the external player at
     * the end.
     */
    class ChannelClickListener implements OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            showAdIfDue();
            checkExpiry();
            if (channelTypes[position].equals("film")) {
                Intent intent = new Intent(MyActivityGrid.this,
                        FViewActivity.class);
                intent.putExtra("url", links[position]);
                startActivity(intent);
            } else if (channelTypes[position].equals("web")) {
                Intent intent = new Intent(MyActivityGrid.this, Webbrowser.class);
                intent.putExtra("url", links[position]);
                startActivity(intent);
            } else if (channelTypes[position].equals("weblink")) {
                Intent intent = new Intent(MyActivityGrid.this, Webbrowserm3u8.class);
                intent.putExtra("url", links[position]);
                startActivity(intent);
            } else if (channelTypes[position].equals("fullweb")) {
                Intent intent = new Intent(MyActivityGrid.this,
                        Webbrowserfull.class);
                intent.putExtra("url", links[position]);
                startActivity(intent);
            } else if (channelTypes[position].equals("youtube")) {
                playYoutube(links[position]);
            } else if (channelTypes[position].equals("youtubepl")) {
                playYoutubePlaylist(links[position]);
            } else if (channelTypes[position].equals("vlc")) {
                //Opening Media File
                try {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    intent2.setComponent(new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity"));
                    intent2.setData(Uri.parse(links[position]));
                    startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=org.videolan.vlc.betav7neon")));
                }
            } else if (channelTypes[position].equals("njoftim")) {
                // For "njoftim" the link field holds alert text rather than a URL.
                showAlert(links[position]);
            } else if (channelTypes[position].equals("aplayer")) {
                // Commits the joined names and URLs of all channels, the joined names and URLs of
                // only the "aplayer" channels, and the tapped position, before PlayerVet starts.
                SharedPreferences prefsforaplayerorfinax = PreferenceManager
                        .getDefaultSharedPreferences(MyActivityGrid.this);
                Editor prefEditoraplayerorfinax = prefsforaplayerorfinax
                        .edit();
                prefEditoraplayerorfinax.putString("emrply", channelNamesText);
                prefEditoraplayerorfinax.putString("urlply", channelUrlsText);
                prefEditoraplayerorfinax.commit();

                SharedPreferences prefsforaplayerorfinax2 = PreferenceManager
                        .getDefaultSharedPreferences(MyActivityGrid.this);
                Editor prefEditoraplayerorfinax2 = prefsforaplayerorfinax2
                        .edit();
                prefEditoraplayerorfinax2.putString("emrat", aplayerNamesText);
                prefEditoraplayerorfinax2.commit();

                SharedPreferences prefsforaplayerorfinax3 = PreferenceManager
                        .getDefaultSharedPreferences(MyActivityGrid.this);
                Editor prefEditoraplayerorfinax3 = prefsforaplayerorfinax3
                        .edit();
                prefEditoraplayerorfinax3.putInt("numrikanalit", position);
                prefEditoraplayerorfinax3.commit();

                SharedPreferences prefsforaplayerorfinax4 = PreferenceManager
                        .getDefaultSharedPreferences(MyActivityGrid.this);
                Editor prefEditoraplayerorfinax4 = prefsforaplayerorfinax4
                        .edit();
                prefEditoraplayerorfinax4.putString("urlja", aplayerUrlsText);
                prefEditoraplayerorfinax4.commit();

                startActivity(new Intent(MyActivityGrid.this,
                        PlayerVet.class));
            } else if (channelTypes[position].equals("ijk")) {
                // The "pref.player" value "2" is committed before the activity starts so it is
                // already stored when VideoActivityFilma opens.
                Intent intent = new Intent(MyActivityGrid.this, VideoActivityFilma.class);
                intent.putExtra("url", links[position]);
                SharedPreferences prefsforaplayerorfinax3 = PreferenceManager
                        .getDefaultSharedPreferences(MyActivityGrid.this);
                Editor prefEditoraplayerorfinax3 = prefsforaplayerorfinax3
                        .edit();
                prefEditoraplayerorfinax3.putString("pref.player", "2");
                prefEditoraplayerorfinax3.commit();
                startActivity(intent);
            } else if (channelTypes[position].equals("ijkx")) {
                // Same as the "ijk" case except that "pref.player" is set to "3".
                Intent intent = new Intent(MyActivityGrid.this, VideoActivityFilma.class);
                intent.putExtra("url", links[position]);
                SharedPreferences prefsforaplayerorfinax3 = PreferenceManager
                        .getDefaultSharedPreferences(MyActivityGrid.this);
                Editor prefEditoraplayerorfinax3 = prefsforaplayerorfinax3
                        .edit();
                prefEditoraplayerorfinax3.putString("pref.player", "3");
                prefEditoraplayerorfinax3.commit();
                startActivity(intent);
            } else {
                // Unlike the database path, this URL gets no user agent.
                String url = links[position];

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setComponent(new ComponentName(
                        "com.mxtech.videoplayer.ad",
                        "com.mxtech.videoplayer.ad.ActivityScreen"));

                intent.setData(Uri.parse(url));

                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("secure_uri", true);
                intent2.setComponent(new ComponentName("com.mxtech.videoplayer.pro",
                        "com.mxtech.videoplayer.ActivityScreen"));
                intent2.setData(Uri.parse(url));
                intent2.putExtra("secure_uri", true);

                // Tries the first player package, then the second, and otherwise offers to open
                // the store.
                if (isPackageInstalled("com.mxtech.videoplayer.ad") == true) {
                    startActivity(intent);
                } else {
                    if (isPackageInstalled("com.mxtech.videoplayer.pro") == true) {
                        startActivity(intent2);
                    } else {
                        AlertDialog.Builder alt_bld = new AlertDialog.Builder(
                                MyActivityGrid.this);
                        alt_bld.setMessage(
                                "To watch channels please instal MXplayer from PlayStore").setCancelable(true)
                                .setPositiveButton("Yes",
                                        new MarketListener())
                                .setNegativeButton("No",
                                        new NoopListener());
                        AlertDialog alert = alt_bld.create();
                        alert.show();
                    }
                }
            }
        }

        /**
         * Closes the install prompt without acting.
         */
        class NoopListener implements DialogInterface.OnClickListener {
            public void onClick(DialogInterface dialog, int which) {
            }
        }

        /**
         * Opens the store page of the first player package.
         */
        class MarketListener implements DialogInterface.OnClickListener {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
                startActivity(intent);
            }
        }
    }

    /**
     * Empty handler; the dialog closes by itself when its button is pressed.
     */
    class DismissListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Downloads and parses the category XML off the main thread, then builds the category arrays
     * and starts loading the first category on the UI thread.
     */
    private class CategoriesTask extends AsyncTask<String, Void, Void> {
        protected void onPreExecute() {

            super.onPreExecute();
        }

        protected Void doInBackground(String... urls) {
            try {
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory
                        .newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                Document doc = dBuilder.parse(new InputSource(new URL(urls[0])
                        .openStream()));
                doc.getDocumentElement().normalize();
                // Kept in a field so onPostExecute can read it; a failed download or parse leaves
                // it unset.
                categoryNodes = doc.getElementsByTagName("kategoria");
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void unused) {
            if (categoryNodes == null) {
                Toast.makeText(getApplicationContext(), "Gabim gjate shkarkimit te kategorive kontakto adminin", Toast.LENGTH_LONG).show();
                return;
            }
            // Each category appends its fields with a trailing comma; two categories "News" and
            // "Sport" give "News,Sport,", and split drops the trailing empty string, leaving two
            // entries. Field values must not contain commas or the parallel arrays shift.
            for (int temp = 0; temp < categoryNodes.getLength(); temp++) {
                try {
                    Node nNode = categoryNodes.item(temp);
                    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element eElement = (Element) nNode;
                        categoryNamesText = categoryNamesText
                                + getTagValue("emri", eElement) + ",";
                        categoryUrlsText = categoryUrlsText
                                + getTagValue("linku", eElement) + ",";
                        categoryOrderText = categoryOrderText
                                + getTagText("radhitja", eElement) + ",";
                        categoryTypesText = categoryTypesText
                                + getTagText("mtreu", eElement) + ",";
                    }
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                    // One element with a missing tag stops processing, and the list is not shown.
                    return;
                }
            }

            categoryUrls = categoryUrlsText.split(",");

            categoryOrder = categoryOrderText.split(",");

            categoryTypes = categoryTypesText.split(",");

            categoryNames = categoryNamesText.split(",");

            // Prefixes each name with its 1-based position, so "News" becomes "1. News".
            for (int i = 0; i < categoryNames.length; i++) {
                categoryNames[i] = (i + 1) + ". " + categoryNames[i];
            }

            showCategories();

            // The first category is loaded without a click; for "m3u" categoryType is set first
            // because DatabaseChannelClickListener needs it.
            if (categoryTypes[0].split("-")[0].equals("m3u")) {
                categoryType = categoryTypes[0].split("-");
                new DatabaseTask().execute(categoryUrls[0]);
            } else {
                new ChannelsTask().execute(categoryUrls[0] + getDbQuery());
            }
        }
    }

    /**
     * Downloads the channel XML for a category off the main thread and builds the parallel channel
     * arrays on the UI thread.
     */
    private class ChannelsTask extends AsyncTask<String, Void, Void> {
        protected void onPreExecute() {

            super.onPreExecute();
        }

        protected Void doInBackground(String... urls) {
            try {
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory
                        .newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                Document doc = dBuilder.parse(new InputSource(new URL(urls[0])
                        .openStream()));
                doc.getDocumentElement().normalize();
                channelNodes = doc.getElementsByTagName("kanali");
            } catch (Exception e) {
                // Reset to null so onPostExecute shows the error toast instead of reusing the
                // previous category's nodes.
                channelNodes = null;
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void unused) {
            if (channelNodes == null) {
                Toast.makeText(getApplicationContext(),
                        "Error, Database not downloaded. Please try again later.", Toast.LENGTH_LONG)
                        .show();
                return;
            }
            // Appends the name, link, image and player type of each channel, each followed by a
            // comma, so every joined string gains one entry per element.
            for (int temp = 0; temp < channelNodes.getLength(); temp++) {
                try {
                    Node nNode = channelNodes.item(temp);
                    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element eElement = (Element) nNode;

                        channelNamesText = channelNamesText
                                + getTagText("emri", eElement) + ",";

                        channelUrlsText = channelUrlsText
                                + getTagText("linku", eElement) + ",";
                        channelImagesText = channelImagesText
                                + getTagText("fotografia", eElement) + ",";

                        channelPlayersText = channelPlayersText
                                + getTagText("ply", eElement) + ",";
                    }
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                    // One malformed channel stops processing, and the grid keeps its previous
                    // content.
                    return;
                }
            }

            links = channelUrlsText.split(",");
            channelNames = channelNamesText.split(",");
            for (int i = 0; i < channelNames.length; i++) {
                channelNames[i] = (i + 1) + ". " + channelNames[i];
            }
            channelTypes = channelPlayersText.split(",");
            channelImages = channelImagesText.split(",");

            // Collects only "aplayer" channels, keeping their numbered names and links, for the
            // preferences written in ChannelClickListener.
            for (int i = 0; i < channelTypes.length; i++) {
                if (channelTypes[i].equals("aplayer")) {
                    aplayerNamesText = aplayerNamesText + channelNames[i] + ",";
                    aplayerUrlsText = aplayerUrlsText + links[i] + ",";
                }
            }

            showChannels();
        }
    }

    /**
     * Downloads a plain-text channel list over HTTP with a progress dialog, then splits it into
     * titles and URLs.
     */
    private class DatabaseTask extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;
        final HttpClient httpClient = new DefaultHttpClient();
        private String errorMessage = null;

        /**
         * The progress dialog is built in the constructor, which runs where execute is called, on
         * the UI thread.
         */
        public DatabaseTask() {
            progressDialog = new ProgressDialog(MyActivityGrid.this);
        }

        protected void onPreExecute() {
            progressDialog.setMessage("Downloading channels...");
            progressDialog.show();
        }

        protected Void doInBackground(String... urls) {

            try {
                HttpGet httpGet = new HttpGet(urls[0]);
                BasicResponseHandler responseHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a string and throws a
                // ClientProtocolException subtype for non-success statuses, which sets
                // errorMessage.
                downloadedText = httpClient.execute(httpGet, responseHandler);
            } catch (ClientProtocolException e) {
                errorMessage = e.toString();
            } catch (IOException | IllegalStateException e) {
                errorMessage = e.getMessage();
            }

            return null;
        }

        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();
            // Any recorded error shows a toast and leaves the grid unchanged.
            if (errorMessage != null) {
                Toast.makeText(getApplicationContext(),
                        "Error, Database not downloaded. Please try again later.", Toast.LENGTH_LONG)
                        .show();
            } else {
                database = downloadedText;

                // Blank lines are dropped; after the header line, entries come as title/URL line pairs;
                // a last title with no URL after it is skipped; a title line with no comma is shown whole
                String[] lines = database.replaceAll("(?m)^[ \t]*\r?\n", "").split("\\r?\\n");
                for (int i = 1; i + 1 < lines.length; i = i + 2) {
                    // split with limit -1 keeps empty fields, and index 1 is the text between the
                    // first and second comma, so "#EXTINF:-1,News" gives "News" and "a,b,c" gives
                    // "b".
                    channelTitles.add(lines[i].contains(",") ? lines[i].split(",", -1)[1] : lines[i]);
                    channelUrls.add(lines[i + 1]);
                }

                // Numbers titles as "1.News", with no space after the dot, unlike the XML path.
                for (int i = 0; i < channelTitles.size(); i++) {
                    channelTitles.set(i, (i + 1) + "." + channelTitles.get(i));
                }

                showChannelsFromDatabase();
            }
        }
    }

    /**
     * Fills the grid with titles from channelTitles, each using the same image string resource,
     * and routes clicks to DatabaseChannelClickListener so positions index channelUrls.
     */
    public void showChannelsFromDatabase() {
        items = new ArrayList();
        for (int i = 0; i < channelTitles.size(); i++) {
            items.add(new ChannelEntry(channelTitles.get(i), getResources().getString(
                    R.string.kanaletpafoto)));
        }

        channelGrid = findViewById(R.id.grid_products);
        channelAdapter = new ChannelListAdapter(this, items);
        channelGrid.setAdapter(channelAdapter);
        channelGrid.setOnItemClickListener(new DatabaseChannelClickListener());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    /**
     * On idle the adapter is told to refresh so views deferred during a scroll can be drawn; fling
     * and touch scroll only set the flag.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                scrolling = false;
                channelAdapter.notifyDataSetChanged();
                break;
            case SCROLL_STATE_FLING:
                scrolling = true;
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                scrolling = true;
                break;
        }
    }

    /**
     * Reports whether the last scroll state was a fling or touch scroll.
     */
    public boolean isScrolling() {
        return scrolling;
    }

    /**
     * Asks the package manager for the package's info; a NameNotFoundException means it is not
     * installed.
     */
    public boolean isPackageInstalled(String packagename) {
        try {
            getPackageManager().getPackageInfo(packagename,
                    PackageManager.GET_META_DATA);
            return true;
        } catch (NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Appends both stored credentials as query parameters; with "u1" and "p1" it returns
     * "&udb=u1&pdb=p1", so callers join it to a URL that already has a query string.
     */
    public String getDbQuery() {
        return "&udb=" + userPassDb + "&pdb=" + playerUserPassDb;
    }

}
