/*
 * Shows a downloaded M3U-style playlist as two lists: categories, and the channels of the chosen
 * category. A tapped channel goes to the player picked by a stored mode setting. onCreate reads
 * the settings and may ask for a password; then PlaylistDownloader fetches the text off the main
 * thread and PlaylistParser turns it into three parallel arrays (category, name, URL), whose index
 * 0 is a FAVORITE sentinel. CategoryClickListener filters those arrays into channelNameItems and
 * channelUrlItems, which the tap handler, the long-press favorite toggle and the remote-digit
 * channel entry all index by list position. Favorites live in shared preferences as comma-joined
 * name and URL strings, and interstitial ads are paced by a tap counter.
 */
package com.norletra.iptvhome.example.iptv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Activity that also implements the scroll-listener interface; its scroll callback only tracks
 * whether a grid is moving and refreshes channelAdapter when it stops.
 */
public class MyActivityGrid3user extends Activity implements AbsListView.OnScrollListener {

    /**
     * Three-second timer started by the first digit of a remote-control channel number; when it
     * finishes, the collected digits are resolved to a row of the current channel list.
     */
    CountDownTimer numberInputTimer;
    ListView categoryList, channelList;
    /**
     * Parallel arrays built by PlaylistParser: entry i of each describes the same channel, and
     * index 0 is the FAVORITE sentinel, paired with an empty name and URL.
     */
    String[] categoryArray, channelNames, channelUrls;
    SharedPreferences prefs;
    String favoriteNamesPref;
    String favoriteUrlsPref;
    String favoriteLogosPref;
    String[] favoriteNames;
    String[] favoriteUrls;
    String[] favoriteLogos;
    /**
     * Raw playlist text handed from the downloader's onPostExecute to the parser's background
     * step.
     */
    String playlistContent;
    String pendingName = "";
    String currentCategory;
    /**
     * Starts with a comma so that, after splitting, index 0 is an empty entry lined up with
     * FAVORITE at index 0 of categoriesCsv.
     */
    String channelNamesCsv = ",";
    String channelFilter = "";
    /**
     * Working copy of saved favorite names, rebuilt from preferences on each long press and kept
     * index-aligned with favoriteUrlItems.
     */
    List<String> favoriteNameList = new ArrayList<String>();
    /**
     * Names shown in the channel list, each prefixed with its 1-based number and a dot;
     * channelUrlItems holds the matching URL at the same index, and both lists are passed whole to
     * the player activities.
     */
    ArrayList<String> channelNameItems = new ArrayList<String>();
    List<String> favoriteUrlList = new ArrayList<String>();
    String downloadedPlaylist;
    ProgressDialog loadingDialog;
    GridView gridView = null;
    /**
     * True while the channel-number timer is running, so later digits only refresh the toast and
     * do not start another timer.
     */
    boolean numberEntryActive = false;
    /**
     * Seeded with FAVORITE so that the first category, and row 0 of the category list, is the
     * favorites entry that CategoryClickListener handles specially.
     */
    String categoriesCsv = "FAVORITE,";
    String viewerMode;
    /**
     * User agent appended to stream URLs for the external player; the value jo means the URL is
     * sent without a suffix.
     */
    String requestAgent = "";
    String playlistUrl;
    ArrayList<String> channelUrlItems = new ArrayList<String>();
    /**
     * URLs matching favoriteNameList index for index.
     */
    List<String> favoriteUrlItems = new ArrayList<String>();
    ThumbnailGridAdapter channelAdapter;
    String storedViewerMode = "";
    String extraTag = "";
    /**
     * Digits typed on the remote so far; cleared after a valid or out-of-range channel number is
     * handled.
     */
    String numberBuffer = "";
    String favoriteNamesBuffer = "";
    String favoriteNamesCsv = "";
    String favoritesBuffer = "";
    String favoriteUrlsCsv = "";
    String lastFavoritesBuffer = "";
    String favoriteLogosCsv = "";
    String emriplaylist;
    String playerUserPassDb;
    String userPassDb;
    List<String> categoryNames;
    private InterstitialAd interstitialAd;
    /**
     * Interstitial pacing: clickCount counts list taps, and an interstitial is attempted once it
     * reaches adFrequency, which is read from the reklamanrruaj preference with a default of 0.
     */
    int clickCount = 0;
    int adFrequency;
    String backgroundUrl;
    /**
     * Same leading-comma alignment as channelNamesCsv, for stream URLs.
     */
    String channelUrlsCsv = ",";
    String groupTitle;
    private LinearLayout bg1;
    /**
     * Sent as the User-Agent header when the playlist is downloaded; separate from requestAgent,
     * which only affects player URLs.
     */
    String requestAgentKey;
    /**
     * Placed between a stream URL and requestAgent when the external player URI is built.
     */
    String userAgentSuffix = "|user-agent=";
    String groupLabel = "";
    /**
     * Password read from preferences; the default pa, returned when the key is missing, skips the
     * prompt entirely.
     */
    String accessPassword;
    /**
     * Set by onScrollStateChanged; touch scrolling and flinging both count as moving.
     */
    private boolean gridIsScrolling = false;

    /**
     * Sets up the layout and ads and reads the playlist settings. It then starts the background
     * image load and the playlist download, the download either at once or after a correct
     * password. An exception from these steps is caught and reported in one toast, and the
     * activity stays open.
     */
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar feature has to be requested before setContentView; the bar is hidden
        // right after.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().hide();
        setContentView(R.layout.main_grid2);

        bg1 = (LinearLayout) findViewById(R.id.bg1);
        prefs = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3user.this);
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest bannerRequest = new AdRequest.Builder().build();

        adView.loadAd(bannerRequest);

        // Loaded now so an interstitial can be ready by the time maybeShowAd first reaches
        // adFrequency.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);

        adFrequency = PreferenceManager.getDefaultSharedPreferences(this).getInt("reklamanrruaj", 0);

        // listView2 holds the channels and listView1 the categories.
        channelList = (ListView) findViewById(R.id.listView2);
        categoryList = (ListView) findViewById(R.id.listView1);

        try {
            SharedPreferences linksPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            playlistUrl = linksPrefs.getString("urljaplayerit", "");
            accessPassword = linksPrefs.getString("passi", "pa");
            storedViewerMode = linksPrefs.getString("stringuperm3u", "");
            emriplaylist = linksPrefs.getString("emrikate", "");
            requestAgent = linksPrefs.getString("useragent", "");
            userPassDb = linksPrefs.getString("userpassdb", "");
            playerUserPassDb = linksPrefs.getString("puserpassdb", "");
            backgroundUrl = linksPrefs.getString("fototb", "");
            requestAgentKey = linksPrefs.getString("useragenti", "");

            // Background Image Code
            new BackgroundLoader(backgroundUrl, "androidfigure").execute();
            // The window title is the playlist name stored under emrikate.
            setTitle(emriplaylist);
            // Playlist Loading Code
            if (accessPassword.equals("pa")) {
                new PlaylistDownloader().execute(playlistUrl);
            } else {
                LayoutInflater li = LayoutInflater.from(MyActivityGrid3user.this);
                View promptsView = li.inflate(R.layout.prompt, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        MyActivityGrid3user.this);
                alertDialogBuilder.setView(promptsView);
                final EditText userTextInput = (EditText) promptsView.findViewById(R.id.userInput);
                // The prompt cannot be dismissed by back or an outside touch. OK starts the
                // download on an exact, case-sensitive match and closes the activity otherwise;
                // the negative button also closes it.
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // Code here executes on main thread after user presses button
                                        if (accessPassword.equals(userTextInput.getText().toString())) {
                                            Toast.makeText(getApplicationContext(), "Sakte", Toast.LENGTH_LONG).show();
                                            new PlaylistDownloader().execute(playlistUrl);
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Gabim", Toast.LENGTH_LONG).show();
                                            finish();

                                        }

                                    }
                                })
                        .setNegativeButton("Mbyll", new ExitOnCancelListener());

// create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
// show it
                alertDialog.show();
            }
            float afati11 = PreferenceManager.getDefaultSharedPreferences(this).getFloat("afati", 0);
            String outputDate11 = PreferenceManager.getDefaultSharedPreferences(this).getString("data", "10/10/2010");
            // Both dates go through the same dd/MM/yyyy format, so each is a whole day at
            // midnight. The stored day itself is therefore not after today, and afati is set to 2
            // only from the following day on.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String currentDate = sdf.format(new Date());
            Date d1 = null;
            Date d2 = null;
            try {
                d1 = sdf.parse(outputDate11);
                d2 = sdf.parse(currentDate);
            } catch (ParseException e) {
            }
            if (d2.after(d1)) {
                SharedPreferences.Editor edit4 = PreferenceManager.getDefaultSharedPreferences(this).edit();
                edit4.putFloat("afati", 2);
                edit4.commit();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Gabim gjate shkarkimit te kategorive kontakto adminin", Toast.LENGTH_LONG).show();
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Called on every category tap, channel tap and long press. Example with adFrequency 3: taps
     * one and two only count, and tap three shows the interstitial if one is loaded and resets the
     * count to 0. With the default 0, every tap qualifies. A fresh ad request is made after every
     * call, whether or not an ad was shown.
     */
    public void maybeShowAd() {
        clickCount++;
        if (clickCount >= adFrequency) {
            showInterstitial();
            clickCount = 0;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private void showInterstitial() {
        // Nothing is shown when no ad has finished loading, but the caller still resets the
        // counter.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Prefixes each category with its 1-based position and a dot, so FAVORITE becomes 1.FAVORITE
     * and the next group becomes 2.News; CategoryClickListener strips this prefix again. The list
     * is changed in place, so running this twice would stack two prefixes. It expects
     * PlaylistParser to have filled categoryNames first.
     */
    public void showCategories() {
        try {
            for (int i = 0; i < categoryNames.size(); i++) {
                categoryNames.set(i, (i + 1) + "." + categoryNames.get(i));
            }
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
            return;
        }
        categoryList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                android.R.id.text1, categoryNames));
        categoryList.setOnItemClickListener(new CategoryClickListener());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The playlist entry is passed as the video id, playing full screen and returning when the
     * video ends.
     */
    public void playYouTubeVideo(String videoUrl) {

        startActivity(
                YouTubeIntents.createPlayVideoIntentWithOptions(this, videoUrl, true, true));
    }

    /**
     * The playlist entry is passed as a playlist id to the YouTube app intent.
     */
    public void playYouTubePlaylist(String playlistUrl) {

        startActivity(YouTubeIntents.createPlayPlaylistIntent(this, playlistUrl));
    }

    /**
     * Binds the channel list to channelNameItems with a new adapter on each call, so it shows
     * whatever the caller just put there. The tap and long-press handlers index channelUrlItems by
     * the same position, so the two lists must keep the same length and order.
     */
    public void showChannelList() {
        try {
            channelList.setAdapter(new ArrayAdapter<>
                    (this, android.R.layout.simple_list_item_1,
                            android.R.id.text1, channelNameItems));
            channelList.setOnItemClickListener(new ChannelClickListener());
            channelList.setOnItemLongClickListener(new FavoriteToggleListener());
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * One-button dialog whose button only closes it; the njoftim mode uses it to show a playlist
     * entry's URL line as a message.
     */
    public void showNotice(String notice) {
        new AlertDialog.Builder(this)
                .setTitle("Njoftim")
                .setMessage(notice)
                .setPositiveButton(android.R.string.yes, new EmptyClickListener())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @SuppressLint("NewApi")
    public void checkExpiry() {
        float currentTrial = PreferenceManager.getDefaultSharedPreferences(this).getFloat("afati", 0);
        String expiryDateString = PreferenceManager.getDefaultSharedPreferences(this).getString("data", "10/10/2010");
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String todayDate = dateFormat.format(new java.util.Date());
        Date expiryDate = null;
        Date today = null;
        try {
            expiryDate = dateFormat.parse(expiryDateString);
            today = dateFormat.parse(todayDate);
        } catch (ParseException e) {
        }
        if (today.after(expiryDate)) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putFloat("afati", 2);
            editor.commit();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the return to idle refreshes channelAdapter, so rows drawn while the grid moves are
        // redrawn once it stops.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                gridIsScrolling = false;
                channelAdapter.notifyDataSetChanged();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                gridIsScrolling = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                gridIsScrolling = true;
                break;
        }
    }

    /**
     * Asks the package manager for the package; only a NameNotFoundException counts as not
     * installed.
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
     * Example: for #EXTINF:-1 group-title="News",Channel One, the lazy (.*?) stops at the next
     * quote and yields News. With no attribute the result is the empty string, which
     * PlaylistParser files under Te tjera; the Te tjera return here only covers an exception. The
     * result is also left in the groupTitle field.
     */
    public String parseGroupTitle(String infoLine) {
        // Returns the last group-title attribute value found in the line.
        try {
            groupTitle = "";

            // Pattern.quote keeps the literal attribute text from being read as regex syntax.
            Pattern regex = Pattern.compile(Pattern.quote("group-title=\"") + "(.*?)" + Pattern.quote("\""));
            Matcher regexMatcher = regex.matcher(infoLine);
            while (regexMatcher.find()) {
                groupTitle = regexMatcher.group(1);
            }
            return groupTitle;
        } catch (Exception e) {
            return "Te tjera";
        }
    }

    /**
     * Example: #EXTINF:-1 tvg-id="x",Channel One yields Channel One. Only the piece after the last
     * comma is kept, so a title containing a comma keeps only its last piece. Because split drops
     * trailing empty pieces, a line that ends in a comma returns the piece before that comma.
     */
    public String parseChannelName(String infoLine) {
        // Split comma-delimited line into extinf and title parts.
        String[] infoParts = infoLine.split(",");

        return infoParts[infoParts.length - 1];
    }

    /**
     * Digit keys 0 to 9 are consumed by returning true and build the channel number; every other
     * key gets the default handling. Example: pressing 1 and then 2 inside the timer window leaves
     * numberBuffer at 12.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Deal with channel number entry
            case KeyEvent.KEYCODE_0:
                numberBuffer += "0";
                showChannelNumberToast();
                return true;
            case KeyEvent.KEYCODE_1:
                numberBuffer += "1";
                showChannelNumberToast();
                return true;
            case KeyEvent.KEYCODE_2:
                numberBuffer += "2";
                showChannelNumberToast();
                return true;
            case KeyEvent.KEYCODE_3:
                numberBuffer += "3";
                showChannelNumberToast();
                return true;
            case KeyEvent.KEYCODE_4:
                numberBuffer += "4";
                showChannelNumberToast();
                return true;
            case KeyEvent.KEYCODE_5:
                numberBuffer += "5";
                showChannelNumberToast();
                return true;
            case KeyEvent.KEYCODE_6:
                numberBuffer += "6";
                showChannelNumberToast();
                return true;
            case KeyEvent.KEYCODE_7:
                numberBuffer += "7";
                showChannelNumberToast();
                return true;
            case KeyEvent.KEYCODE_8:
                numberBuffer += "8";
                showChannelNumberToast();
                return true;
            case KeyEvent.KEYCODE_9:
                numberBuffer += "9";
                showChannelNumberToast();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the digits typed so far in a large toast. The first digit also starts the three-second
     * timer, whose ticks set numberEntryActive; digits that arrive while it runs only show the
     * toast. When the timer ends, the buffer is read as a 1-based row of the current channel list.
     */
    public void showChannelNumberToast() {
        if (numberEntryActive) {

            Toast toast = Toast.makeText(MyActivityGrid3user.this, numberBuffer, Toast.LENGTH_SHORT);
            try {
                toast.getView().isShown();
                toast.setText(numberBuffer);
            } catch (Exception e) {
            }
            TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
            v.setTextSize(30);
            toast.show();

        } else {
            Toast toast = Toast.makeText(MyActivityGrid3user.this, numberBuffer, Toast.LENGTH_SHORT);
            try {
                toast.getView().isShown();
                toast.setText(numberBuffer);
            } catch (Exception e) {
            }
            TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
            v.setTextSize(30);
            toast.show();
            // Runs for 3000 ms with a 100 ms tick; the ticks only keep numberEntryActive set.
            numberInputTimer = new CountDownTimer(3000, 100) {
                public void onTick(long millisUntilFinished) {
                    numberEntryActive = true;
                }

                public void onFinish() {
                    numberEntryActive = false;
                    // A lone 0 opens nothing.
                    if (numberBuffer.equals("0")) {

                    } else if (Integer.parseInt(numberBuffer) >= 1 && Integer.parseInt(numberBuffer) <= channelNameItems.size()) {

                        Intent videoIntent = new Intent(MyActivityGrid3user.this, VideoActivity.class);
                        videoIntent.putExtra("url", channelUrlItems.get(Integer.parseInt(numberBuffer) - 1));
                        videoIntent.putExtra("numrikanalit", "" + (Integer.parseInt(numberBuffer) - 1));
                        videoIntent.putExtra("emrikategoris", "" + currentCategory);
                        videoIntent.putStringArrayListExtra("emrim3u1", channelNameItems);
                        videoIntent.putStringArrayListExtra("linkum3u1", channelUrlItems);
                        MyActivityGrid3user.this.startActivity(videoIntent);
                        numberBuffer = "";
                    } else {
                        Toast toast = Toast.makeText(MyActivityGrid3user.this, "Ky kanal nuk egziston", Toast.LENGTH_SHORT);
                        TextView v = toast.getView().findViewById(android.R.id.message);
                        v.setTextSize(25);
                        toast.show();
                        numberBuffer = "";
                    }
                }
            }.start();

        }
    }

    /**
     * Dialog button handler with no action, so pressing the button only closes the dialog.
     */
    class EmptyClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    // When a channel is selected from the list, fire the user's preferred player.
    class ChannelClickListener implements AdapterView.OnItemClickListener {
        /**
         * Each tap counts toward the interstitial and refreshes the expiry flag, then dispatches
         * on the stored mode. Every branch reads channelUrlItems at the tapped position, so that
         * position must match the row shown from channelNameItems. Any mode not matched below,
         * including the empty default, falls through to the final else, the external player path.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            maybeShowAd();

            // Copied from the value read in onCreate, so a mode changed while this activity is
            // open takes effect only when it is created again.
            viewerMode = storedViewerMode;

            checkExpiry();

            if (viewerMode.equals("youtube")) {
                playYouTubeVideo(channelUrlItems.get(position));
            } else if (viewerMode.equals("youtubepl")) {
                playYouTubePlaylist(channelUrlItems.get(position));
            } else if (viewerMode.equals("film")) {
                Intent intent = new Intent(MyActivityGrid3user.this, FViewActivity.class);
                intent.putExtra("url", channelUrlItems.get(position));
                MyActivityGrid3user.this.startActivity(intent);
            } else if (viewerMode.equals("fullweb")) {
                Intent intent = new Intent(MyActivityGrid3user.this, Webbrowserfull.class);
                intent.putExtra("url", channelUrlItems.get(position));
                MyActivityGrid3user.this.startActivity(intent);
            } else if (viewerMode.equals("weblink")) {
                Intent intent = new Intent(MyActivityGrid3user.this, Webbrowserm3u8.class);
                intent.putExtra("url", channelUrlItems.get(position));
                MyActivityGrid3user.this.startActivity(intent);
            } else if (viewerMode.equals("ijk")) {
                // The ijk, ijkpaads, ijkua and ijkads branches share one shape: the URL, the
                // 0-based position as a string, the category and both full lists go as extras, and
                // pref.player is committed as 2 first. commit writes synchronously, so the value
                // is saved before the next activity starts.
                Intent videoIntent = new Intent(MyActivityGrid3user.this, VideoActivity.class);
                videoIntent.putExtra("url", channelUrlItems.get(position));
                videoIntent.putExtra("numrikanalit", "" + position);
                videoIntent.putExtra("emrikategoris", "" + currentCategory);
                SharedPreferences prefsVideo = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3user.this);
                SharedPreferences.Editor prefsEditorVideo = prefsVideo.edit();
                prefsEditorVideo.putString("pref.player", "2");
                prefsEditorVideo.commit();
                // The names still carry their N. prefixes, so the receiving activity gets the same
                // text the list shows.
                videoIntent.putStringArrayListExtra("emrim3u1", channelNameItems);
                videoIntent.putStringArrayListExtra("linkum3u1", channelUrlItems);
                MyActivityGrid3user.this.startActivity(videoIntent);
            } else if (viewerMode.equals("ijkpaads")) {
                Intent videoIntent = new Intent(MyActivityGrid3user.this, VideoActivitypaads.class);
                videoIntent.putExtra("url", channelUrlItems.get(position));
                videoIntent.putExtra("numrikanalit", "" + position);
                videoIntent.putExtra("emrikategoris", "" + currentCategory);
                SharedPreferences prefsVideo = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3user.this);
                SharedPreferences.Editor prefsEditorVideo = prefsVideo.edit();
                prefsEditorVideo.putString("pref.player", "2");
                prefsEditorVideo.commit();
                videoIntent.putStringArrayListExtra("emrim3u1", channelNameItems);
                videoIntent.putStringArrayListExtra("linkum3u1", channelUrlItems);
                MyActivityGrid3user.this.startActivity(videoIntent);
            } else if (viewerMode.equals("ijkua")) {
                Intent videoIntent = new Intent(MyActivityGrid3user.this, VideoActivityua.class);
                videoIntent.putExtra("url", channelUrlItems.get(position));
                videoIntent.putExtra("numrikanalit", "" + position);
                videoIntent.putExtra("emrikategoris", "" + currentCategory);
                SharedPreferences prefsVideo = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3user.this);
                SharedPreferences.Editor prefsEditorVideo = prefsVideo.edit();
                prefsEditorVideo.putString("pref.player", "2");
                prefsEditorVideo.commit();
                videoIntent.putStringArrayListExtra("emrim3u1", channelNameItems);
                videoIntent.putStringArrayListExtra("linkum3u1", channelUrlItems);
                MyActivityGrid3user.this.startActivity(videoIntent);
            }else if (viewerMode.equals("ijkads")) {
                Intent videoIntent = new Intent(MyActivityGrid3user.this, VideoActivitymeadssek.class);
                videoIntent.putExtra("url", channelUrlItems.get(position));
                videoIntent.putExtra("numrikanalit", "" + position);
                videoIntent.putExtra("emrikategoris", "" + currentCategory);
                SharedPreferences prefsVideo = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3user.this);
                SharedPreferences.Editor prefsEditorVideo = prefsVideo.edit();
                prefsEditorVideo.putString("pref.player", "2");
                prefsEditorVideo.commit();
                videoIntent.putStringArrayListExtra("emrim3u1", channelNameItems);
                videoIntent.putStringArrayListExtra("linkum3u1", channelUrlItems);
                MyActivityGrid3user.this.startActivity(videoIntent);
            }else if (viewerMode.equals("ijkads")) {
                Intent videoIntent = new Intent(MyActivityGrid3user.this, VideoActivitymeadssek.class);
                videoIntent.putExtra("url", channelUrlItems.get(position));
                videoIntent.putExtra("numrikanalit", "" + position);
                videoIntent.putExtra("emrikategoris", "" + currentCategory);
                SharedPreferences prefsVideo = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3user.this);
                SharedPreferences.Editor prefsEditorVideo = prefsVideo.edit();
                prefsEditorVideo.putString("pref.player", "2");
                prefsEditorVideo.commit();
                videoIntent.putStringArrayListExtra("emrim3u1", channelNameItems);
                videoIntent.putStringArrayListExtra("linkum3u1", channelUrlItems);
                MyActivityGrid3user.this.startActivity(videoIntent);
            }else if (viewerMode.equals("ijkx")) {
                Intent videoIntent = new Intent(MyActivityGrid3user.this, VideoActivity.class);
                videoIntent.putExtra("url", channelUrlItems.get(position));
                videoIntent.putExtra("numrikanalit", "" + position);
                videoIntent.putExtra("emrikategoris", "" + currentCategory);
                SharedPreferences prefsVideo = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3user.this);
                SharedPreferences.Editor prefsEditorVideo = prefsVideo.edit();
                prefsEditorVideo.putString("pref.player", "3");
                prefsEditorVideo.commit();
                videoIntent.putStringArrayListExtra("emrim3u1", channelNameItems);
                videoIntent.putStringArrayListExtra("linkum3u1", channelUrlItems);
                MyActivityGrid3user.this.startActivity(videoIntent);
            } else if (viewerMode.equals("vlc")) {
                // Starts a named player activity in another package directly; if that package or
                // activity is missing, ActivityNotFoundException sends the user to its store
                // listing instead.
                try {
                    Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
                    // Name of VLC package
                    vlcIntent.setComponent(new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity"));
                    vlcIntent.setData(Uri.parse(channelUrlItems.get(position)));
                    startActivity(vlcIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=org.videolan.vlc")));
                }
            } else if (viewerMode.equals("njoftim")) {
                // The URL line is shown as a message instead of being played.
                showNotice(channelUrlItems.get(position));
            } else if (viewerMode.equals("aplayer")) {
                // Aplayer gets no extras: the URL and the name are committed to preferences under
                // urlja and emri before it starts, and the name keeps its list prefix.
                SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3user.this);
                SharedPreferences.Editor editor1 = prefs1.edit();
                editor1.putString("urlja", channelUrlItems.get(position));
                editor1.putString("emri", channelNameItems.get(position));
                editor1.commit();
                MyActivityGrid3user.this.startActivity(new Intent(MyActivityGrid3user.this, Aplayer.class));
            } else {
                // Builds launch intents for two editions of an external player and starts the
                // first one installed. Example: stream.m3u8 with requestAgent Foo becomes
                // stream.m3u8|user-agent=Foo; with requestAgent jo the URL is sent unchanged.
                String url = channelUrlItems.get(position);

                Intent mxPlayerFree = new Intent(Intent.ACTION_VIEW);
                mxPlayerFree.setComponent(new ComponentName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen"));
                if (requestAgent.equals("jo")) {
                    mxPlayerFree.setData(Uri.parse(url));
                } else {
                    mxPlayerFree.setData(Uri.parse(url + userAgentSuffix + requestAgent));
                }
                Intent mxPlayerPro = new Intent(Intent.ACTION_VIEW);
                // The secure_uri extra is set on both intents before either one is chosen.
                mxPlayerFree.putExtra("secure_uri", true);
                mxPlayerPro.setComponent(new ComponentName("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen"));
                if (requestAgent.equals("jo")) {
                    mxPlayerPro.setData(Uri.parse(url));
                } else {
                    mxPlayerPro.setData(Uri.parse(url + userAgentSuffix + requestAgent));
                }
                mxPlayerPro.putExtra("secure_uri", true);


                // The first package is tried first when both are installed; with neither
                // installed, a dialog offers the store page of the first package.
                if (isPackageInstalled("com.mxtech.videoplayer.ad")) {
                    startActivity(mxPlayerFree);
                } else if (isPackageInstalled("com.mxtech.videoplayer.pro")) {

                    startActivity(mxPlayerPro);
                } else {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MyActivityGrid3user.this);
                    dialogBuilder.setMessage("To watch channels please instal MXplayer from PlayStore");
                    dialogBuilder.setCancelable(true);

                    dialogBuilder.setPositiveButton("Yes", new InstallPlayerListener());
                    dialogBuilder.setNegativeButton("No", new NoClickListener());
                    AlertDialog alert = dialogBuilder.create();
                    alert.show();
                }
            }
        }

        class InstallPlayerListener implements DialogInterface.OnClickListener {
            /**
             * Opens the store entry through a market: URI, which needs an installed store app to
             * handle it.
             */
            public void onClick(DialogInterface dialog, int id) {
                Intent mxPlayerDowload = new Intent(Intent.ACTION_VIEW);
                mxPlayerDowload.setData(Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
                startActivity(mxPlayerDowload);
            }

        }

        class NoClickListener implements DialogInterface.OnClickListener {
            public void onClick(DialogInterface dialog, int id) {
            }
        }
    }


    /**
     * Rebuilds the channel lists from the parallel arrays for the tapped category; row 0 takes its
     * channels from the saved favorites instead.
     */
    class CategoryClickListener implements AdapterView.OnItemClickListener {
        // When a category is selected, populate the list with those channels.
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            maybeShowAd();

            // This relies on the "N." prefix added in showCategories, and [1] is the text after
            // the first dot.
            String field = ((String) categoryList.getItemAtPosition(position)).split("\\.", 2)[1];
            // Both lists are cleared together so their indexes stay aligned.
            channelNameItems.clear();
            channelUrlItems.clear();

            // The scan covers the whole arrays, so index 0 matches FAVORITE itself and adds its
            // empty name and URL. In the favorites branch below, that sentinel is removed again.
            for (int i = 0; i < categoryArray.length; i++) {
                if (categoryArray[i].equals(field)) {
                    channelNameItems.add(channelNames[i]);
                    channelUrlItems.add(channelUrls[i]);
                }
            }
            for (int i = 0; i < channelNameItems.size(); i++) {
                channelNameItems.set(i, (i + 1) + "." + channelNameItems.get(i));
            }

            currentCategory = field;
            // Row 0 is FAVORITE, because it comes first in categoriesCsv and the repeat removal
            // keeps first occurrences. Trace for saved names A,B,: the list holds the sentinel 1.
            // plus A and B, remove(0) drops the sentinel, and renumbering gives 1.A and 2.B. With
            // nothing saved, the placeholder text is added, the sentinel is removed, and the row
            // becomes 1. plus the placeholder, with the same text as its URL.
            if (position == 0) {
                SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3user.this);
                favoriteNamesPref = prefs1.getString("emratsave", "");
                favoriteUrlsPref = prefs1.getString("linqetsave", "");
                favoriteLogosPref = prefs1.getString("fototsave", "");
                if (favoriteNamesPref.equals("")) {

                    channelNameItems.add("Asnje kanal ne Favorite");
                    channelUrlItems.add("Asnje kanal ne Favorite");
                    channelNameItems.remove(0);
                    channelUrlItems.remove(0);
                } else {
                    // split drops the trailing empty piece left by the final comma, so A,B, gives
                    // two entries; URLs are read at the same indexes as names.
                    String[] favoriteNames = favoriteNamesPref.split(",");
                    String[] favoriteUrls = favoriteUrlsPref.split(",");
                    String[] favoriteLogos = favoriteLogosPref.split(",");
                    for (int i = 0; i < favoriteNames.length; i++) {

                        channelNameItems.add(favoriteNames[i]);
                        channelUrlItems.add(favoriteUrls[i]);

                    }
                    channelNameItems.remove(0);
                    channelUrlItems.remove(0);
                }
                for (int i = 0; i < channelNameItems.size(); i++) {
                    channelNameItems.set(i, (i + 1) + "." + channelNameItems.get(i));
                }
            }


            showChannelList();
        }

    }

    class ExitOnCancelListener implements DialogInterface.OnClickListener {
        /**
         * Closes the dialog and then the activity; used as the refusal button of the password
         * prompt.
         */
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
            finish();
        }
    }

    /**
     * A long press adds the pressed channel to the saved favorites, or removes it if its name is
     * already saved, and then rewrites both preference strings.
     */
    class FavoriteToggleListener implements AdapterView.OnItemLongClickListener {
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            maybeShowAd();
            // All favorite state is reset and read again from preferences on every press, so the
            // lists reflect what is saved and not earlier presses.
            favoriteNamesPref = "";
            favoriteUrlsPref = "";
            favoriteLogosPref = "";
            favoriteNames = null;
            favoriteUrls = null;
            favoriteLogos = null;
            favoriteNamesCsv = "";
            favoriteUrlsCsv = "";
            favoritesBuffer = "";
            favoriteNameList.clear();
            favoriteUrlItems.clear();

            favoriteNamesPref = prefs.getString("emratsave", "");
            favoriteUrlsPref = prefs.getString("linqetsave", "");
            if (!favoriteNamesPref.equals("")) {
                favoriteNames = favoriteNamesPref.split(",");
                favoriteUrls = favoriteUrlsPref.split(",");
                favoriteLogos = favoriteLogosPref.split(",");
                for (int i = 0; i < favoriteNames.length; i++) {
                    favoriteNameList.add(favoriteNames[i]);
                    favoriteUrlItems.add(favoriteUrls[i]);
                }
            }
            // This strips the "N." list prefix to get the bare channel name, which is how
            // favorites are stored.
            String emri1 = channelNameItems.get(position);
            String[] nameParts = emri1.split("\\.", 2);
            // Lookup is by name only; if a name is saved twice, the first copy is removed, and the
            // URL at the same index goes with it.
            if (favoriteNameList.contains(nameParts[1])) {
                int index = favoriteNameList.indexOf(nameParts[1]);
                favoriteNameList.remove(index);
                favoriteUrlItems.remove(index);
                SharedPreferences.Editor editor = prefs.edit();
                // Both CSVs are rebuilt from scratch, with a comma after each entry. Example:
                // removing B from A,B,C leaves emratsave as A,C, and the URLs are joined the same
                // way.
                for (int i = 0; i < favoriteNameList.size(); i++) {
                    favoriteNamesCsv = favoriteNamesCsv
                            + favoriteNameList.get(i) + ",";
                    favoriteUrlsCsv = favoriteUrlsCsv
                            + favoriteUrlItems.get(i) + ",";

                }


                editor.putString("emratsave", favoriteNamesCsv);
                editor.putString("linqetsave", favoriteUrlsCsv);
                editor.commit();


                Toast.makeText(getApplicationContext(), "Ju e hoqet kanalin ''" + nameParts[1] + "'' nga kategoria " + "FAVORITE", Toast.LENGTH_LONG).show();
            } else {
                // The URL comes from channelUrlItems at the pressed position, the partner of the
                // name just stripped.
                favoriteNameList.add(nameParts[1]);
                favoriteUrlItems.add(channelUrlItems.get(position));
                SharedPreferences.Editor editor = prefs.edit();
                for (int i = 0; i < favoriteNameList.size(); i++) {
                    favoriteNamesCsv = favoriteNamesCsv
                            + favoriteNameList.get(i) + ",";
                    favoriteUrlsCsv = favoriteUrlsCsv
                            + favoriteUrlItems.get(i) + ",";

                }

                editor.putString("emratsave", favoriteNamesCsv);
                editor.putString("linqetsave", favoriteUrlsCsv);
                editor.commit();



                Toast.makeText(getApplicationContext(), "Ju e shtuat kanalin ''" + nameParts[1] + "'' n\u043f\u0457\u0405 kategorin\u043f\u0457\u0405 FAVORITE", Toast.LENGTH_LONG).show();
            }

            return true;

        }
    }

    // Downloads the playlist text, then starts parsing it
    private class PlaylistDownloader extends AsyncTask<String, Void, Void> {

        /**
         * A new client per task; the response body goes into downloadedPlaylist, and any failure
         * message goes into Error.
         */
        private final HttpClient Client = new DefaultHttpClient();
        private String Error = null;

        /**
         * Runs on the main thread before the request and shows an indeterminate, non-cancelable
         * progress dialog.
         */
        protected void onPreExecute() {
            loadingDialog = ProgressDialog.show(MyActivityGrid3user.this, "Download",
                    "Ju lutemi prisni ...", true);
        }


        /**
         * Runs off the main thread. BasicResponseHandler returns the body as text and throws for
         * status codes of 300 and above, so those land in Error just like network failures.
         */
        protected Void doInBackground(String... urls) {

            try {
                HttpGet request = new HttpGet(urls[0]);

                // The header value comes from the useragenti preference.
                request.setHeader("User-Agent", requestAgentKey);
                BasicResponseHandler responseHandler = new BasicResponseHandler();
                downloadedPlaylist = Client.execute(request, responseHandler);

            } catch (ClientProtocolException e) {
                Error = e.getMessage();
            } catch (IOException e) {
                Error = e.getMessage();
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            // Back on the main thread: a failure leaves both lists empty, and success hands the
            // text to the parser through playlistContent.
            if (Error != null) {
                Toast.makeText(getApplicationContext(), "Error, Database not downloaded. Please try again later.", Toast.LENGTH_LONG).show();
                loadingDialog.dismiss();

            } else {
                playlistContent = downloadedPlaylist;

                new PlaylistParser().execute("");
            }
        }

    }

    /**
     * Parses the downloaded playlist into categories and channels
     **/
    private class PlaylistParser extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {

        }

        protected void onProgressUpdate(Void... values) {
        }

        protected String doInBackground(String... urls) {


            // The regex removes lines that are empty or hold only spaces and tabs, so stray blank
            // lines do not shift the info/URL pairing.
            String[] playlistLines = playlistContent.replaceAll("(?m)^[ \t]*\r?\n", "").split("\\r?\\n");

            // Playlist
            for (int j = 1; j + 1 < playlistLines.length; j += 2) {

                if (parseGroupTitle(playlistLines[j]).equals("")) {
                    // categoriesCsv and the other CSV fields are only appended to and never reset,
                    // so the parse expects to run once per activity instance.
                    categoriesCsv = categoriesCsv + "Te tjera" + ",";
                } else {
                    categoriesCsv = categoriesCsv
                            + parseGroupTitle(playlistLines[j]) + ",";
                }
                // The arrays stay index-aligned only when names and URLs contain no commas, since
                // the comma is the join character.
                channelNamesCsv = channelNamesCsv
                        + parseChannelName(playlistLines[j]) + ",";

                channelUrlsCsv = channelUrlsCsv + playlistLines[j + 1] + ",";

            }
            // After splitting, index i of categoryArray, channelNames and channelUrls describes
            // the same channel for every i of 1 or more, with the shared sentinel at 0. split
            // drops trailing empty strings, which is why onPostExecute bounds-checks channelNames
            // and channelUrls.
            categoryArray = categoriesCsv.split(",");

            channelUrls = channelUrlsCsv.split(",");
            channelNames = channelNamesCsv.split(",");
            // categoryNames is a copy of the per-channel categories with repeats removed. Each
            // pass over the snapshot removes the last copy of a repeated value, and the snapshot
            // holds one pass per copy, so only the first occurrence of each value survives, in the
            // original order. Example: FAVORITE,News,Sport,News becomes FAVORITE,News,Sport.
            List<String> categoryList = Arrays.asList(categoryArray);
            categoryNames = new ArrayList<>();
            for (int i = 0; i < categoryList.size(); i++)
                categoryNames.add(categoryList.get(i));
            Object[] mm = categoryNames.toArray();
            for (Object m : mm) {
                if (categoryNames.indexOf(m) != categoryNames.lastIndexOf(m)) {
                    categoryNames.remove(categoryNames.lastIndexOf(m));
                }
            }
            return "Executed";
        }

        /**
         * On the main thread: numbers the categories, then loads the first playlist category
         * (index 1, right after FAVORITE) into the channel lists, so the screen opens on playlist
         * channels and not on favorites. The length checks cover arrays shortened when split drops
         * trailing empty strings.
         */
        protected void onPostExecute(String result) {
            showCategories();
            if (categoryArray.length > 1) {
                for (int i = 0; i < categoryArray.length; i++) {
                    if (categoryArray[i].equals(categoryArray[1])
                            && i < channelNames.length && i < channelUrls.length) {
                        channelNameItems.add(channelNames[i]);
                        channelUrlItems.add(channelUrls[i]);
                    }
                }
                currentCategory = categoryArray[1];
            }

            // Same N. numbering as CategoryClickListener; the long-press handler relies on it to
            // strip the prefix.
            for (int i = 0; i < channelNameItems.size(); i++) {
                channelNameItems.set(i, (i + 1) + "."
                        + channelNameItems.get(i));
            }

            showChannelList();
            // The dialog opened in PlaylistDownloader.onPreExecute is dismissed here after a
            // successful parse, or by PlaylistDownloader.onPostExecute after a download error.
            loadingDialog.dismiss();
        }

    }

    /**
     * Background loader which loads Image
     **/
    private class BackgroundLoader extends AsyncTask<String, String, Drawable> {

        private String url;
        private String name;

        /**
         * url is the image address from the fototb preference; name is the source name passed to
         * Drawable.createFromStream.
         */
        public BackgroundLoader(String url, String name) {

            this.url = url;
            this.name = name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Reads the image off the main thread; a malformed address or an I/O failure is logged and
         * yields null.
         */
        @SuppressWarnings("deprecation")
        @Override
        protected Drawable doInBackground(String... params) {

            try {

                InputStream is = (InputStream) this.openStream(url);
                return Drawable.createFromStream(is, name);

            } catch (MalformedURLException e) {

                e.printStackTrace();

            } catch (IOException e) {

                e.printStackTrace();

            }

            return null;

        }

        /**
         * Returns whatever URL.getContent gives for the address; the caller casts it to
         * InputStream.
         */
        private Object openStream(String url) throws MalformedURLException,
                IOException {

            return new URL(url).getContent();

        }

        /**
         * Runs on the main thread; a null result from a failed load sets no background drawable on
         * the layout.
         */
        @Override
        protected void onPostExecute(Drawable result) {
            super.onPostExecute(result);
            bg1.setBackgroundDrawable(result);
        }


    }

}
