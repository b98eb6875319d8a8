/*
 * Downloads an M3U-style playlist from a URL kept in shared preferences, splits it into groups and
 * channels, and shows both as grids: a tap on a group fills the channel grid, and a tap on a
 * channel hands its URL to the player chosen by a preference. onCreate chooses between the login
 * dialog and a download. PlaylistDownloadTask fetches the text into downloadedData,
 * PlaylistParseTask turns it into four parallel arrays, and showGroupGrid and showChannelGrid bind
 * the lists built from them. The arrays groupNames, channelNames, channelUrls and channelLogos
 * share one index per playlist entry, with index 0 held by the FAVORITE group. The lists
 * channelNameList, channelUrlList and channelLogoList share one index per visible channel.
 * Favorites live in three comma-joined preference strings that long clicks rewrite, and digit keys
 * pick a channel of the current group by its number.
 */
package com.norletra.iptvhome.example.iptv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The scroll listener methods at the end let the channel adapter be refreshed once scrolling stops
 * and expose whether a scroll is under way.
 */
public class MyActivityGrid6user extends Activity implements AbsListView.OnScrollListener {

    String userPass, puserPass;
    int pendingIndex = 0;
    String pendingLabel = "";

    String pendingTitle = "";
    GridItemAdapter2 channelAdapter;
    String backgroundUrl;
    CountDownTimer numberTimer;
    EditText urlInput;
    SharedPreferences prefs;
    String httpUserAgent;
    /**
     * Parallel arrays filled by PlaylistParseTask from the comma-joined texts below. Entry j of
     * each array describes the same playlist entry, and entry 0 pairs "FAVORITE" in groupNames
     * with empty strings in the other three.
     */
    String[] groupNames, channelUrls, channelNames, channelLogos;
    /**
     * Group names for the group grid: deduplicated, first occurrence kept, FAVORITE at position 0,
     * and each one prefixed with its 1-based number by showGroupGrid.
     */
    List<String> groupList;
    /**
     * Starts with a comma so that after split(",") index 0 is an empty string lined up with
     * "FAVORITE" at index 0 of groupNames; channelLogosText and channelUrlsText start the same way
     * for the same reason.
     */
    String channelNamesText = ",";
    /**
     * password keeps the default "pa" when no password preference is set, and that value skips the
     * password prompt. userAgent equal to "jo" sends URLs to the default external player without a
     * user-agent suffix.
     */
    String password, userAgent = "";
    String lastGroupTitle, playlistUrl, playerPref, pageTitle;
    ProgressDialog progressDialog;
    /**
     * Rebuilt by showChannelGrid on every call, with one ChannelEntry per visible channel.
     */
    List channelEntries; // list of ChannelEntry class

    /**
     * Names of the channels in the current group, each carrying its "N." number prefix. Index i
     * here, in channelUrlList and in channelLogoList describes the same channel, and the name and
     * URL lists are passed whole to the player activities.
     */
    ArrayList<String> channelNameList = new ArrayList<String>();
    ArrayList<String> channelLogoList = new ArrayList<String>();
    String channelLogosText = ",";
    String channelUrlsText = ",";
    GridView groupGrid;

    GridView productGrid = null;

    int[] placeholderIcons = {
            R.drawable.a
    };

    private LinearLayout backgroundLayout;

    /**
     * Seeded with FAVORITE so the favorites tile is always the first group, even when the playlist
     * yields no groups of its own.
     */
    String groupNamesText = "FAVORITE,";
    /**
     * downloadedData is written on the download task's worker thread and copied into playlistText
     * on the UI thread before the parse task reads it.
     */
    String playlistText, downloadedData;

    ArrayList<String> channelUrlList = new ArrayList<String>();

    String playerType;

    /**
     * Scratch lists for the long-click toggle, refilled from preferences on every long click.
     */
    List<String> favoriteNameList = new ArrayList<String>();

    String[] favoriteNames, favoriteLinks, favoriteLogos;
    String favoriteNamesText, favoriteLinksText, favoriteLogosText;
    List<String> favoriteLinkList = new ArrayList<String>();
    List<String> favoriteLogoList = new ArrayList<String>();
    String pendingChannel = "";

    /**
     * Digits typed on the keypad since the current 3-second window opened; cleared once the window
     * ends on a valid or out-of-range number.
     */
    String numberInput = "";
    String emptyText = "";
    String favoriteNamesSaved = "";
    String favoriteLogosSaved = "";

    String favoriteLinksSaved = "";
    String pendingText = "";
    String currentGroup, emptyBuffer = "";
    /**
     * True while the 3-second number timer runs, so later digits only update the toast instead of
     * starting a second timer.
     */
    boolean numberTipShowing = false;
    /**
     * Joined between a stream URL and userAgent when the URL goes to the default external player.
     */
    String userAgentSuffix = "|user-agent=";

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The window feature has to be requested before setContentView, or the framework throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);



        getActionBar().hide();




        setContentView(R.layout.main_gridpaads);
        backgroundLayout = (LinearLayout) findViewById(R.id.bg1);


        // This field is what the long-click listener reads and writes; the local prefs declared
        // just below refers to the same default preference store.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);



        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Preference value only used until the "vet" store supplies a saved URL in the branch
        // below.
        playlistUrl = prefs.getString("urljaplayerit", "");

        password = prefs.getString("passi", "pa");

        playerPref = prefs.getString("stringuperm3u", "");
        pageTitle = prefs.getString("emrikate", "");

        userAgent = prefs.getString("useragent", "");
        userPass = prefs.getString("userpassdb", "");
        puserPass = prefs.getString("puserpassdb", "");
        backgroundUrl = prefs.getString("fototb", "");
        httpUserAgent = prefs.getString("useragenti", "");

        // Starts in parallel with the login or download flow; when it finishes, the fetched image
        // becomes the background of bg1.
        new BackgroundLoadTask(backgroundUrl, "androidfigure").execute();


        // The "vet" store keeps the playlist URL entered at login under "usernamem3u"; a null
        // there means no URL has been saved yet.
        final SharedPreferences db = getSharedPreferences("vet",
                Context.MODE_PRIVATE);

        String usernameDb = db.getString("usernamem3u", null);

        if (usernameDb == null) {

            // No download is started on this path, because the login dialog's OK button starts one
            // itself after saving a valid URL.
            showLoginDialog();

            final String username = db.getString("usernamem3u", "");

        } else {

            playlistUrl = usernameDb;

            try {

                setTitle(pageTitle);

                // Without a password preference the value is "pa" and the playlist downloads at
                // once; otherwise a prompt must match the stored password exactly, and a wrong
                // entry finishes the activity.
                if (password.equals("pa")) {

                    new PlaylistDownloadTask().execute(playlistUrl);

                } else {

                    LayoutInflater inflater = LayoutInflater.from(this);

                    View promptView = inflater.inflate(R.layout.prompt, null);
                    final AlertDialog.Builder alert = new AlertDialog.Builder(
                            this);

                    alert.setView(promptView);

                    final EditText userInput = (EditText) promptView.findViewById(R.id.userInput);

                    alert.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {

                                    if (password.equals(userInput.getText().toString())) {

                                        Toast.makeText(getApplicationContext(), "Sakte", Toast.LENGTH_LONG).show();

                                        new PlaylistDownloadTask().execute(playlistUrl);

                                    } else {

                                        Toast.makeText(getApplicationContext(), "Gabim", Toast.LENGTH_LONG).show();

                                        finish();


                                    }

                                }
                            }

                    )

                            .setNegativeButton("Mbyll", new CancelExitDialogListener());
                    AlertDialog alertDialog = alert.create();
                    // show it
                    alertDialog.show();



                }
                // Repeats the date check of checkExpiry so the "afati" flag is updated at start as
                // well as on every channel tap.
                float afati = PreferenceManager.getDefaultSharedPreferences(this).getFloat("afati", 0);


                String strDate = PreferenceManager.getDefaultSharedPreferences(this).getString("data", "10/10/2010");

                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                // Formatting today and parsing it back drops the time of day, so the comparison
                // below is by calendar day: with the default stored date 10/10/2010, any later day
                // makes after() true and writes 2.
                String currentDateandTime = sdf.format(new Date());

                Date convertedDate = null, newDate = null;

                try {
                    convertedDate = sdf.parse(strDate);
                    newDate = sdf.parse(currentDateandTime);
                } catch (ParseException e) {

                }
                // kontroll
                if (newDate.after(convertedDate)) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    editor.putFloat("afati", 2);
                    editor.commit();

                }

            } catch (Exception e) {

                // Any exception from the title, prompt or date steps ends here with a toast; the
                // activity stays open.
                Toast.makeText(this, "Gabim gjate shkarkimit te kategorive kontakto adminin", Toast.LENGTH_LONG).show();

                Log.e("Error", e.getMessage());

                e.printStackTrace();

            }

        }

    }

    /**
     * Negative button of the password prompt: closes the prompt and the whole activity.
     */
    class CancelExitDialogListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            dialog.cancel();

            MyActivityGrid6user.this.finish();

        }

    }

    /**
     * Cancel button of the login dialog: finishes the activity, so no grid is ever shown without a
     * playlist URL.
     */
    class FinishClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            MyActivityGrid6user.this.finish();

        }
    }

    /**
     * Builds the login dialog from the urlvet layout, whose own buttons replace the dialog's, so
     * the OK handler must dismiss alertNew itself. A valid URL is saved under "usernamem3u",
     * downloaded and uploaded; an invalid one opens a fresh dialog. Inflation or lookup failures
     * are swallowed and no dialog appears.
     */
    public void showLoginDialog() {

        try {

            LayoutInflater li = LayoutInflater.from(this);

            View promptsView = li.inflate(R.layout.urlvet, null);

            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            // set title

            alert.setTitle("Login");

            alert.setView(promptsView);

            urlInput = (EditText) promptsView.findViewById(R.id.editText1);

            Button buttonOK = (Button) promptsView.findViewById(R.id.btn_login);
            Button buttonCancel = (Button) promptsView.findViewById(R.id.btn_cancel);
            // Created before the listeners are attached so the OK handler can refer to it.
            AlertDialog alertNew = alert.create();
            buttonOK.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    alertNew.dismiss();

                    SharedPreferences vet = getSharedPreferences("vet", MODE_PRIVATE);

                    SharedPreferences.Editor editorvet = vet.edit();

                    // URLUtil.isValidUrl judges by the scheme prefix, so only text it accepts is
                    // saved and used.
                    if (URLUtil.isValidUrl(urlInput.getText().toString())) {

                        editorvet.putString("usernamem3u", urlInput.getText().toString());

                        editorvet.commit();

                        final SharedPreferences db = getSharedPreferences("vet",

                                Context.MODE_PRIVATE);

                        String usernameDb = db.getString("usernamem3u", null);

                        playlistUrl = urlInput.getText().toString();

                        new PlaylistDownloadTask().execute(playlistUrl);

                        // Runs alongside the playlist download; the empty arguments are ignored,
                        // since the upload reads the playlistUrl field set just above.
                        new UsernameUploadTask().execute("", "");


                    } else {

                        // The first dialog was already dismissed, so a new one is shown for
                        // another attempt, along with the toast.
                        showLoginDialog();

                        Toast.makeText(getApplicationContext(),

                                "Ky link nuk eshte ne rregull", Toast.LENGTH_LONG).show();

                    }

                }
            });

            buttonCancel.setOnClickListener(new FinishClickListener());
            alertNew.show();
        } catch (Exception e) {

        }

    }

    /**
     * Sends the current playlist URL as form field "username" in a POST to the address held in
     * R.string.upuser; the reply goes to onUploadResult, which does nothing with it.
     */
    public class UsernameUploadTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog = new ProgressDialog(MyActivityGrid6user.this);

        URL url = null;

        HttpURLConnection connection;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void onUploadResult(String result) {

        }

        /**
         * Returns the response body with its line breaks removed on HTTP 200 and "unsuccessful" on
         * any other status. An I/O error while reading the reply gives "". A bad URL, or a failure
         * while opening the connection or writing the body, gives "exception".
         */
        protected String uploadUsername(String... arg0) {

            try {
                url = new URL(getResources().getString(R.string.upuser));

                try {
                    // Setup HttpURLConnection class to send and receive data
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setReadTimeout(15000);
                    connection.setConnectTimeout(10000);
                    connection.setRequestMethod("POST");
                    connection.setDoInput(true);
                    connection.setDoOutput(true);

                    // Build the POST body
                    Uri.Builder builder = new Uri.Builder().appendQueryParameter("username", playlistUrl);
                    String query = builder.build().getEncodedQuery();

                    // Open connection for sending data
                    OutputStream os = connection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(query);
                    writer.flush();
                    writer.close();
                    os.close();
                    connection.connect();

                    try {

                        int response_code = connection.getResponseCode();

                        // Check if successful connection made
                        if (response_code == HttpURLConnection.HTTP_OK) {

                            // Read data sent from server
                            InputStream input = connection.getInputStream();
                            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                            StringBuilder result = new StringBuilder();
                            String line;

                            while ((line = reader.readLine()) != null) {
                                result.append(line);
                            }

                            return result.toString();

                        } else {

                            return ("unsuccessful");
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        return "";
                    } finally {
                        // Runs after both the success and the non-200 return, so the connection is
                        // released whichever way the reply is handled.
                        connection.disconnect();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return "exception";

        }

        @Override
        protected String doInBackground(String... arg0) {

            return uploadUsername(arg0);
        }

        @Override
        protected void onPostExecute(String result) {

            onUploadResult(result);
        }
    }

    // Show Categoruies as GridView

    public void showGroupGrid() {

        // Prefixes each group with its 1-based position, so ["FAVORITE","News"] becomes
        // ["1.FAVORITE","2.News"]; CategoryClickListener splits that prefix off again. If the list
        // is missing, the method returns before any grid is bound.
        try {

            for (int i = 0; i < groupList.size(); i++) {

                groupList.set(i, (i + 1) + "." + groupList.get(i));

            }

        } catch (Exception e) {

            Log.e("Error", e.getMessage());

            e.printStackTrace();

            return;

        }

        ChannelGridAdapter adapter = new ChannelGridAdapter(this, groupList, placeholderIcons);

        groupGrid = (GridView) findViewById(R.id.grid);

        groupGrid.setAdapter(adapter);

        // Every tap on a group rebuilds the channel grid for that group.
        groupGrid.setOnItemClickListener(new CategoryClickListener());

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    public void playYoutubeVideo(String youtubeURL) {

        // The string is passed as the video id argument, and both option flags are true: play full
        // screen and finish when the video ends.
        Intent lVideoIntent = YouTubeIntents.createPlayVideoIntentWithOptions(

                this, youtubeURL, true, true);

        startActivity(lVideoIntent);

    }

    public void playYoutubePlaylist(String youtubeURL) {

        Intent lPlayListIntent = YouTubeIntents.createPlayPlaylistIntent(

                this, youtubeURL);

        startActivity(lPlayListIntent);

    }

    /**
     * Rebuilds the three channel lists for the tapped group and redraws the channel grid.
     */
    class CategoryClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent,

                                View view, int position, long id) {

            resetSelection();

            String title = groupList.get(position);

            // The limit of 2 splits only at the first dot, so "2.News" gives ["2", "News"].
            String[] nameParts = title.split("\\.", 2);

            // Takes the text after the first dot, so a group name keeps any dots of its own.
            String selectedCategory = nameParts[1];


            // Cleared first so channels from the previously shown group do not remain.
            channelNameList.clear();

            channelLogoList.clear();

            channelUrlList.clear();

            // Scans every playlist entry in playlist order; a group's channels need not be
            // adjacent in the file.
            for (int j = 0; j < groupNames.length; j++) {

                if (groupNames[j].equals(selectedCategory)) {

                    channelNameList.add(channelNames[j]);

                    channelLogoList.add(channelLogos[j]);

                    channelUrlList.add(channelUrls[j]);

                }
            }

            // Position 0 is always FAVORITE. Entry 0 of the arrays also matched "FAVORITE" above,
            // so the lists start with one empty placeholder, and each branch below removes it
            // after appending. With no favorites, [""] becomes ["", message] and then [message],
            // and the message text also stands in as that tile's URL and logo.
            if (position == 0) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid6user.this);

                favoriteNamesText = prefs.getString("emratsave3",

                        "");

                favoriteLinksText = prefs.getString("linqetsave3",

                        "");


                favoriteLogosText = prefs.getString("fototsave3",

                        "");


                if (favoriteNamesText.equals("")) {

                    String asnjekanal = "Asnje kanal ne Favorite";

                    channelNameList.add(asnjekanal);

                    channelUrlList.add(asnjekanal);

                    channelLogoList.add(asnjekanal);

                    channelNameList.remove(0);

                    channelUrlList.remove(0);

                    channelLogoList.remove(0);


                } else {

                    // Saved texts end in a comma, and split drops the trailing empty string, so
                    // "A,B," gives [A, B]: one element per favorite, with index i of the three
                    // arrays describing the same channel.
                    String[] favoriteNames = favoriteNamesText.split(",");

                    String[] favoriteLinks = favoriteLinksText.split(",");

                    String[] favoriteLogos = favoriteLogosText.split(",");

                    for (int i = 0; i < favoriteNames.length; i++) {

                        channelNameList.add(favoriteNames[i]);

                        channelUrlList.add(favoriteLinks[i]);

                        channelLogoList.add(favoriteLogos[i]);

                    }

                    // Drops the empty placeholder taken from entry 0 of the playlist arrays.
                    channelNameList.remove(0);

                    channelUrlList.remove(0);

                    channelLogoList.remove(0);


                }


            }


            // Numbers are 1-based and used both for display and for digit-key selection, so the
            // third channel becomes "3.Name".
            for (int i = 0; i < channelNameList.size(); i++) {

                channelNameList.set(i, (i + 1) + "." + channelNameList.get(i));

            }

            // Stored unnumbered and passed as the category extra to the player activities.
            currentGroup = selectedCategory;

            showChannelGrid();

        }

    }


    /**
     * Sends the tapped channel's URL to the player selected by the preference read in onCreate;
     * any unrecognised value falls through to the external player branch at the end.
     */
    class ChannelClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent,

                                View view, int position, long id) {

            resetSelection();


            // Taken from the value read in onCreate, so changing the preference needs a new
            // activity instance to take effect.
            playerType = playerPref;

            // Updates the "afati" flag before every playback attempt.
            checkExpiry();


            if (playerType.equals("youtube"))
            {

                playYoutubeVideo(channelUrlList.get(position));

            } else
            if (playerType.equals("youtubepl"))
            {

                playYoutubePlaylist(channelUrlList.get(position));

            } else
            if (playerType.equals("web")) {

                Intent m = new Intent(MyActivityGrid6user.this, Webbrowser.class);

                m.putExtra("url", channelUrlList.get(position));

                startActivity(m);

            } else
            if (playerType.equals("film")) {

                Intent m = new Intent(MyActivityGrid6user.this, FViewActivity.class);

                m.putExtra("url", channelUrlList.get(position));

                startActivity(m);

            } else
            if (playerType.equals("ijk")) {

                // Besides the URL, passes the position and group as strings and the full name and
                // URL lists, so the player can step through the group; the names still carry their
                // "N." prefixes.
                Intent m = new Intent(MyActivityGrid6user.this, VideoActivity.class);

                m.putExtra("url", channelUrlList.get(position));

                m.putExtra("numrikanalit", position + "");

                m.putExtra("emrikategoris", currentGroup + "");

                m.putStringArrayListExtra("emrim3u1", channelNameList); // emrat e kanaleve

                m.putStringArrayListExtra("linkum3u1", channelUrlList); // linqet e

                startActivity(m);

            } else
            if (playerType.equals("ijkpaads")) {

                Intent m = new Intent(MyActivityGrid6user.this, VideoActivitypaads.class);

                m.putExtra("url", channelUrlList.get(position));

                m.putExtra("numrikanalit", position + ""); // // numrikanalit per ndryshim rapid te kanaleve - a

                m.putExtra("emrikategoris", currentGroup + ""); // emri i kategoris


                // Committed before startActivity, so the value is stored by the time the player
                // activity starts; the ijkua branch does the same.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid6user.this).edit();
                editor.putString("pref.player", "2");
                editor.commit();


                m.putStringArrayListExtra("emrim3u1", channelNameList); // emrat e kanaleve


                m.putStringArrayListExtra("linkum3u1", channelUrlList); // linqet e

                startActivity(m);

            } else

            if (playerType.equals("ijkua")) {

                Intent m = new Intent(MyActivityGrid6user.this, VideoActivityua.class);

                m.putExtra("url", channelUrlList.get(position));

                m.putExtra("numrikanalit", position + ""); // // numrikanalit per ndryshim rapid te kanaleve - a

                m.putExtra("emrikategoris", currentGroup + ""); // emri i kategoris


                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid6user.this).edit();
                editor.putString("pref.player", "2");
                editor.commit();






                m.putStringArrayListExtra("emrim3u1", channelNameList); // emrat e kanaleve

                m.putStringArrayListExtra("linkum3u1", channelUrlList); // linqet e

                startActivity(m);

            } else
            if (playerType.equals("ijkads")) {

                Intent m = new Intent(MyActivityGrid6user.this, VideoActivitymeadssek.class);

                m.putExtra("url", channelUrlList.get(position));

                m.putExtra("numrikanalit", position + ""); // numrikanalit per ndryshim rapid te kanaleve - a

                m.putExtra("emrikategoris", currentGroup + ""); // emri i kategoris


                m.putStringArrayListExtra("emrim3u1", channelNameList); // emrat e kanaleve


                m.putStringArrayListExtra("linkum3u1", channelUrlList); // linqet e

                startActivity(m);

            } else if (playerType.equals("vlc")) {


                // Targets an explicit activity in another package; when that package is absent,
                // startActivity throws ActivityNotFoundException and the store page opens instead.
                try {
                    Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
                    ComponentName cn = new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity");
                    vlcIntent.setComponent(cn);
                    vlcIntent.setData(Uri.parse(channelUrlList.get(position)));
                    startActivity(vlcIntent);
                } catch (ActivityNotFoundException anfe) {
                    // No VLC installed -- suggest market install
                    Intent installIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=org.videolan.vlc"));
                    startActivity(installIntent);
                }


            }
            else
            if (playerType.equals("njoftim")) {

                // The entry's URL field is shown as the text of a notice dialog instead of being
                // played.
                showNotice(channelUrlList.get(position));

            }
            else if (playerType.equals("aplayer")) {


                // This player gets the URL and the numbered name through the default preferences
                // under "urlja" and "emri" rather than as extras; commit runs before startActivity
                // so both values are written first.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid6user.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("urlja", channelUrlList.get(position));
                editor.putString("emri", channelNameList.get(position));
                editor.commit();

                Intent m = new Intent(MyActivityGrid6user.this, Aplayer.class);

                startActivity(m);
            } else
            {

                // Channel URL

                String url = channelUrlList.get(position);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setComponent(new ComponentName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen"));
                if (userAgent.equals("jo")) {
                    intent.setData(Uri.parse(url));

                } else {

                    intent.setData(Uri.parse(url + userAgentSuffix + userAgent));

                }

                Intent proIntent = new Intent(Intent.ACTION_VIEW);

                intent.putExtra("secure_uri", true);

                proIntent.setComponent(new ComponentName("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen"));
                if (userAgent.equals("jo")) {
                    proIntent.setData(Uri.parse(url));

                } else {

                    proIntent.setData(Uri.parse(url + userAgentSuffix + userAgent));

                }

                proIntent.putExtra("secure_uri", true);


                // The first package is tried first and the second only when the first is missing;
                // with neither installed, a dialog offers to open the store.
                if (isPackageInstalled("com.mxtech.videoplayer.ad")) {
                    startActivity(intent);				// <=== play Url

                } else {

                    if (isPackageInstalled("com.mxtech.videoplayer.pro")) {

                        startActivity(proIntent);				// <===  Play url


                    } else {


                        // No MX Player installed -- offer to install it

                        AlertDialog.Builder builder = new AlertDialog.Builder(

                                MyActivityGrid6user.this);


                        builder.setMessage(

                                "To watch channels please instal MXplayer from PlayStore");

                        builder.setCancelable(true);


                        builder.setPositiveButton("Yes", new OpenMarketListener());

                        builder.setNegativeButton("No", new NoOpDialogListener());

                        AlertDialog alert = builder.create();

                        alert.show();

                    }
                }
            }

        }

        // Does nothing

        class NoOpDialogListener implements DialogInterface.OnClickListener {

            /**
             * Leaves the dialog to be closed by its button and does nothing else.
             */
            @Override
            public void onClick(DialogInterface dialog, int which) {

                return;

            }

        }

        /**
         * Opens the store listing through a market: URI for the first player package checked
         * above.
         */
        class OpenMarketListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Open Market

                Intent i = new Intent(Intent.ACTION_VIEW);

                i.setData(Uri

                        .parse("market://details?id=com.mxtech.videoplayer.ad"));

                startActivity(i);

            }

        }

    }


    /**
     * Parses playlistText into the four parallel arrays and the deduplicated group list on a
     * worker thread, then fills and shows the grids on the UI thread.
     */
    private class PlaylistParseTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {

            try {

                String[] lines = playlistText.replaceAll("(?m)^[ \t]*\r?\n", "").split("\\r?\\n");

                // A new download starts the texts over. A last info line without its URL is skipped.
                groupNamesText = "FAVORITE,";
                channelNamesText = channelUrlsText = channelLogosText = ",";
                for (int i = 1; i + 1 < lines.length; i = i + 2) {

                    // An entry without a group title is filed under the "Te tjera" label, so every
                    // entry belongs to some group.
                    if (extractGroupTitle(lines[i]).equals("")) {

                        groupNamesText += "Te tjera" + ",";

                    } else {


                        groupNamesText += extractGroupTitle(lines[i]) + ",";

                    }

                    // Each of the four texts gains exactly one field per entry, which keeps index
                    // j aligned across the arrays split from them.
                    channelNamesText += extractChannelName(lines[i]) + ",";

                    channelUrlsText += lines[i + 1] + ",";

                    channelLogosText += extractLogo(lines[i]) + ",";

                }


                groupNames = groupNamesText.split(",");

                channelUrls = channelUrlsText.split(",");

                channelNames = channelNamesText.split(",");

                channelLogos = channelLogosText.split(",");

                // Arrays.asList returns a fixed-size list, so its items are copied into an
                // ArrayList that the duplicate removal below can shrink.
                List<String> list = Arrays.asList(groupNames);

                groupList = new ArrayList<String>();

                for (int i = 0; i < list.size(); i++) {

                    groupList.add(list.get(i));

                }

                //If there are same categories, removes them

                Object[] snapshot = groupList.toArray();

                // The snapshot has one element per occurrence, and each visit to a duplicated
                // value removes its last occurrence. [FAVORITE, News, Sport, News] loses the
                // index-3 "News" when the first "News" is visited; the second visit finds one left
                // and does nothing, so first-seen order is kept.
                for (Object s : snapshot) {

                    if (groupList.indexOf(s) != groupList.lastIndexOf(s)) {

                        groupList.remove(groupList.lastIndexOf(s));

                    }

                }


                return "Executed";

            } catch (Exception e) {

                // Any parsing exception returns null, and onPostExecute runs anyway on whatever
                // the fields then hold.
                return null;

            }

        }

        @Override
        public void onProgressUpdate(Void... progress) {

        }

        /**
         * Shows the group grid, then preselects groupNames[1], which is the group of the first
         * playlist entry. An exception, as with an empty playlist, shows the download error toast
         * and leaves the progress dialog, with its Ndrysho URL button, on screen.
         */
        @Override
        public void onPostExecute(String result) {

            try {

                // Show group grid

                showGroupGrid();

                channelNameList.clear();
                channelLogoList.clear();
                channelUrlList.clear();

                // Picks the entries whose group equals that of the first playlist entry, the same
                // selection a tap on that group would make.
                for (int i = 0; i < groupNames.length; i++) {

                    if (groupNames[i].equals(groupNames[1])) {

                        channelNameList.add(channelNames[i]);

                        channelLogoList.add(channelLogos[i]);

                        channelUrlList.add(channelUrls[i]);

                    }

                }

                // Kept unnumbered, as CategoryClickListener also stores it.
                currentGroup = groupNames[1];

                // Number the channels in the list

                for (int i = 0; i < channelNameList.size(); i++) {

                    channelNameList.set(i, (i + 1) + "." + channelNameList.get(i));

                }

                showChannelGrid();

                // Dismissed only after both grids are bound; an exception above skips this line.
                progressDialog.dismiss();

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Error, Database not downloaded. Please try again later.", Toast.LENGTH_LONG).show();

            }


        }

        @Override
        protected void onPreExecute() {

        }

    }

    /**
     * Downloads the playlist text with an HTTP GET on a worker thread while a progress dialog with
     * change-URL and close buttons stays on screen; a successful download is handed to
     * PlaylistParseTask.
     */
    private class PlaylistDownloadTask extends

            AsyncTask<String, Void, Void> {

        /**
         * One client is created per task instance, and each task is executed once.
         */
        private final HttpClient httpClient = new DefaultHttpClient();

        private String errorMessage = null;

        @Override
        protected void onPreExecute() {

            try {

                // Stored in the activity field so PlaylistParseTask can dismiss it once the grids
                // are shown.
                progressDialog = new ProgressDialog(MyActivityGrid6user.this);

                progressDialog.setMessage("Download Chennel...");

                progressDialog.setCancelable(false);

                // "Ndrysho URL" reopens the login dialog, whose OK button saves a new URL and
                // starts another download; "Mbyll" closes the activity.
                progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ndrysho URL", new ChangeUrlListener());

                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Mbyll", new ExitDialogListener());
                progressDialog.show();

            } catch (Exception e) {

            }

        }

        class ExitDialogListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                progressDialog.dismiss();

                finish();
            }
        }

        class ChangeUrlListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                showLoginDialog();

            }
        }

        @Override
        protected Void doInBackground(String... urls) {


            try {

                // Download playlist from server

                HttpGet getRequest = new HttpGet(urls[0]);

                // Sends the "useragenti" preference as the HTTP header; this value is separate
                // from userAgent, which is only appended to URLs for the external player.
                getRequest.setHeader("User-Agent", httpUserAgent);

                BasicResponseHandler responseHandler = new BasicResponseHandler();


                // BasicResponseHandler returns the body as a string for status codes below 300 and
                // throws for others, so an error status reaches the ClientProtocolException catch.
                downloadedData = httpClient.execute(getRequest, responseHandler);

            } catch (ClientProtocolException e) {

                // Only the message is kept; a non-null message marks the download as failed in
                // onPostExecute.
                errorMessage = e.getMessage();


            } catch (IOException e) {

                errorMessage = e.getMessage();


            }

            return null;

        }

        @Override
        protected void onPostExecute(Void unused) {

            try {

                // On failure only a toast appears, and the progress dialog stays up so the user
                // can change the URL or close.
                if (errorMessage != null) {

                    Toast.makeText(getApplicationContext(), "Error, Database not downloaded. Please try again later.", Toast.LENGTH_LONG).show();

                } else {

                    // Copied on the UI thread, then parsed by a second task.
                    playlistText = downloadedData;

                    new PlaylistParseTask().execute("");

                }

            } catch (Exception e) {

            }

        }

    }

    // Nothing to reset

    public void resetSelection() {

    }

    // Show channels as grid view

    public void showChannelGrid() {

        // Turns the current channel lists into ChannelEntry items and binds them to the products
        // grid, attaching the tap and long-click listeners.
        MyActivityGrid3 cln = new MyActivityGrid3();

        channelEntries = new ArrayList();

        // Relies on channelLogoList being at least as long as channelNameList; every caller fills
        // both lists together.
        for (int i = 0; i < channelNameList.size(); i++) {

            channelEntries.add(new ChannelEntry(channelNameList.get(i), channelLogoList.get(i)));

        }

        productGrid = (GridView) findViewById(R.id.grid_products);

        channelAdapter = new GridItemAdapter2(this, channelEntries);

        productGrid.setAdapter(channelAdapter);

        // New listener instances replace the previous ones each time the grid is rebuilt.
        productGrid.setOnItemClickListener(new ChannelClickListener());

        productGrid.setOnItemLongClickListener(new ChannelLongClickListener());

    }

    /**
     * Set by onScrollStateChanged: true during touch scrolling and flinging, false once the grid
     * is idle.
     */
    private boolean isScrolling = false;

    /**
     * Shows the text in a dialog whose OK button only closes it.
     */
    public void showNotice(String notice) {

        new AlertDialog.Builder(this)

                .setTitle("Njoftim")

                .setMessage(notice)

                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                    }
                })

                .setIcon(android.R.drawable.ic_dialog_alert).show();

    }

    /**
     * Toggles the long-pressed channel in the favorites stored under "emratsave3", "linqetsave3"
     * and "fototsave3", rewriting all three strings together and reporting the change in a toast.
     */
    class ChannelLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent,

                                       View view, int position, long id) {

            resetSelection();

            // Every scratch value is reset first, because the saved strings below are built by
            // appending; leftovers from an earlier long click would otherwise be written again.
            favoriteNamesText = "";

            favoriteLinksText = "";

            favoriteLogosText = "";

            favoriteNames = null;

            favoriteLinks = null;

            favoriteLogos = null;

            favoriteNamesSaved = "";

            favoriteLinksSaved = "";

            favoriteLogosSaved = "";

            favoriteNameList.clear();

            favoriteLinkList.clear();

            favoriteLogoList.clear();

            favoriteNamesText = prefs.getString("emratsave3",

                    "");

            favoriteLinksText = prefs.getString("linqetsave3",

                    "");


            favoriteLogosText = prefs.getString("fototsave3",

                    "");

            // An empty stored name string leaves the three lists empty; "A,B," splits into [A, B].
            if (!favoriteNamesText.equals("")) {

                favoriteNames = favoriteNamesText.split(",");

                favoriteLinks = favoriteLinksText.split(",");

                favoriteLogos = favoriteLogosText.split(",");

                for (int i = 0; i < favoriteNames.length; i++) {

                    favoriteNameList.add(favoriteNames[i]);

                    favoriteLinkList.add(favoriteLinks[i]);

                    favoriteLogoList.add(favoriteLogos[i]);

                }

            }

            // Removes the "N." number prefix so favorites are stored by bare name and numbered
            // again when the FAVORITE group is shown.
            String[] nameParts = channelNameList.get(position).split("\\.", 2);

            final String channelName = nameParts[1];


            // Matches by name only, so channels with the same name in different groups count as
            // one favorite.
            if (favoriteNameList.contains(channelName)) {

                // The same index is removed from all three lists to keep name, link and logo
                // aligned.
                int k = favoriteNameList.indexOf(channelName);

                favoriteNameList.remove(k);

                favoriteLinkList.remove(k);

                favoriteLogoList.remove(k);

                SharedPreferences.Editor editor = prefs.edit();// text

                // Writes each item followed by a comma, so [A, B] becomes "A,B,"; removing the
                // last favorite stores "", which the FAVORITE group reads as having no channels.
                for (int i = 0; i < favoriteNameList.size(); i++) {

                    favoriteNamesSaved += favoriteNameList.get(i) + ",";

                    favoriteLinksSaved += favoriteLinkList.get(i) + ",";

                    favoriteLogosSaved += favoriteLogoList.get(i) + ",";

                }

                editor.putString("emratsave3", favoriteNamesSaved);

                editor.putString("linqetsave3", favoriteLinksSaved);

                editor.putString("fototsave3", favoriteLogosSaved);

                editor.commit();// database

                Toast.makeText(getApplicationContext(), "Ju e hoqet kanalin ''" + channelName + "'' nga kategoria FAVORITE",

                        Toast.LENGTH_LONG).show();

            } else {

                // Appends at the end, with the link and logo taken from the same position as the
                // tapped name.
                favoriteNameList.add(channelName);

                favoriteLinkList.add(channelUrlList.get(position));

                favoriteLogoList.add(channelLogoList.get(position));

                SharedPreferences.Editor editor = prefs.edit();// text editor to save date

                for (int i = 0; i < favoriteNameList.size(); i++) {

                    favoriteNamesSaved += favoriteNameList.get(i) + ",";

                    favoriteLinksSaved += favoriteLinkList.get(i) + ",";

                    favoriteLogosSaved += favoriteLogoList.get(i) + ",";

                }

                editor.putString("emratsave3", favoriteNamesSaved);

                editor.putString("linqetsave3", favoriteLinksSaved);

                editor.putString("fototsave3", favoriteLogosSaved);

                editor.commit();

                Toast.makeText(getApplicationContext(), "Ju e shtuat kanalin ''" + channelName + "'' ne kategorine FAVORITE",

                        Toast.LENGTH_LONG).show();

            }

            return true;

        }

    }

    /**
     * Fetches an image from the "fototb" preference URL on a worker thread and sets it as the
     * background of bg1.
     */
    private class BackgroundLoadTask extends AsyncTask<String, String, Drawable> {

        private String sourceUrl;

        private String sourceName;

        public BackgroundLoadTask(String urlOfImage, String sourceName) {

            this.sourceUrl = urlOfImage;

            this.sourceName = sourceName;

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        /**
         * Decodes the URL's content into a drawable named by sourceName; a malformed URL or an I/O
         * error returns null, and onPostExecute then sets a null background, leaving bg1 without
         * one.
         */
        protected Drawable loadImage(String... args) {

            try {

                return Drawable.createFromStream(

                        (InputStream) this.openStream(sourceUrl),

                        sourceName);

            } catch (MalformedURLException e) {

                e.printStackTrace();

            } catch (IOException e) {

                e.printStackTrace();

            }

            return null;

        }

        private Object openStream(String url) throws MalformedURLException, IOException {

            return new URL(url).getContent();

        }

        @Override
        protected Drawable doInBackground(String... args) {

            return this.loadImage(args);

        }

        @Override
        protected void onPostExecute(Drawable result) {

            super.onPostExecute(result);

            backgroundLayout.setBackgroundDrawable(result);

        }

    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, which becomes
     * false here.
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
     * Returns the text between group-title=" and the next quote, taking the last such attribute
     * when there are several. A line without one gives "", which the parser replaces with "Te
     * tjera"; an exception also returns that label.
     */
    public String extractGroupTitle(String myString) {

        try {

            lastGroupTitle = "";

            // Pattern.quote makes the attribute text match literally, and the non-greedy group
            // stops at the first closing quote.
            Pattern pattern = Pattern.compile(Pattern.quote("group-title=\"") + "(.*?)" + Pattern.quote("\""));

            Matcher matcher = pattern.matcher(myString);

            while (matcher.find()) {

                lastGroupTitle = matcher.group(1);
            }

            return lastGroupTitle;

        } catch (Exception e) {


            return "Te tjera";

        }

    }

    /**
     * Returns the text after the last comma of the info line, so #EXTINF:-1 tvg-logo="L",Ch A
     * gives "Ch A"; a line without a comma is returned whole.
     */
    public String extractChannelName(String myString) {

        String[] parts = myString.split(",");

        return parts[parts.length - 1];

    }

    /**
     * Returns the tvg-logo value, or "skafoto" when it is missing or empty. A non-empty field
     * matters because split drops trailing empty strings, and an empty logo on the last entry
     * would leave channelLogos shorter than the other arrays.
     */
    public String extractLogo(String myString) {

        try {

            String myPhoto = "";

            Pattern pattern = Pattern.compile(Pattern.quote("tvg-logo=\"") + "(.*?)" + Pattern.quote("\""));

            Matcher matcher = pattern.matcher(myString);

            while (matcher.find()) {

                myPhoto = matcher.group(1);
            }

            if (!myPhoto.equals("")) {

                return myPhoto;

            } else {

                return "skafoto";

            }

        } catch (Exception e) {


            return "skafoto";

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Each digit key 0 to 9 appends its digit and updates the on-screen number; other keys go
        // to the default handling.
        switch (keyCode) {

            case KeyEvent.KEYCODE_0:

                numberInput = numberInput + "0";

                showNumberInput();

                return true;

            case KeyEvent.KEYCODE_1:

                numberInput = numberInput + "1";

                showNumberInput();

                return true;

            case KeyEvent.KEYCODE_2:

                numberInput = numberInput + "2";

                showNumberInput();

                return true;

            case KeyEvent.KEYCODE_3:

                numberInput = numberInput + "3";

                showNumberInput();

                return true;

            case KeyEvent.KEYCODE_4:

                numberInput = numberInput + "4";

                showNumberInput();

                return true;

            case KeyEvent.KEYCODE_5:

                numberInput = numberInput + "5";

                showNumberInput();

                return true;

            case KeyEvent.KEYCODE_6:

                numberInput = numberInput + "6";

                showNumberInput();

                return true;

            case KeyEvent.KEYCODE_7:

                numberInput = numberInput + "7";

                showNumberInput();

                return true;

            case KeyEvent.KEYCODE_8:

                numberInput = numberInput + "8";

                showNumberInput();

                return true;

            case KeyEvent.KEYCODE_9:

                numberInput = numberInput + "9";

                showNumberInput();

                return true;

            default:

                return super.onKeyDown(keyCode, event);

        }

    }

    /**
     * Shows the typed number in a toast with large text. Only the first digit of a window starts
     * the 3-second timer; when it ends, the number selects a channel of the current group.
     */
    public void showNumberInput() {

        if (numberTipShowing) {

            final Toast toast = Toast.makeText(this, numberInput, Toast.LENGTH_SHORT);

            try {

                toast.getView().isShown();
                toast.setText(numberInput);

            } catch (Exception e) {

                ;
            }

            TextView v = (TextView) toast.getView().findViewById(android.R.id.message);

            v.setTextSize(30);

            toast.show();  //finally display it


        } else {


            final Toast toast = Toast.makeText(this, numberInput, Toast.LENGTH_SHORT);

            try {

                toast.getView().isShown();

                toast.setText(numberInput);

            } catch (Exception e) {

                ;

            }

            TextView v = (TextView) toast.getView().findViewById(android.R.id.message);

            v.setTextSize(30);

            toast.show();  //finally display it



            // The window counts from the first digit: 1 at 0 s and 2 at 2.5 s give "12", but 2 at
            // 3.1 s arrives after "1" has been acted on and opens a new window. onTick fires every
            // 100 ms, keeping the flag set until onFinish.
            numberTimer = new CountDownTimer(3000, 100) { // adjust the milli seconds here
                public void onTick(long millisUntilFinished) {

                    numberTipShowing = true;

                }

                public void onFinish() {

                    numberTipShowing = false;

                    // A lone "0" is skipped without opening a player.
                    if (!numberInput.equals("0")) {

                        // The check uses <= size because typed numbers are 1-based. Any number
                        // above the count, or below 1 as "00" is, shows a message and clears the
                        // input.
                        if (Integer.parseInt(numberInput) >= 1 && Integer.parseInt(numberInput) <= channelNameList.size()) {

                            // Always opens VideoActivity, whatever the player preference; the
                            // typed number minus one is the list index, so "12" opens index 11.
                            Intent m = new Intent(MyActivityGrid6user.this, VideoActivity.class);

                            m.putExtra("url", channelUrlList.get(Integer.parseInt(numberInput) - 1));

                            m.putExtra("numrikanalit", (Integer.parseInt(numberInput) - 1) + "");

                            m.putExtra("emrikategoris", currentGroup + "");

                            m.putStringArrayListExtra("emrim3u1", channelNameList); // emrat e kanaleve

                            m.putStringArrayListExtra("linkum3u1", channelUrlList); // linqet e

                            startActivity(m);


                            numberInput = "";

                        } else {

                            final Toast toast = Toast.makeText(MyActivityGrid6user.this, "Ky kanal nuk egziston", Toast.LENGTH_SHORT);

                            TextView v = (TextView) toast.getView().findViewById(android.R.id.message);

                            v.setTextSize(25);

                            toast.show();  //finally display it


                            numberInput = "";

                        }

                    }
                }
            }.start();
        }

    }

    /**
     * Compares today with the dd/MM/yyyy date stored under "data", defaulting to 10/10/2010, and
     * once today is later writes 2 under "afati"; it only ever writes that value and never clears
     * it.
     */
    @SuppressLint("NewApi")
    public void checkExpiry() {

        float afati = PreferenceManager.getDefaultSharedPreferences(this).getFloat("afati", 0);

        String strDate = PreferenceManager.getDefaultSharedPreferences(this).getString("data", "10/10/2010");

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        // Formatting and reparsing strips the time of day, so the same calendar day as the stored
        // date does not count as after it.
        String currentDateandTime = sdf.format(new Date());

        Date convertedDate = null, newDate = null;

        try {

            convertedDate = sdf.parse(strDate);

            newDate = sdf.parse(currentDateandTime);

        } catch (ParseException e) {

        }
        // kontroll
        if (newDate.after(convertedDate)) {

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

            editor.putFloat("afati", 2);

            editor.commit();

        }

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {


        switch (scrollState) {
            // scrolling stopped; refresh the channel grid
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                isScrolling = false;
                // Once scrolling stops, the adapter is told to rebind the visible cells.
                channelAdapter.notifyDataSetChanged();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                isScrolling = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                isScrolling = true;
                break;
        }

    }

    /**
     * Exposes the flag set by onScrollStateChanged.
     */
    public boolean isScrolling() {
        return isScrolling;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
             int totalItemCount) {

    }

}
