/*
 * Shows a media playlist as two lists, categories and their channels, and hands a tapped channel's
 * link to a player picked by a saved setting. Control runs from onCreate to DownloadPlaylistTask,
 * then ParsePlaylistTask, then populateChannels, which calls numberCategories and showChannels.
 * Parsing leaves the parallel arrays categoryArray, channelNameArray and channelLinkArray behind.
 * Each category click later rebuilds channelNames and channelLinks from those arrays. Favorites
 * are kept in default shared preferences as comma-joined name and link strings and are shown by
 * the first category row. Digit keys collect a channel number that plays after a three-second
 * pause, and most list clicks also feed an interstitial ad counter.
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
import android.webkit.URLUtil;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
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
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Screen state lives in fields shared by the inner tasks and listeners. Everything runs on the UI
 * thread except the doInBackground methods, which read and write downloadedPlaylist, categoryArray
 * and the other parse fields.
 */
public class MyActivityGrid5user extends Activity implements AbsListView.OnScrollListener {

    /**
     * Grid adapter that onScrollStateChanged refreshes when a scroll comes to rest.
     */
    ThumbnailGridAdapter adapter;
    ListView categoryList;
    ListView channelList;
    /**
     * DownloadPlaylistTask writes the response body here on its worker thread; it is copied into
     * playlistText on the UI thread only after a download without error.
     */
    String downloadedPlaylist;
    /**
     * Number of list clicks between interstitial ads, read from the "reklamanrruaj" preference.
     * The default 0 makes every click reach the threshold in incrementAdCounter.
     */
    int adFrequency;
    /**
     * Playlist address. The "urljaplayerit" preference value is replaced by the URL saved in the
     * "vet" store when one exists, and this is also the value SendUsernameTask posts.
     */
    String playlistUrl;
    String[] urlParts;
    String[] favoriteNameArray;
    String[] favoriteLinkArray;
    String backgroundUrl;
    /**
     * Comma-joined channel names filled in by parsing. The leading comma seeds an empty name at
     * index 0, so names line up with categoriesString, whose index 0 is FAVORITE.
     */
    String channelNamesString = ",";
    /**
     * Category of each parsed entry. Index k of categoryArray, channelLinkArray and
     * channelNameArray describes the same channel.
     */
    String[] categoryArray;
    String[] channelLinkArray;
    String[] channelNameArray;
    /**
     * Categories without repeats, in first-seen order, with FAVORITE first. numberCategories
     * rewrites each entry in place to "n.name".
     */
    List<String> categories;
    String playerType;
    /**
     * Password asked for before the download. The default "pa" from the "passi" preference means
     * no prompt is shown.
     */
    String password;
    String groupTitle;
    String appTitle;
    EditText usernameInput;
    String savedUserPass;
    String userPassword;
    /**
     * Three-second window that collects keypad digits; see showChannelNumberToast.
     */
    CountDownTimer keyTimer;
    String[] favoriteLogoArray;
    /**
     * Category whose channels are in channelNames, passed to the video activities as
     * "emrikategoris".
     */
    String categoryName;
    /**
     * Digits typed so far on the keypad. It is cleared after a jump is tried.
     */
    String channelNumberInput = "";
    String playlistText;
    /**
     * Comma-joined category of each parsed entry, seeded so that index 0 is the FAVORITE row.
     */
    String categoriesString = "FAVORITE,";

    String emptyText = "";
    List<String> unusedList = new ArrayList<String>();
    GridView unusedGrid = null;
    /**
     * True while the digit timer runs, so further digits only update the toast and do not start a
     * second timer.
     */
    boolean toastShowing = false;
    private InterstitialAd interstitialAd;
    private LinearLayout backgroundLayout;
    /**
     * Download dialog created in DownloadPlaylistTask.onPreExecute. Only populateChannels
     * dismisses it, after a good parse.
     */
    ProgressDialog progressDialog;
    String userAgent;
    String favoriteNamesSaved;
    String favoriteLinksSaved;
    String favoriteLogos;
    /**
     * Default shared preferences, the same store the FAVORITE row reads. FavoriteToggleListener
     * saves favorites here.
     */
    SharedPreferences prefs;


    /**
     * Working copies of the saved favorite names and links, rebuilt from preferences on each long
     * click.
     */
    List<String> favoriteNameList = new ArrayList<String>();
    /**
     * Channels of the selected category as the list shows them, each prefixed "n.". channelLinks
     * holds the link at the same index, and both lists are handed whole to the video activities.
     */
    ArrayList<String> channelNames = new ArrayList<String>();
    String emptyText2 = "";
    ArrayList<String> channelLinks = new ArrayList<String>();
    List<String> favoriteLinks = new ArrayList<String>();
    String emptyText3 = "";
    String emptyText4 = "";

    String favoriteNamesString = "";
    String favoriteNamesTemp = "";
    String favoriteLinksString = "";
    String favoriteLinksTemp = "";
    String unusedString = "";
    String playerTypeDefault = "";
    String channelLinksString = ",";
    String unusedText4 = "";
    String userAgentSetting = "";


    int clickCount = 0;

    String userAgentSuffix = "|user-agent=";

    /**
     * Set by onScrollStateChanged: false when idle, true while touch-scrolling or flinging.
     */
    private boolean isScrolling = false;

    /**
     * Turns playlistText into the category and channel arrays off the UI thread, then fills both
     * lists on the UI thread.
     */
    private class ParsePlaylistTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            // The urls argument is not read. The text comes from playlistText, which is set before
            // execute.
            return parsePlaylist(urls);
        }

        protected void onPostExecute(String result) {
            populateChannels(result);
        }


        @Override
        protected void onPreExecute() {

        }

        protected void onProgressUpdate(Void... values) {

        }


        protected String parsePlaylist(String... urls) {
            try {

                // Clean up empty lines, and directive lines other than #EXTINF and the header, that
                // might be in the file
                String categoriesRaw = playlistText;
                categoriesRaw = categoriesRaw.replaceAll("(?m)^([ \t]*|#(?!EXTINF|EXTM3U).*)\r?\n", "");

                // The playlist alternates info lines (holding group-title="...") and link lines
                String[] categoryRawArray = categoriesRaw.split("\\r?\\n");

                // Index 0 is the playlist header line, so parsing starts at 1. Each odd index is
                // an info line and the line after it is that channel's link. A last info line with
                // no link after it is skipped. Each parse starts from the seeds, so a second
                // download does not add to the first one's channels.
                categoriesString = "FAVORITE,";
                channelNamesString = ",";
                channelLinksString = ",";
                // Example: seven lines (a header plus three info/link pairs) give arrPos 1, 3 and
                // 5. With six lines, arrPos 5 fails 5+1<6, so the lone last info line is dropped.
                for (int arrPos = 1; arrPos + 1 < categoryRawArray.length; arrPos += 2) {
                    // An info line with no group-title gets the fallback category "Te tjera".
                    if (extractGroupTitle(categoryRawArray[arrPos]).equals("")) {
                        categoriesString = categoriesString + "Te tjera" + ",";
                    } else {
                        categoriesString = categoriesString + extractGroupTitle(categoryRawArray[arrPos]) + ",";
                    }
                    // The name is the text after the info line's last comma, e.g. "#EXTINF:-1
                    // group-title="Sport",News HD" gives "News HD".
                    channelNamesString = channelNamesString + extractChannelName(categoryRawArray[arrPos]) + ",";
                    channelLinksString = channelLinksString + categoryRawArray[arrPos + 1] + ",";
                }

                // The three arrays are parallel. For one channel "News" in group "Sport" they
                // become [FAVORITE, Sport], ["", News, ""] and ["", link, ""]. The names and
                // links keep their empty strings, so index 0 is there even with no channels, and
                // a comma inside a link or title would shift every later index.
                categoryArray = categoriesString.split(",");
                // Loops elsewhere run over categoryArray.length, so the extra trailing empty entry
                // that the -1 limit keeps in the link and name arrays is never selected.
                channelLinkArray = channelLinksString.split(",", -1);
                channelNameArray = channelNamesString.split(",", -1);

                // Build the category list, keeping each category only once
                List<String> allCategories = Arrays.asList(categoryArray);
                // Copied into a fresh ArrayList because Arrays.asList is fixed-size and cannot
                // take the removals below.
                categories = new ArrayList<String>();

                for (int j = 0; j < allCategories.size(); j++) {
                    categories.add(allCategories.get(j));
                }

                // Iterating a snapshot lets the loop remove from categories without a
                // ConcurrentModificationException. A value seen n times appears n times in the
                // snapshot, and each visit drops its last copy while two remain, so the first copy
                // survives: [FAVORITE, A, B, A, A] becomes [FAVORITE, A, B, A] and then [FAVORITE,
                // A, B].
                Object[] snapshot = categories.toArray();
                for (Object o : snapshot) {
                    if (categories.indexOf(o) != categories.lastIndexOf(o)) {
                        categories.remove(categories.lastIndexOf(o));
                    }
                }

                // Any exception returns null instead. populateChannels does not look at the result
                // and relies on its own catch.
                return "Executed";
            } catch (Exception e) {
                return null;
            }
        }

        protected void populateChannels(String result) {
            try {
                // Numbers and installs the category list first, so it shows even when the channel
                // step below throws.
                numberCategories();
                // Show the channels of the first category
                channelNames.clear();
                channelLinks.clear();
                for (int kkr = 0; kkr < categoryArray.length; kkr++) {
                    // Compares raw names, because only the categories list was numbered and
                    // categoryArray was not. Index 1 is the first playlist category.
                    if (categoryArray[kkr].equals(categoryArray[1])) {
                        channelNames.add(channelNameArray[kkr]);
                        channelLinks.add(channelLinkArray[kkr]);
                    }
                }
                categoryName = categoryArray[1];

                for (int i = 0; i < channelNames.size(); i++) {
                    // Example: [News, Film] becomes [1.News, 2.Film]. The click and favorite code
                    // later split on "." and take part 1 to get the name back.
                    channelNames.set(i, (i + 1) + "." + channelNames.get(i));
                }
                showChannels();
                // The dialog is not cancelable, so it stays up until this line runs or one of its
                // buttons is pressed. A list with no channels fails above: the error shows, the
                // emptied channel list is shown and the dialog stays, as after a failed download.
                progressDialog.dismiss();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Error, Database not downloaded. Please try again later.", Toast.LENGTH_LONG).show();
                showChannels();
            }
        }
    }

    /**
     * Fetches the playlist text with a GET while a non-cancelable dialog offers to change the URL
     * or close the activity.
     */
    private class DownloadPlaylistTask extends AsyncTask<String, Void, Void> {
        private final HttpClient httpClient = new DefaultHttpClient();
        private String errorMessage = null;

        protected void onPreExecute() {
            try {
                // Kept in the shared field so populateChannels can dismiss it after parsing.
                progressDialog = new ProgressDialog(MyActivityGrid5user.this);
                progressDialog.setMessage("Download Chennel...");
                progressDialog.setCancelable(false);
                // Pressing either dialog button dismisses the dialog, so "Ndrysho URL" hides it
                // and opens the login dialog for a new address.
                progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ndrysho URL", new RetryDialogListener());
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Mbyll", new CloseDialogListener());
                progressDialog.show();
            } catch (Exception e) {
            }
        }

        protected Void doInBackground(String... urls) {
            try {
                // An address the client cannot use throws IllegalArgumentException, which is
                // caught below like a network error.
                HttpGet httpGet = new HttpGet(urls[0]);
                // Set the User-Agent request header
                httpGet.setHeader("User-Agent", userAgent);
                // Read the response body as a string
                ResponseHandler<String> resHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body only for status codes below 300. Other
                // statuses throw HttpResponseException, a ClientProtocolException, so they also
                // end in the error toast.
                downloadedPlaylist = httpClient.execute(httpGet, resHandler);
            } catch (ClientProtocolException e) {
                errorMessage = e.getMessage();
            } catch (IOException | IllegalArgumentException e) {
                errorMessage = e.getMessage();
            }
            return null;
        }

        protected void onPostExecute(Void unused) {
            // Download or network error
            if (errorMessage != null) {
                // The progress dialog stays up after this toast, and its buttons are the way out.
                Toast.makeText(getApplicationContext(), "Error, Database not downloaded. Please try again later.", Toast.LENGTH_LONG).show();
            }
            // Download complete
            else {
                playlistText = downloadedPlaylist;
                // Parsing runs as a second task so the regex and split work stays off the UI
                // thread.
                new ParsePlaylistTask().execute("");
            }
        }

        class RetryDialogListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reopens the login dialog so a new playlist URL can be entered and downloaded.
                showLoginDialog();
            }
        }

        class CloseDialogListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyActivityGrid5user.this.finish();
            }
        }

    }

    /**
     * Loads the image at the given URL and sets it as the background of the bg1 layout.
     */
    private class LoadBackgroundTask extends AsyncTask<String, Void, Drawable> {
        private String imageUrl, imageName;

        protected Drawable doInBackground(String... urls) {
            try {
                // URL.getContent returns an InputStream for a plain image response, hence the
                // cast. The stream is closed after decoding.
                InputStream is = (InputStream) this.openImageStream(imageUrl);
                Drawable background = Drawable.createFromStream(is, imageName);
                is.close();
                return background;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A bad or empty URL, such as the default "" from preferences, or any read error
            // returns null, and applyBackground then sets a null background.
            return null;
        }

        protected void onPostExecute(Drawable background) {
            applyBackground(background);
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void applyBackground(Drawable background) {
            super.onPostExecute(background);
            backgroundLayout.setBackgroundDrawable(background);
        }

        public LoadBackgroundTask(String url, String name) {
            imageUrl = url;
            imageName = name;
        }

        private Object openImageStream(String backgroundUrl) throws MalformedURLException, IOException {
            // Open the background url and return its content stream
            return new URL(backgroundUrl).getContent();
        }
    }

    /**
     * Posts the playlist URL as the form field "username" to the address in the upuser string
     * resource and returns the reply text, which onUsernamePosted ignores.
     */
    public class SendUsernameTask extends AsyncTask<String, String, String> {
        HttpURLConnection conn;
        URL url = null;

        ProgressDialog pdLoading = new ProgressDialog(MyActivityGrid5user.this);

        /**
         * Result codes: "exception" for a bad address or a failure while sending, "unsuccessful"
         * for a status other than 200, "" for a failure while reading the reply, and otherwise the
         * reply body.
         */
        protected String doInBackground(String... urls) {
            try {
                // Address of the server that receives the username
                url = new URL(getResources().getString(R.string.upuser));
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }
            try {
                // Set up the connection to post the username
                conn = (HttpURLConnection) url.openConnection();
                // Read timeout 15 s and connect timeout 10 s, in milliseconds.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(10000);
                conn.setRequestMethod("POST");
                // setDoInput and setDoOutput to true as we send and receive data
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // add the username parameter to the request body
                Uri.Builder builder = new Uri.Builder().appendQueryParameter("username", playlistUrl);
                String query = builder.build().getEncodedQuery();
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                // getOutputStream has already opened the connection, so connect() here has no
                // further effect.
                conn.connect();
            } catch (IOException e1) {
                e1.printStackTrace();
                return "exception";
            }

            try {
                int response_code = conn.getResponseCode();
                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {
                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Lines are joined without their line breaks.
                        result.append(line);
                    }
                    // Pass data to onPostExecute method
                    return (result.toString());
                } else {
                    return ("unsuccessful");
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            } finally {
                // Runs on every path through this block, including the early returns.
                conn.disconnect();
            }
        }

        @Override
        protected void onPreExecute() {
            // this method will be running on UI thread
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            onUsernamePosted(result);
        }

        protected void onUsernamePosted(String result) {
            // this method will be running on UI thread
        }
    }

    /**
     * Builds the screen and the ads and loads the saved settings. It then asks for a playlist URL,
     * downloads it at once, or asks for the password first, and last it runs the expiry check.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this call comes first.
        this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().hide();
        setContentView(R.layout.main_grid2);


        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequesti = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequesti);

        SharedPreferences janumrreklama;
        janumrreklama = PreferenceManager.getDefaultSharedPreferences(this);
        adFrequency = janumrreklama.getInt("reklamanrruaj", 0);

        backgroundLayout = (LinearLayout) findViewById(R.id.bg1);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);


        channelList = (ListView) findViewById(R.id.listView2);
        categoryList = (ListView) findViewById(R.id.listView1);

        // Read the saved settings
        try {
            SharedPreferences januserpass;
            januserpass = PreferenceManager.getDefaultSharedPreferences(this);

            playlistUrl = januserpass.getString("urljaplayerit", "");
            password = januserpass.getString("passi", "pa");
            playerTypeDefault = januserpass.getString("stringuperm3u", "");
            appTitle = januserpass.getString("emrikate", "");
            userAgentSetting = januserpass.getString("useragent", "");
            savedUserPass = januserpass.getString("userpassdb", "");
            userPassword = januserpass.getString("puserpassdb", "");
            backgroundUrl = januserpass.getString("fototb", "");
            userAgent = januserpass.getString("useragenti", "");
            // Call the background task to load the background image
            new LoadBackgroundTask(backgroundUrl, "androidfigure").execute();

            // Set the application title (from the title preference)
            setTitle(appTitle);

            //Convert m3u link in a array ----------
            urlParts = playlistUrl.split("userpass");


            SharedPreferences prefs;
            // The "vet" store holds the URL entered in the login dialog. Once it is saved, later
            // starts skip the login.
            prefs = getSharedPreferences("vet", MODE_PRIVATE);
            String restoredText = prefs.getString("usernamem3u", null);

            // With no saved URL, the login dialog starts the download itself when a valid URL is
            // entered.
            if (restoredText == null) {
                showLoginDialog();
                prefs.getString("usernamem3u", "");
            } else {
                playlistUrl = restoredText;


                // The default "pa" means no password was set, so the download starts at once.
                if (password.equals("pa")) {


                    new DownloadPlaylistTask().execute(playlistUrl);


                } else {
                    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
                    View promptView = layoutInflaterAndroid.inflate(R.layout.prompt, null);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setView(promptView);

                    final EditText passwordInput = (EditText) promptView.findViewById(R.id.userInput);


                    // setup a dialog window
                    alertDialogBuilder.setCancelable(false).setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Wrong input closes the activity and does not ask again.
                                    if (password.equals(passwordInput.getText().toString())) {
                                        Toast.makeText(getApplicationContext(), "Sakte", Toast.LENGTH_LONG).show();
                                        new DownloadPlaylistTask().execute(playlistUrl);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Gabim", Toast.LENGTH_LONG).show();
                                        MyActivityGrid5user.this.finish();
                                    }
                                }
                            })


                            .setNegativeButton("Mbyll",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            MyActivityGrid5user.this.finish();
                                        }
                                    });

                    // create an alert dialog
                    AlertDialog alert = alertDialogBuilder.create();
                    alert.show();


                }
            }

            prefs = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid5user.this);
            prefs.getFloat("afati", 0);

            // Same expiry check as checkExpiry()
            SharedPreferences prefsz;
            Date date2 = null;
            Date date1 = null;
            prefsz = PreferenceManager.getDefaultSharedPreferences(this);
            // A missing "data" date falls back to "10/10/2010", so with no saved date today is
            // later and "afati" is set to 2.
            String restoredData = prefsz.getString("data", "10/10/2010");


            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            try {
                date1 = dateFormat.parse(restoredData);
                // Formatting today and parsing it back drops the time of day, so a saved date
                // equal to today does not count as earlier.
                date2 = dateFormat.parse(dateFormat.format(new Date()));
            } catch (ParseException e3) {
            }

            // Only a strictly later today writes 2 to "afati"; nothing in this method sets it
            // back.
            if (date2.after(date1)) {


                SharedPreferences.Editor preferences2;
                preferences2 = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid5user.this).edit();
                preferences2.putFloat("afati", 2);
                preferences2.commit();

            }

        } catch (Exception e) {
            // Any exception in the block ends here with a toast, including a "data" value that
            // does not parse.
            Toast.makeText(this, "Gabim gjate shkarkimit te kategorive kontakto adminin", Toast.LENGTH_LONG).show();
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }


    }

    /**
     * Asks for a playlist URL. A valid one is saved in the "vet" store, downloaded and posted; an
     * invalid one reopens this dialog with a toast.
     */
    public void showLoginDialog() {
        try {
            LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
            View dialogView = layoutInflaterAndroid.inflate(R.layout.urlvet, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Login");
            alertDialogBuilder.setView(dialogView);

            usernameInput = (EditText) dialogView.findViewById(R.id.editText1);


            Button btnLogin = (Button) dialogView.findViewById(R.id.btn_login);
            Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);

            final AlertDialog dialog = alertDialogBuilder.create();
            // Codes for login button
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed first because an invalid URL opens a fresh dialog and does not
                    // reuse this one.
                    dialog.dismiss();
                    SharedPreferences.Editor editor;
                    editor = getSharedPreferences("vet", MODE_PRIVATE).edit();

                    if (URLUtil.isValidUrl(usernameInput.getText().toString())) {
                        // save the playlist url in sharedpreferences
                        editor.putString("usernamem3u", usernameInput.getText().toString());
                        // commit writes synchronously, so the URL is stored before the download
                        // starts.
                        editor.commit();
                        getSharedPreferences("vet", MODE_PRIVATE).getString("usernamem3u", null);
                        playlistUrl = usernameInput.getText().toString();
                        new DownloadPlaylistTask().execute(playlistUrl);

                        // The arguments are not read; the task posts playlistUrl, which was set
                        // just above.
                        new SendUsernameTask().execute("", "");
                    } else {
                        showLoginDialog();
                        Toast.makeText(getApplicationContext(), "Ky link nuk eshte ne rregull", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Cancel closes the activity
            btnCancel.setOnClickListener(new FinishClickListener());
            dialog.show();


        } catch (Exception ex) {

        }
    }

    class FinishClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MyActivityGrid5user.this.finish();
        }
    }

    /**
     * Example with adFrequency 3: clicks one and two only count, and the third shows a loaded ad
     * and resets the count. A new ad is requested on every click.
     */
    public void incrementAdCounter() {
        clickCount++;
        if (clickCount >= adFrequency) {
            showInterstitialAd();
            clickCount = 0;
        }
        AdRequest adRequest2 = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest2);
    }

    private void showInterstitialAd() {
        // An ad that has not finished loading is skipped, and the count still resets.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Example: [FAVORITE, Sport] becomes [1.FAVORITE, 2.Sport]. Each parse builds categories
     * afresh, so the prefix is added once per parse.
     */
    public void numberCategories() {
        try {
            for (int z = 0; z < categories.size(); z++) {
                categories.set(z, (z + 1) + "." + categories.get(z));
            }
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
            return;
        }
        // The adapter shows the numbered strings, which CategoryClickListener splits back into
        // number and name.
        categoryList.setAdapter(new ArrayAdapter<String>(this, R.layout.row, categories));
        categoryList.setOnItemClickListener(new CategoryClickListener());

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The link is passed as the video id, and the two flags ask for fullscreen and for closing
     * when the video ends.
     */
    public void playYoutube(String url) {
        // Open the YouTube video within the app
        startActivity(YouTubeIntents.createPlayVideoIntentWithOptions(this, url, true, true));
    }

    public void playYoutubePlaylist(String url) {
        // Open the YouTube playlist within the app
        startActivity(YouTubeIntents.createPlayPlaylistIntent(this, url));
    }

    /**
     * Rebuilds the channel list for the tapped category. When the first row is tapped, it reads
     * the saved favorites instead.
     */
    class CategoryClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            incrementAdCounter();
            String itemText;
            // Get the category selected
            String[] nameParts;
            itemText = ((String) categoryList.getItemAtPosition(position));
            // Example: "2.Sport" splits into ["2", "Sport"], so nameParts[1] is the raw name to
            // match against categoryArray.
            nameParts = itemText.split("\\.");


            // Sort the channels in that category
            channelNames.clear();
            channelLinks.clear();


            // For FAVORITE this also matches index 0 of categoryArray, which adds the empty seed
            // name and link that the favorites branch removes again.
            for (int kk = 0; kk < categoryArray.length; kk++) {
                if (categoryArray[kk].equals(nameParts[1])) {
                    channelNames.add(channelNameArray[kk]);
                    channelLinks.add(channelLinkArray[kk]);
                }
            }

            for (int i = 0; i < channelNames.size(); i++) {
                channelNames.set(i, (i + 1) + "." + channelNames.get(i));
            }

            categoryName = nameParts[1];
            // Position 0 is the FAVORITE row, the first entry of every parsed category list.
            if (position == 0) {

                //category FAVORITE

                String[] favoriteCategoryNamesArray = {};
                String[] favoriteCategoryLinksArray = {};
                String[] favoriteCategoryLogosArray = {};
                SharedPreferences prefs;

                prefs = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid5user.this);


                // Get the saved favorites
                favoriteNamesSaved = prefs.getString("emratsave2", "");
                favoriteLinksSaved = prefs.getString("linqetsave2", "");
                favoriteLogos = prefs.getString("fototsave2", "");


                // When nothing is saved and the playlist has no group named FAVORITE, the list
                // ends as the single entry "1.Asnje kanal ne Favorite", whose link is the same
                // text.
                if (favoriteNamesSaved.equals("")) {
                    channelNames.add("Asnje kanal ne Favorite");
                    channelLinks.add("Asnje kanal ne Favorite");
                    channelNames.remove(0);
                    channelLinks.remove(0);
                    for (int i = 0; i < channelNames.size(); i++) {
                        channelNames.set(i, (i + 1) + "." + channelNames.get(i));
                    }
                } else {


                    // Break the contents of the saved string to get the names and links of the saved channels
                    favoriteCategoryNamesArray = favoriteNamesSaved.split(",");
                    favoriteCategoryLinksArray = favoriteLinksSaved.split(",");
                    favoriteCategoryLogosArray = favoriteLogos.split(",");


                    for (int k = 0; k < favoriteCategoryNamesArray.length; k++) {
                        channelNames.add(favoriteCategoryNamesArray[k]);
                        channelLinks.add(favoriteCategoryLinksArray[k]);

                    }

                    channelNames.remove(0);
                    channelLinks.remove(0);
                    for (int i = 0; i < channelNames.size(); i++) {
                        channelNames.set(i, (i + 1) + "." + channelNames.get(i));
                    }
                }
            }

            // Show the channels in the selected category
            showChannels();

        }
    }

    /**
     * Installs a new adapter over channelNames on every call, so the list shows that list's
     * current contents.
     */
    public void showChannels() {
        try {
            channelList.setAdapter(new ArrayAdapter<String>(MyActivityGrid5user.this, R.layout.row, channelNames));

            channelList.setOnItemClickListener(new ChannelClickListener());

            // Allow user to long click on a list item to add it to your favorites category
            channelList.setOnItemLongClickListener(new FavoriteToggleListener());
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();

        }
    }


    /**
     * A long click toggles the channel in the saved favorites and returns true, so no normal click
     * follows it.
     */
    class FavoriteToggleListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
            incrementAdCounter();

            // Both strings restart empty and are rebuilt in full below, so the saved value is
            // always the whole list.
            favoriteNamesString = "";
            favoriteLinksString = "";
            favoriteNamesTemp = "";

            favoriteNamesSaved = "";
            favoriteLinksSaved = "";
            favoriteLogos = "";
            favoriteNameArray = null;
            favoriteLinkArray = null;
            favoriteLogoArray = null;


            favoriteNameList.clear();
            favoriteLinks.clear();

            // Reads the same default preferences that the FAVORITE row shows.
            favoriteNamesSaved = prefs.getString("emratsave2", "");
            favoriteLinksSaved = prefs.getString("linqetsave2", "");

            if (!favoriteNamesSaved.equals("")) {
                favoriteNameArray = favoriteNamesSaved.split(",");
                favoriteLinkArray = favoriteLinksSaved.split(",");
                favoriteLogoArray = favoriteLogos.split(",");

                for (int k = 0; k < favoriteNameArray.length; k++) {

                    favoriteNameList.add(favoriteNameArray[k]);
                    favoriteLinks.add(favoriteLinkArray[k]);


                }
            }
            String[] nameParts = {};
            // Example: "3.News" gives "News". Favorites are looked up by name.
            nameParts = channelNames.get(position).split("\\.");


            if (favoriteNameList.contains(nameParts[1])) {

                //Remove this channel from the favorites list
                final int itemIndexIfExists = favoriteNameList.indexOf(nameParts[1]);
                // Name and link are removed at the same index to keep the two lists parallel.
                favoriteNameList.remove(itemIndexIfExists);
                favoriteLinks.remove(itemIndexIfExists);

                SharedPreferences.Editor preferences;
                preferences = prefs.edit();

                // Remake the favorite channel names and links strings
                for (int a = 0; a < favoriteNameList.size(); a++) {
                    // A comma follows each entry, e.g. [A, B] is saved as "A,B,". Removing the
                    // last favorite saves "", which the FAVORITE row treats as empty.
                    favoriteNamesString += favoriteNameList.get(a) + ",";
                    favoriteLinksString += favoriteLinks.get(a) + ",";

                }

                // Store the updated favorite channel names and links strings
                preferences.putString("emratsave2", favoriteNamesString);
                preferences.putString("linqetsave2", favoriteLinksString);
                preferences.commit();
                Toast.makeText(getApplicationContext(), "Ju e hoqet kanalin ''" + nameParts[1] + "'' nga kategoria FAVORITE", Toast.LENGTH_LONG).show();
            } else {
                // Add it to the favorites list
                favoriteNameList.add(nameParts[1]);
                // The link comes from the same position in channelLinks, which stays parallel to
                // channelNames.
                favoriteLinks.add(channelLinks.get(position));

                // Save the updated list
                SharedPreferences.Editor preferences2;
                preferences2 = prefs.edit();


                for (int a = 0; a < favoriteNameList.size(); a++) {
                    favoriteNamesString += favoriteNameList.get(a) + ",";
                    favoriteLinksString += favoriteLinks.get(a) + ",";


                }

                // Store the updated favorite channel names and links strings
                preferences2.putString("emratsave2", favoriteNamesString);
                preferences2.putString("linqetsave2", favoriteLinksString);
                preferences2.commit();

                Toast.makeText(getApplicationContext(), "Ju e shtuat kanalin ''" + nameParts[1] + "'' n\u043f\u0457\u0405 kategorin\u043f\u0457\u0405 FAVORITE", Toast.LENGTH_LONG).show();

            }
            return true;
        }
    }

    /**
     * Shows the text in a dialog whose only button closes it.
     */
    public void showNotice(String text2) {
        new AlertDialog.Builder(this)
                .setTitle("Njoftim")
                .setMessage(text2)
                .setPositiveButton(android.R.string.yes, new NoOpClickListener())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }

    /**
     * Writes 2 to the "afati" preference when today is later than the saved "data" date
     * (dd/MM/yyyy, default "10/10/2010"). A saved date of today or later leaves it unchanged.
     */
    @SuppressLint("NewApi") public void checkExpiry() {
        SharedPreferences prefs;
        Date date2 = null;
        Date date1 = null;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.getFloat("afati", 0);

        SharedPreferences prefsz;
        prefsz = PreferenceManager.getDefaultSharedPreferences(this);
        String restoredData = prefsz.getString("data", "10/10/2010");


        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            date1 = dateFormat.parse(restoredData);
            // Passing today through the format and back drops the time of day.
            date2 = dateFormat.parse(dateFormat.format(new Date()));
        } catch (ParseException e3) {
        }
        if (date2.after(date1)) {


            SharedPreferences.Editor preferences2;
            preferences2 = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid5user.this).edit();
            preferences2.putFloat("afati", 2);
            preferences2.commit();

        }
    }


    /**
     * Plays the tapped channel with the handler named by the "stringuperm3u" setting. An empty or
     * unrecognised setting falls through to the external player branch.
     */
    class ChannelClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            incrementAdCounter();
            // The value is read on each click from the setting loaded in onCreate.
            playerType = playerTypeDefault;


            checkExpiry();


            if (playerType.equals("youtube")) {
                playYoutube(channelLinks.get(position));
            } else if (playerType.equals("youtubepl")) {
                playYoutubePlaylist(channelLinks.get(position));
            } else if (playerType.equals("film")) {

                Intent i = new Intent(MyActivityGrid5user.this, FViewActivity.class);
                i.putExtra("url", channelLinks.get(position));
                startActivity(i);

            } else if (playerType.equals("fullweb")) {

                Intent i = new Intent(MyActivityGrid5user.this, Webbrowserfull.class);
                i.putExtra("url", channelLinks.get(position));
                startActivity(i);

            }
            else if (playerType.equals("ijk")) {

                Intent i = new Intent(MyActivityGrid5user.this, VideoActivity.class);
                i.putExtra("url", channelLinks.get(position));
                // The position is sent as a string, together with the full name and link lists of
                // the current category.
                i.putExtra("numrikanalit", position + "");
                i.putExtra("emrikategoris", categoryName + "");

                SharedPreferences.Editor priano;
                priano = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid5user.this).edit();
                // The "pref.player" value written before the start is "2" for "ijk", "ijkpaads",
                // "ijkua" and "ijkads", and "3" for "ijkx".
                priano.putString("pref.player", "2");
                priano.commit();
                i.putStringArrayListExtra("emrim3u1", channelNames);
                i.putStringArrayListExtra("linkum3u1", channelLinks);
                startActivity(i);
            }
            else if (playerType.equals("ijkpaads")) {

                Intent i = new Intent(MyActivityGrid5user.this, VideoActivitypaads.class);
                i.putExtra("url", channelLinks.get(position));
                i.putExtra("numrikanalit", position + "");
                i.putExtra("emrikategoris", categoryName + "");

                SharedPreferences.Editor priano;
                priano = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid5user.this).edit();
                priano.putString("pref.player", "2");
                priano.commit();
                i.putStringArrayListExtra("emrim3u1", channelNames);
                i.putStringArrayListExtra("linkum3u1", channelLinks);
                startActivity(i);
            }

            else if (playerType.equals("ijkua")) {

                Intent i = new Intent(MyActivityGrid5user.this, VideoActivityua.class);
                i.putExtra("url", channelLinks.get(position));
                i.putExtra("numrikanalit", position + "");
                i.putExtra("emrikategoris", categoryName + "");

                SharedPreferences.Editor priano;
                priano = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid5user.this).edit();
                priano.putString("pref.player", "2");
                priano.commit();
                i.putStringArrayListExtra("emrim3u1", channelNames);
                i.putStringArrayListExtra("linkum3u1", channelLinks);
                startActivity(i);
            }
            else if (playerType.equals("ijkads")) {
                Intent i = new Intent(MyActivityGrid5user.this, VideoActivitymeadssek.class);
                i.putExtra("url", channelLinks.get(position));
                i.putExtra("numrikanalit", position + "");
                i.putExtra("emrikategoris", categoryName + "");

                SharedPreferences.Editor priano;
                priano = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid5user.this).edit();
                priano.putString("pref.player", "2");
                priano.commit();
                i.putStringArrayListExtra("emrim3u1", channelNames);
                i.putStringArrayListExtra("linkum3u1", channelLinks);
                startActivity(i);
            }
            else if (playerType.equals("ijkx")) {

                Intent i = new Intent(MyActivityGrid5user.this, VideoActivity.class);
                i.putExtra("url", channelLinks.get(position));
                i.putExtra("numrikanalit", position + "");
                i.putExtra("emrikategoris", categoryName + "");

                SharedPreferences.Editor priano;
                priano = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid5user.this).edit();
                priano.putString("pref.player", "3");
                priano.commit();
                i.putStringArrayListExtra("emrim3u1", channelNames);
                i.putStringArrayListExtra("linkum3u1", channelLinks);
                startActivity(i);
            } else if (playerType.equals("vlc")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Starts one specific external player component with the link as data. If that
                    // component is missing, its store page opens instead.
                    intent.setComponent(new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity"));
                    intent.setData(Uri.parse(channelLinks.get(position)));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {

                    // VLC wasn't found, open its store page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=org.videolan.vlc")));
                }
            } else if (playerType.equals("njoftim")) {
                // For "njoftim", the link field carries the notice text itself.
                showNotice(channelLinks.get(position));
            } else if (playerType.equals("aplayer")) {
                SharedPreferences.Editor priano;
                priano = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid5user.this).edit();
                // Aplayer gets the link and name through preferences, not intent extras.
                priano.putString("urlja", channelLinks.get(position));
                priano.putString("emri", channelNames.get(position));
                priano.commit();
                startActivity(new Intent(MyActivityGrid5user.this, Aplayer.class));

            } else {
                final String url = channelLinks.get(position);

                Intent mxPlayer = new Intent(Intent.ACTION_VIEW);

                mxPlayer.setComponent(new ComponentName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen"));
                if (userAgentSetting.equals("jo")) {
                    mxPlayer.setData(Uri.parse(url));

                } else {
                    mxPlayer.setData(Uri.parse(url + userAgentSuffix + userAgentSetting));
                }

                Intent mxPlayerPro = new Intent(Intent.ACTION_VIEW);
                mxPlayer.putExtra("secure_uri", true);
                mxPlayerPro.setComponent(new ComponentName("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen"));

                if (userAgentSetting.equals("jo")) {
                    mxPlayerPro.setData(Uri.parse(url));

                } else {
                    mxPlayerPro.setData(Uri.parse(url + userAgentSuffix + userAgentSetting));
                }

                mxPlayerPro.putExtra("secure_uri", true);

                // The first package is preferred, and the second is tried only when the first is
                // missing. With neither installed, a dialog offers the store page.
                if (isPackageInstalled("com.mxtech.videoplayer.ad")) {
                    startActivity(mxPlayer);
                } else if (isPackageInstalled("com.mxtech.videoplayer.pro")) {
                    startActivity(mxPlayerPro);

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyActivityGrid5user.this);
                    builder.setMessage("To watch channels please instal MXplayer from PlayStore");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Yes", new MxPlayerInstallListener());
                    builder.setNegativeButton("No", new CancelDialogListener());

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        }

        class MxPlayerInstallListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
                startActivity(intent);
            }
        }

        class CancelDialogListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * maps to false.
     */
    public boolean isPackageInstalled(String packagename) {
        try {
            this.getPackageManager().getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    class NoOpClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // do nothing, it will close on its own
        }
    }

    /**
     * Returns the quoted value after the last group-title= on the line, e.g. `#EXTINF:-1
     * group-title="Sport",News` gives "Sport"; the lazy group stops at the first closing quote. No
     * match returns "", which the parser replaces with "Te tjera".
     */
    public String extractGroupTitle(String raw_category) {
        try {
            groupTitle = "";
            //Extract the string group-title from the category data string
            Pattern MY_PATTERN = Pattern.compile(Pattern.quote("group-title=\"") + "(.*?)" + Pattern.quote("\""));
            Matcher m = MY_PATTERN.matcher(raw_category);

            while (m.find()) {
                groupTitle = m.group(1);
            }

            return groupTitle;
        } catch (Exception e) {
            return "Te tjera";
        }
    }

    /**
     * Example: `#EXTINF:-1 tvg-id="a",News HD` gives "News HD". A line with no comma comes back
     * whole, and because split drops trailing empty parts, "x,News," gives "News".
     */
    public String extractChannelName(String line) {
        // The channel name is the text after the last comma
        String[] parts;
        parts = line.split(",");

        return parts[parts.length - 1];
    }

    /**
     * Digit keys 0 to 9 append to channelNumberInput and are consumed. Every other key goes to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyNo, KeyEvent keyEvent) {
        // Capture incoming key presses
        switch (keyNo) {
            case KeyEvent.KEYCODE_0:
                channelNumberInput = channelNumberInput + "0";

                showChannelNumberToast();
                return true;
            case KeyEvent.KEYCODE_1:
                channelNumberInput = channelNumberInput + "1";

                showChannelNumberToast();
                return true;
            case KeyEvent.KEYCODE_2:
                channelNumberInput = channelNumberInput + "2";

                showChannelNumberToast();
                return true;
            case KeyEvent.KEYCODE_3:
                channelNumberInput = channelNumberInput + "3";

                showChannelNumberToast();
                return true;
            case KeyEvent.KEYCODE_4:
                channelNumberInput = channelNumberInput + "4";

                showChannelNumberToast();
                return true;
            case KeyEvent.KEYCODE_5:
                channelNumberInput = channelNumberInput + "5";

                showChannelNumberToast();
                return true;
            case KeyEvent.KEYCODE_6:
                channelNumberInput = channelNumberInput + "6";

                showChannelNumberToast();
                return true;
            case KeyEvent.KEYCODE_7:
                channelNumberInput = channelNumberInput + "7";

                showChannelNumberToast();
                return true;
            case KeyEvent.KEYCODE_8:
                channelNumberInput = channelNumberInput + "8";

                showChannelNumberToast();
                return true;
            case KeyEvent.KEYCODE_9:
                channelNumberInput = channelNumberInput + "9";

                showChannelNumberToast();
                return true;
        }
        return super.onKeyDown(keyNo, keyEvent);
    }

    /**
     * The first digit shows a toast and starts a three-second timer, and digits during that timer
     * only show the longer number. When the timer ends, a number in range is played with
     * VideoActivity and the input is reset.
     */
    public void showChannelNumberToast() {

        if (toastShowing == false) {
            Toast simpleToast;

            simpleToast = Toast.makeText(MyActivityGrid5user.this, channelNumberInput, Toast.LENGTH_SHORT);
            //Display it
            try {
                // The text is set again inside a try, so a toast without the standard view does
                // not stop digit entry.
                simpleToast.getView().isShown();
                simpleToast.setText(channelNumberInput);
            } catch (Exception e) {
            }
            // Enlarges the digits through the platform toast's message TextView.
            TextView v = (TextView) simpleToast.getView().findViewById(android.R.id.message);
            v.setTextSize(30);
            simpleToast.show();

            // A 3000 ms window with 100 ms ticks. Each tick sets toastShowing, and onFinish clears
            // it before acting on the number.
            keyTimer = new CountDownTimer(3000, 100) {
                public void onTick(long millisUntilFinished) {
                    toastShowing = true;
                }

                public void onFinish() {
                    toastShowing = false;

                    // Jump to the entered channel number
                    if (!channelNumberInput.equals("0")) {
                        // Example: with 12 channels, "7" plays the channel at index 6, and "13" or
                        // "00" shows the not-found toast.
                        if (Integer.parseInt(channelNumberInput) >= 1 && Integer.parseInt(channelNumberInput) <= channelNames.size()) {
                            // Turns the 1-based number shown in the list into an index into
                            // channelNames and channelLinks.
                            final int selectedChannel = Integer.parseInt(channelNumberInput) - 1;

                            // Play the selected channel
                            Intent i = new Intent(MyActivityGrid5user.this, VideoActivity.class);
                            i.putExtra("url", channelLinks.get(selectedChannel));
                            i.putExtra("numrikanalit", selectedChannel + "");
                            i.putExtra("emrikategoris", categoryName + "");
                            i.putStringArrayListExtra("emrim3u1", channelNames);
                            i.putStringArrayListExtra("linkum3u1", channelLinks);
                            // This path always uses VideoActivity, whatever the player setting,
                            // and does not go through the ad counter.
                            startActivity(i);
                            channelNumberInput = "";

                        } else {
                            Toast simpleToast = Toast.makeText(MyActivityGrid5user.this, "Ky kanal nuk egziston", Toast.LENGTH_SHORT);
                            TextView v2 = (TextView) simpleToast.getView().findViewById(android.R.id.message);
                            v2.setTextSize(25);
                            simpleToast.show();
                            channelNumberInput = "";
                        }
                    }
                }
            }.start();
        } else {
            Toast simpleToast;
            simpleToast = Toast.makeText(MyActivityGrid5user.this, channelNumberInput, Toast.LENGTH_SHORT);
            //Display it
            try {
                simpleToast.getView().isShown();
                simpleToast.setText(channelNumberInput);
            } catch (Exception e) {
            }
            TextView v = (TextView) simpleToast.getView().findViewById(android.R.id.message);
            v.setTextSize(30);
            simpleToast.show();
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Tracks whether a list is scrolling and refreshes the grid adapter once it stops.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE: //when scroll stop
                isScrolling = false;
                adapter.notifyDataSetChanged();
                break;
            case SCROLL_STATE_TOUCH_SCROLL://when finger moves and make scrooll
                isScrolling = true;
                break;
            case SCROLL_STATE_FLING://when quickly scrolls and leaves.
                isScrolling = true;
                break;
        }
    }
}
