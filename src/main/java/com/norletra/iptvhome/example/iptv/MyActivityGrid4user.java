/*
 * Downloads an M3U playlist from a URL kept in default preferences, after putting the username
 * into its "userpass" placeholders. It parses the playlist into parallel category, name and link
 * arrays, then shows the categories in one list and the chosen category's channels in another.
 * Control runs from onCreate through a login or password dialog to PlaylistDownloadTask, then to
 * PlaylistParseTask, which calls showCategories and showChannels. Clicks read the shared arrays
 * and the shown lists channelNameList and channelUrlList, which must stay index-aligned. A channel
 * click hands its link to a player chosen by the "stringuperm3u" setting, and countAndShowAd paces
 * interstitial ads.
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
 * The activity is its own scroll listener so that onScrollStateChanged can track the scrolling
 * flag and refresh channelAdapter when a list stops moving.
 */
public class MyActivityGrid4user extends Activity implements AbsListView.OnScrollListener {
    /**
     * Name of the category whose channels are shown now. It is sent to the video activities as
     * "emrikategoris".
     */
    String currentCategory;
    /**
     * Started by the first typed digit. When it finishes, it opens the channel whose number was
     * typed.
     */
    CountDownTimer channelNumberTimer;
    GridView gridView = null;  
    private LinearLayout backgroundLayout;
    ListView categoryList;
    /**
     * Comma-joined channel names from the playlist, seeded with "," so that index 0 after
     * splitting is an empty slot.
     */
    String channelNamesJoined = ",";
    String titleName;
    ListView channelList;
    String userAgentSetting = "";
    String userAgentSuffix = "|user-agent=";
    String playlistText;
    String groupTitle;
    String downloadedContent;
    /**
     * Comma-joined link lines, built in the same order as channelNamesJoined, so the same index
     * gives a channel's link.
     */
    String channelNamesBuilder = ",";
    /**
     * Split of channelNamesJoined. Index k+1 holds playlist channel k.
     */
    String[] channelNamesArray;
    String posterUrl;
    String posterRaw;
    String unusedText = "";
    String keyBufferB = "";
    String streamPlayerSetting = "";
    /**
     * One category per channel, at the same index as the name and link arrays. Index 0 is
     * "FAVORITE".
     */
    String[] categoryArray;
    String[] channelLinksArray;
    String emptyText = "";
    String favoriteLinksOut = "";
    String favoriteNamesOut = "";
    String[] favoriteExtrasArray;
    /**
     * Counts clicks since the last interstitial attempt. It is reset to 0 once adInterval is
     * reached.
     */
    int adCounter = 0;
    String keyBufferA = "";
    /**
     * Comma-joined group title of each channel, seeded with "FAVORITE," so that every split starts
     * with that category.
     */
    String favoriteCategories = "FAVORITE,";
    String favoriteLinksRaw;
    String[] favoriteUrls;
    String favoriteNamesRaw;
    String[] favoriteNamesArray;
    String favoriteExtrasOut = "";
    String playlistUrl;
    String userPassDb;
    SharedPreferences prefs;
    String savedUserPassword;
    String savedPassword;
    ProgressDialog loadingDialog;
    ThumbnailGridAdapter channelAdapter;
    /**
     * Working copy of the favorite names read from "emratsave". It is rebuilt on each long click.
     */
    List<String> favoriteNameList = new ArrayList<String>();
    /**
     * True while the channel-number countdown runs. It stops further digits from starting a second
     * timer.
     */
    boolean numberPending = false;
    /**
     * Names shown in the channel list, each prefixed "n." with its 1-based position. The entry at
     * each index belongs with channelUrlList at the same index.
     */
    ArrayList<String> channelNameList = new ArrayList<String>();
    String userAgent;
    String lastCategory = "";
    List<String> categoryDisplayList = new ArrayList<String>();
    private boolean scrolling = false;
    /**
     * Digits typed on the keypad, joined into a channel number.
     */
    String keyBuffer = "";
    ArrayList<String> channelUrlList = new ArrayList<String>();
    /**
     * Number of clicks between interstitial attempts, read from "reklamanrruaj". With the default
     * 0, every counted click tries to show an ad.
     */
    int adInterval;
    EditText usernameInput;
    /**
     * The part of the URL before the first placeholder, split on "/". Index 2 is the host, which
     * names a per-server preferences file.
     */
    String[] urlParts;
    String[] urlTemplateParts;
    List<String> favoriteUrlList = new ArrayList<String>();
    private InterstitialAd interstitialAd;
    /**
     * Category names without duplicates, in first-seen order, starting with "FAVORITE".
     * showCategories prefixes them with their numbers.
     */
    List<String> categoryNames;
    String playerType;

    
	@SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the platform throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().hide();
        setContentView(R.layout.main_grid2);
    	AdView adView = (AdView) this.findViewById(R.id.adView);
    	AdRequest adRequest = new AdRequest.Builder().build();
    	adView.loadAd(adRequest);
        backgroundLayout = (LinearLayout) findViewById(R.id.bg1);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
   
        
        interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		 AdRequest adRequestt = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequestt);
		 //*****************skema reklame//
        adInterval = PreferenceManager.getDefaultSharedPreferences(this).getInt("reklamanrruaj", 0);
        channelList = (ListView) this.findViewById(R.id.listView2);
        categoryList = (ListView) this.findViewById(R.id.listView1);
        try {
            SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(this);
            this.playlistUrl = defaults.getString("urljaplayerit", "");
            // "pa" is the default and means no password is set, which skips the password prompt
            // below.
            this.savedPassword = defaults.getString("passi", "pa");
            this.streamPlayerSetting = defaults.getString("stringuperm3u", "");
            this.titleName = defaults.getString("emrikate", "");
            this.userAgentSetting = defaults.getString("useragent", "");
            this.userPassDb = defaults.getString("userpassdb", "");
            this.savedUserPassword = defaults.getString("puserpassdb", "");
            this.posterUrl = defaults.getString("fototb", "");
            this.userAgent = defaults.getString("useragenti", "");

            (new BackgroundLoadTask(posterUrl, "androidfigure")).execute(new String[0]);
            this.setTitle(titleName);
            // the playlist URL is a template with "userpass" placeholders for the username
            this.urlTemplateParts = this.playlistUrl.split("userpass");
            this.urlParts = this.urlTemplateParts[0].split("/");
            final SharedPreferences serverPrefs = this.getSharedPreferences(this.urlParts[2], MODE_PRIVATE);
            String savedUsername = serverPrefs.getString("usernamem3u", null);
           
            // A null value means no username has been stored yet for this server.
            if (savedUsername == null) {
                // The dialog is asynchronous and returns at once. The read below sees "" unless a
                // username is already stored, and the real download starts from the dialog's login
                // button.
                this.showLoginDialog();
                String username = serverPrefs.getString("usernamem3u", "");
                this.playlistUrl = this.urlTemplateParts[0] + username + this.urlTemplateParts[1] + username + this.urlTemplateParts[2];
            } else {
                this.playlistUrl = this.urlTemplateParts[0] + savedUsername + this.urlTemplateParts[1] + savedUsername + this.urlTemplateParts[2];
                // When a password is set, the download waits until the typed text equals it
                // exactly.
                if(!savedPassword.equals("pa")) {
                	
		            LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
		            View promptView = layoutInflaterAndroid.inflate(R.layout.prompt, null);
		            AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
		            alertDialogBuilderUserInput.setView(promptView);
		            final EditText userInputDialogEditText = (EditText) promptView.findViewById(R.id.userInput);
		            alertDialogBuilderUserInput
		                    .setCancelable(false)
		                    .setPositiveButton("OK",
		                            new DialogInterface.OnClickListener() {
		                                public void onClick(DialogInterface dialogBox, int id) {
		                                	// A match starts the download. Any other text closes
		                                	// the activity.
		                                	if(savedPassword.equals(userInputDialogEditText.getText().toString()))
		                        	        {
		                                		Toast.makeText(getApplicationContext(),"Sakte", Toast.LENGTH_LONG).show();
				                                new PlaylistDownloadTask().execute(new String[]{playlistUrl});
		                        	        	
		                        	        } else {
		                        	        	
		                        	        	Toast.makeText(getApplicationContext(),"Gabim", Toast.LENGTH_LONG).show();
		                        	        	
		                        	        	MyActivityGrid4user.this.finish();
		                        	        }
		                                }
		                            })

		                    .setNegativeButton("Mbyll", new CancelAndFinishListener());
		
		            AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
		            alertDialogAndroid.show();
                	
                	} else {
                		// With no password set, the download starts right away.
                		new PlaylistDownloadTask().execute(new String[]{playlistUrl});
            
                	}
                
            }
            
          PreferenceManager.getDefaultSharedPreferences(this).getFloat("afati", ((float) 0));       	
        	// Both dates are parsed with the same dd/MM/yyyy pattern, so they compare as whole
        	// days.
        	String expDate = PreferenceManager.getDefaultSharedPreferences(this).getString("data", "10/10/2010");
        	SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    	    String dateTime = dateFormat.format(new Date()); 
    	    Date str_date = null; 
    	    Date date = null;
    	    try { str_date = dateFormat.parse(expDate);
    	    	date = dateFormat.parse(dateTime);
    	    } catch (ParseException e) {}
    	    // after() is strict: on the stored day itself nothing is written, and "afati" becomes
    	    // 2 only from the next day on.
    	    if( date.after( str_date )){
    	    	SharedPreferences.Editor editoring = PreferenceManager.getDefaultSharedPreferences(this).edit();
    	    	editoring.putFloat("afati", 2);
    	    	editoring.commit();
    	    }
        } catch (Exception e) { 
        	Toast.makeText(this, "Gabim gjate shkarkimit te kategorive kontakto adminin", Toast.LENGTH_LONG).show();
        	Log.e("Error", e.getMessage()); 
        	e.printStackTrace(); 
        	
        }
        
        
    }
    
    /**
     * Example with adInterval 3: the first and second clicks only count, the third tries to show
     * an ad and resets the counter. Every call requests a new ad, so one is more likely to be
     * loaded for the next show.
     */
    public void countAndShowAd(){
    	adCounter = adCounter+1;
		if( adCounter >= adInterval)
		{
		    // fire add 
			this.showInterstitialAd();
			adCounter = 0;
		}
		AdRequest adRequestt = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequestt);
    } 
	 /**
	  * If no ad has loaded yet, nothing is shown. The counter is still reset by the caller.
	  */
	 private void showInterstitialAd() {

			//Display the advertisement. FIRE A NEW AD
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
				
			}

	}
	 /**
	  * Raw AsyncTask. The execute() arguments are ignored, and the URL and name come from the
	  * constructor.
	  */
	 private class BackgroundLoadTask extends AsyncTask {

	        private String imgUrl;
	        private String imgName;
	        
	        public BackgroundLoadTask(String imgUrl, String imgName) {
	            this.imgUrl = imgUrl;
	            this.imgName = imgName;
	        }

	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	        }
	        
	        @Override
	        protected Object doInBackground(Object[] params) {
	            return loadBackgroundImage((String[]) params);
	        }
	        
	        @Override
	        protected void onPostExecute(Object result) {
	            applyBackground((Drawable) result);
	        }
	        
	        
	        
	        /**
	         * Returns null when the URL is malformed or reading fails. applyBackground then gets
	         * null.
	         */
	        protected Drawable loadBackgroundImage(String... args) {
	            Drawable retValImage = null;
	            InputStream is;
	            Object content;
	            try {
	                content = this.openImageStream(this.imgUrl);
	                is = (InputStream)content;
	                // The name is only passed to Drawable.createFromStream as the source name of
	                // the image.
	                retValImage = Drawable.createFromStream(is, this.imgName);
	                is.close();
	                
	            } catch (MalformedURLException e) {
	                e.printStackTrace();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	            return retValImage;
	        }
	        
	        private Object openImageStream(String imageHttpAdress) throws MalformedURLException, IOException {
	            return new URL(imageHttpAdress).getContent();
	        }
	        
	        /**
	         * Runs on the UI thread from onPostExecute, so it may change the layout.
	         */
	        protected void applyBackground(Drawable background) {
	            super.onPostExecute(background);
	            backgroundLayout.setBackgroundDrawable(background);
	        }
	    }
	 
   /**
    * Used for dialogs whose button only needs to close them.
    */
   class EmptyDialogListener implements DialogInterface.OnClickListener {

    	public void onClick(DialogInterface dialog, int which)
    	{
    
    	}
    }



   
    /**
     * Also opened again from the loading dialog's "Ndrysho user" button, so the username can be
     * changed after a failed download.
     */
    public void showLoginDialog() {

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        View dialogView = layoutInflaterAndroid.inflate(R.layout.userpass, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
        alertDialogBuilderUserInput.setTitle("Login");
        alertDialogBuilderUserInput.setView(dialogView);
        usernameInput = (EditText) dialogView.findViewById(R.id.editText1);
        Button loginButton = (Button) dialogView.findViewById(R.id.btn_login);
        Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);

        final AlertDialog dialog = alertDialogBuilderUserInput.create();

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The username is written to the per-host file and read back right away. commit()
                // writes synchronously, so the read sees the new value.
                dialog.dismiss();
                SharedPreferences serverPrefs = getSharedPreferences(urlParts[2], MODE_PRIVATE);
                SharedPreferences.Editor editor = serverPrefs.edit();
                editor.putString("usernamem3u", usernameInput.getText().toString());
                editor.commit();
                SharedPreferences storedPrefs = getSharedPreferences(urlParts[2], MODE_PRIVATE);
                String username = storedPrefs.getString("usernamem3u", null);
 
                // Rebuilds the URL from the template parts saved in onCreate, so the login works
                // only after urlTemplateParts and urlParts have been set.
                playlistUrl = urlTemplateParts[0] + username + urlTemplateParts[1] + username + urlTemplateParts[2];
                new PlaylistDownloadTask().execute(new String[]{playlistUrl});
            }
        });

        // Cancelling the login closes the activity, because no URL can be built without a
        // username.
        cancelButton.setOnClickListener(new FinishOnClickListener());

        dialog.show();
    }
    
    
	/**
	 * First stage of loading. It fetches the playlist text into downloadedContent and, on success,
	 * starts PlaylistParseTask. loadingDialog is shared with that task, which dismisses it.
	 */
	private class PlaylistDownloadTask extends AsyncTask {

	    /**
	     * A new client for each task instance. Each download runs a new task.
	     */
	    private final HttpClient httpClient = new DefaultHttpClient();
	    private String errorMessage = null;

	    /**
	     * Runs on the UI thread before the download. The dialog cannot be cancelled, so its two
	     * buttons are the only way out while it shows.
	     */
	    protected void onPreExecute() {
	        loadingDialog = new ProgressDialog(MyActivityGrid4user.this);
	        loadingDialog.setMessage("Download Chennel...");
	        loadingDialog.setCancelable(false);
	        loadingDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ndrysho user", new RetryClickListener());
	        loadingDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Mbyll", new FinishClickListener());
	        loadingDialog.show();
	    }

	    /**
	     * Runs off the UI thread. HttpGet throws IllegalArgumentException for a URL it cannot
	     * parse, and BasicResponseHandler throws a ClientProtocolException for a status of 300 or
	     * more.
	     */
	    protected Void downloadPlaylist(String... params) {
	        try {
	            HttpGet httpGet = new HttpGet(params[0]);
	            // Sends the "useragenti" preference as the User-Agent header.
	            httpGet.setHeader("User-Agent", userAgent);
	            BasicResponseHandler responseHandler = new BasicResponseHandler();
	             MyActivityGrid4user.this.downloadedContent = httpClient.execute(httpGet, responseHandler);
	        } catch (ClientProtocolException e) {
	            errorMessage = e.getMessage();
	            // onPostExecute shows the failure message; the loading dialog stays up and its
	            // buttons are the only way on.
	        } catch (IOException | IllegalArgumentException e) {
	            errorMessage = e.getMessage();
	        }
	        return null;
	    }

	    /**
	     * A non-null errorMessage marks a failure. In that case only the toast shows, and parsing
	     * does not start.
	     */
	    protected void onPlaylistDownloaded(Void result) {
	        if (errorMessage != null) {
	            Toast.makeText(getApplicationContext(), "Error, Database not downloaded. Please try again later.", Toast.LENGTH_LONG).show();
	        } else {
	             // The text is copied to playlistText, the field that parsePlaylist reads.
	             MyActivityGrid4user.this.playlistText =  MyActivityGrid4user.this.downloadedContent;
	            new PlaylistParseTask().execute(new String[]{""});
	        }
	    }

	    @Override
	    protected Object doInBackground(Object[] params) {
	        return downloadPlaylist((String[]) params);
	    }



	    protected void onPostExecute(Object result) {
	        onPlaylistDownloaded((Void) result);
	    }

	    /**
	     * Closes the loading dialog and the activity together.
	     */
	    class FinishClickListener implements DialogInterface.OnClickListener {

	        public void onClick(DialogInterface dialog, int which) {
	             MyActivityGrid4user.this.loadingDialog.dismiss();
	             MyActivityGrid4user.this.finish();
	        }
	    }

	    /**
	     * Opens the login dialog over the loading dialog. A new login starts a new download task.
	     */
	    class RetryClickListener implements DialogInterface.OnClickListener {

	        public void onClick(DialogInterface dialog, int which) {
	        	MyActivityGrid4user.this.showLoginDialog();
	        }
	    }
	}
   
   
	/**
	 * Second stage of loading. It turns playlistText into the shared category, name and link
	 * arrays off the UI thread, then fills both lists on the UI thread.
	 */
	private class PlaylistParseTask extends AsyncTask
	{

	    protected void onPreExecute() {
	    }

	    protected Object doInBackground(Object[] params) {
	        return parsePlaylist((String[]) params);
	    }

	    protected void onPostExecute(Object result) {
	        onPlaylistParsed((String) result);
	    }

	    protected void onProgressUpdate(Object[] values) {
	        reportProgress((Void[]) values);
	    }

		/**
		 * Blank lines and directive lines other than #EXTINF and the header are removed first so
		 * the rest alternates strictly. Line 0 is the header, then each #EXTINF line is followed
		 * by its URL line. A last #EXTINF line with no URL line is skipped.
		 */
		protected String parsePlaylist(String... arg0) {
                // parses the text from a downloaded file 
            String[] lines = playlistText.replaceAll("(?m)^([ \t]*|#(?!EXTINF|EXTM3U).*)\r?\n", "").split("\\r?\\n"); 
            // Every joined string starts with one item ("FAVORITE", or "" from the leading comma),
            // and each parse starts from these seeds, so a second download does not add to the
            // first. Channel k from the file is therefore at index k+1 in all three arrays, and
            // index 0 matches no real channel.
            favoriteCategories = "FAVORITE,"; channelNamesJoined = ","; channelNamesBuilder = ",";
            // Example: the lines "#EXTM3U", "#EXTINF:-1 group-title=\"News\",Alpha", "u1",
            // "#EXTINF:-1,Beta", "u2" give "FAVORITE,News,Te tjera," and ",Alpha,Beta," and
            // ",u1,u2,". A line with no group title goes to "Te tjera".
            for (int i = 1; i + 1 < lines.length; i=i+2 ) {
            	if(extractGroupTitle(lines[i]).equals("")){favoriteCategories = favoriteCategories+"Te tjera,";} else {
            		favoriteCategories = favoriteCategories+ extractGroupTitle(lines[i])+",";
            	}channelNamesJoined = channelNamesJoined + extractChannelName(lines[i])+",";
            	channelNamesBuilder = channelNamesBuilder + lines[i+1]+",";
            	
            }
            // split(",") drops trailing empty strings, so the closing comma adds no category. The
            // links and names keep theirs, so their index 0 is there even with no channels. A
            // comma inside a name or link shifts every later index.
            categoryArray = favoriteCategories.split(",");
            // The limit -1 keeps trailing empty strings. In the example, the links become "",
            // "u1", "u2", "", so index 1 and index 2 stay aligned with the categories.
            channelLinksArray = channelNamesBuilder.split(",", -1); 
            channelNamesArray = channelNamesJoined.split(",", -1);
	
	// Copied into an ArrayList, because the list from Arrays.asList cannot remove items.
	List<String> allCategories = Arrays.asList(categoryArray);
      categoryNames = new ArrayList<String>();
     
      for (int i = 0; i < allCategories.size(); i++) {
      	categoryNames.add(allCategories.get(i));
      }
      // drop repeated category names
      Object[] snapshot = categoryNames.toArray();
      // Each duplicate value appears once in the snapshot per occurrence, so each pass removes its
      // last copy until one is left. For example, FAVORITE, News, Sport, News, News becomes
      // FAVORITE, News, Sport, keeping the first-seen order.
      for(Object obj : snapshot)
      {
    	  if(categoryNames.indexOf(obj) != categoryNames.lastIndexOf(obj))
    		  categoryNames.remove(categoryNames.lastIndexOf(obj));
      }

                return "Executed";
	    }

	    /**
	     * Runs on the UI thread after parsing. It shows all categories, then the channels of the
	     * first channel's category.
	     */
	    protected void onPlaylistParsed(String result) {
	    	MyActivityGrid4user.this.showCategories();
	    	// A list with no channels has no first category: the error shows and the dialog
	    	// stays, as after a failed download.
	    	if (categoryArray.length < 2) {
	    		Toast.makeText(getApplicationContext(), "Error, Database not downloaded. Please try again later.", Toast.LENGTH_LONG).show();
	    		return;
	    	}
	    	channelNameList.clear();
	    	channelUrlList.clear();
	        int i=0;
	        while (i < categoryArray.length) {
        	// categoryArray[1] is the category of the first channel in the file. In the example it
        	// is "News", so only Alpha and u1 are added.
        	if(categoryArray[i].equals(categoryArray[1])){	
			channelNameList.add(channelNamesArray[i]);
			channelUrlList.add(channelLinksArray[i]);
        }
	        	
        	i++;
		}

	        MyActivityGrid4user.this.currentCategory = MyActivityGrid4user.this.categoryArray[1];
	        int j = 0;
	        while (j < MyActivityGrid4user.this.channelNameList.size()) {
	        	// Numbers the shown names from 1, for example "1.Alpha". Channel-number keys and
	        	// favorites rely on this "n." prefix.
	        	channelNameList.set(j, (j+1)+"."+channelNameList.get(j));
	        	j++;
	        }
	        showChannels();
	        // Dismissed only after a successful parse. A failed download or a list with no channels
	        // leaves the dialog for the user to close.
	        MyActivityGrid4user.this.loadingDialog.dismiss();
	    }

	    protected void reportProgress(Void[] progress) {
	    }
	}
	
	/**
	 * Used as the negative button of the password prompt. Closing the prompt closes the activity.
	 */
	class CancelAndFinishListener implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            finish();
        }
    }   
	
	class FinishOnClickListener implements View.OnClickListener {

        public void onClick(View dialog) {
            MyActivityGrid4user.this.finish();
       }
    }   

    /**
     * Turns each name into "n.name", for example "1.FAVORITE" and "2.News", so position 0 is
     * always the favorites entry. CategoryClickListener takes the text after the first dot.
     */
    public void showCategories() {
        int i = 0;
         for(;i < categoryNames.size(); i++){
        	try {
                categoryNames.set(i, (i+1)+"."+categoryNames.get(i));
            } catch (Exception e) { 
                Log.e("Error", e.getMessage()); 
            	e.printStackTrace(); 
                return;
            }
            
    		
    	}
    	// A new adapter over categoryNames each time the list is filled.
    	final ArrayAdapter categoryAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, categoryNames);
        categoryList.setAdapter(categoryAdapter);
       categoryList.setOnItemClickListener(new CategoryClickListener());
       
    	
    }
    
    /**
     * Rebuilds the channel lists for the clicked category from the shared arrays, then shows them.
     * Position 0 also adds the stored favorites.
     */
    class CategoryClickListener implements AdapterView.OnItemClickListener {   	
 		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
 			countAndShowAd();
 			 String itemText = (String) MyActivityGrid4user.this.categoryList.getItemAtPosition(position);
 			 // "2.News" splits into "2" and "News". The part after the number is the category name
 			 // compared with categoryArray.
 			 String[] nameParts = itemText.split("\\."); 
 			 String categoryName = nameParts[1]; 
 			 	
 			 channelNameList.clear();
 			channelUrlList.clear();   			 
 			 int b=0;
 	         // Walks every channel index and keeps the name and link at the same index together,
 	         // so the two lists stay aligned.
 	         while (b < categoryArray.length) {
	        	if(categoryArray[b].equals(categoryName)){	
				channelNameList.add(channelNamesArray[b]);
				channelUrlList.add(channelLinksArray[b]);
	        }
		        	
	        	b++;
			}
 			 b=0;
 			 while(b <channelNameList.size()){
	            channelNameList.set(b, (b+1)+"."+channelNameList.get(b));
	            b++;
	        	}
 			// Saved before the favorites step, so the video activities see the name from the
 			// clicked row.
 			MyActivityGrid4user.this.currentCategory = categoryName;
 			 
		  // In FAVORITE, the filter above matched only index 0 and added its empty name and link.
		  // The removes at index 0 below drop that slot, so the list holds only the favorites or
		  // the notice.
		  if(position == 0){
			  	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid4user.this);
			  	int c = 0;
			 // Favorites are stored as comma-joined strings with a trailing comma, and split(",")
			 // drops the last empty item.
			 favoriteNamesRaw = prefs.getString("emratsave", "");
			 favoriteLinksRaw = prefs.getString("linqetsave", "");
			 posterRaw = prefs.getString("fototsave", ""); 
			 if(favoriteNamesRaw.equals("")){
				channelNameList.add("Asnje kanal ne Favorite");
				channelUrlList.add("Asnje kanal ne Favorite");
				// After the notice is added, removing index 0 drops the empty slot. The notice
				// then remains the only entry, and its link is the same text.
				channelNameList.remove(0); 
				channelUrlList.remove(0); 
			 }else{
			 String[] savedNames = favoriteNamesRaw.split(",");
			 String[] savedLinks = favoriteLinksRaw.split(",");
			 posterRaw.split(",");
			
			 while (c < savedNames.length) {
				 channelNameList.add(savedNames[c]);
					channelUrlList.add(savedLinks[c]);
					  c++;
		}
				channelNameList.remove(0); 
				channelUrlList.remove(0); 
			}
				
			// The numbers added by the first pass were removed along with the placeholder, so the
			// favorites are numbered again from 1.
			int d=0;
			while(d <channelNameList.size()){
	            channelNameList.set(d, (d+1)+"."+channelNameList.get(d));
	            d++;
	        	}   	    
		}
		 showChannels();
 		}
 		
 	}  
    public void onBackPressed()
    {
    	super.onBackPressed();
    }
	
	 /**
	  * Adds the long-pressed channel to the favorites, or removes it if it is already there, and
	  * writes both comma-joined strings back. Example: "Alpha,Beta," and a long press on "2.Beta"
	  * store "Alpha,".
	  */
	 class FavoriteLongClickListener implements AdapterView.OnItemLongClickListener {
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	        {
	        	 countAndShowAd(); favoriteNamesRaw =emptyText; ; favoriteLinksRaw =emptyText; posterRaw =emptyText; favoriteNamesArray =null; favoriteUrls =null; favoriteExtrasArray =null;
	        	 // The output strings start empty on each press, so the rebuilt values hold only
	        	 // the current list.
	        	 favoriteNamesOut = ""; favoriteLinksOut = ""; favoriteExtrasOut = "";
	             	
	                     	
	             	 favoriteNameList.clear(); 	
	             	favoriteUrlList.clear();     
	             	// The stored favorites are read again on each press, so changes from elsewhere
	             	// are picked up before the toggle.
	             	favoriteNamesRaw = prefs.getString("emratsave", "");
	             	favoriteLinksRaw = prefs.getString("linqetsave", "");
	             	if(!(favoriteNamesRaw.equals(""))){
	      	             favoriteNamesArray = favoriteNamesRaw.split(",");
	      	           favoriteUrls = favoriteLinksRaw.split(",");
	      	         favoriteExtrasArray = posterRaw.split(",");
	                   for (int x = 0; x < favoriteNamesArray.length; x++) {
	                	favoriteNameList.add(favoriteNamesArray[x]);
	                	favoriteUrlList.add(favoriteUrls[x]);
	                   }
	             	}
	             
	             	 // Both lists share the index, so this name goes with channelUrlList at the
	             	 // same position, which is the link that gets stored.
	             	 CharSequence channelName = channelNameList.get(position);
	             	 String[] nameParts = channelName.toString().split("\\."); 
	             
	             	// Compares the name without its "n." prefix, which is how the favorite names
	             	// are stored.
	             	if(favoriteNameList.contains(nameParts[1])) {
	             		int r = favoriteNameList.indexOf(nameParts[1]);
	             		favoriteNameList.remove(r);
	             		favoriteUrlList.remove(r);
	                     
				SharedPreferences.Editor editor = prefs.edit();
			 // Rewrites every remaining favorite with a trailing comma, the same format the reader
			 // splits.
			 for (int counter = 0; counter < favoriteNameList.size(); counter++) {
				favoriteNamesOut = favoriteNamesOut+favoriteNameList.get(counter)+",";
				favoriteLinksOut = favoriteLinksOut+favoriteUrlList.get(counter)+",";
			 }
                 editor.putString("emratsave", favoriteNamesOut); 
                 editor.putString("linqetsave", favoriteLinksOut);
                
                 editor.commit();
	             		Toast.makeText(getApplicationContext(), "Ju e hoqet kanalin ''"+nameParts[1] +"'' nga kategoria FAVORITE", Toast.LENGTH_LONG).show();
	             	} else {  		 
	                    	 favoriteNameList.add(nameParts[1]);
	                    	 favoriteUrlList.add(channelUrlList.get(position));
	                       
				SharedPreferences.Editor editor = prefs.edit();
			 for (int counter = 0; counter < favoriteNameList.size(); counter++) {
				favoriteNamesOut = favoriteNamesOut+favoriteNameList.get(counter)+",";
				favoriteLinksOut = favoriteLinksOut+favoriteUrlList.get(counter)+",";
			 }
                 editor.putString("emratsave", favoriteNamesOut); 
                 editor.putString("linqetsave", favoriteLinksOut);
                 
                 editor.commit();
	             		Toast.makeText(getApplicationContext(), "Ju e shtuat kanalin ''"+nameParts[1] +"'' n\u043f\u0457\u0405 kategorin\u043f\u0457\u0405 FAVORITE", Toast.LENGTH_LONG).show();
	             	
	             	}
	             	
	                return true;}
	             }

	             
    /**
     * Points the channel list at channelNameList and attaches click and long-click handlers.
     * Callers must fill channelNameList and channelUrlList first.
     */
    public void showChannels() {
    	
        try {
        	 final ArrayAdapter<String> channelAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, channelNameList);
             channelList.setAdapter(channelAdapter);
             channelList.setOnItemClickListener(new ChannelClickListener());
             channelList.setOnItemLongClickListener(new FavoriteLongClickListener());
        } catch (Exception e) { 
        	Log.e("Error", e.getMessage()); 
        	e.printStackTrace(); 
        }
        
    }
    
    /**
     * The link is passed as a YouTube video id.
     */
    public void playYoutubeVideo(String videoId) {
    	startActivity(YouTubeIntents.createPlayVideoIntentWithOptions(MyActivityGrid4user.this, videoId, true, true));
    }
    
    /**
     * The link is passed as a YouTube playlist id.
     */
    public void playYoutubePlaylist(String videoId) {
    	startActivity(YouTubeIntents.createPlayPlaylistIntent(MyActivityGrid4user.this, videoId));
    }
    
   
    /**
     * Sends the link at the clicked position to the player chosen by streamPlayerSetting. Any
     * value without its own branch uses the external player block at the end.
     */
    class ChannelClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        	countAndShowAd();

            playerType = streamPlayerSetting;
            // Marks the expiry in preferences before playback starts.
            checkExpiryDate();
            if( playerType.equals("youtube")){
  	          playYoutubeVideo(channelUrlList.get(position));
  		  }
            else if( playerType.equals("youtubepl")){
		          playYoutubePlaylist(channelUrlList.get(position));
                     }else if( playerType.equals("film")){
  		   // The "film" and "fullweb" types only pass the link as "url".
  		   Intent intetn = new Intent(MyActivityGrid4user.this, FViewActivity.class);
     	   intetn.putExtra("url", channelUrlList.get(position));
     	  startActivity(intetn);
  	
  	  	  }else if( playerType.equals("fullweb")){
	   		  Intent intetn = new Intent(MyActivityGrid4user.this, Webbrowserfull.class);
	   		  intetn.putExtra("url", channelUrlList.get(position));
	   		  startActivity(intetn);
	      
	  	  	  }else if( playerType.equals("ijk")){
  			 // The video activities get the link, the 0-based position, the category and the full
  			 // lists, so they can move between channels.
  			 Intent intetn = new Intent(MyActivityGrid4user.this, VideoActivity.class);
  	    	  intetn.putExtra("url", channelUrlList.get(position));
     	   	  intetn.putExtra("numrikanalit", ""+position);
     	   	  intetn.putExtra("emrikategoris", ""+currentCategory);
     	   	  SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid4user.this);
	             SharedPreferences.Editor editoring = prefers.edit();
	             // "pref.player" is set to "2" here and to "3" for the "ijkx" type. All of them
	             // open the same VideoActivity class.
	             editoring.putString("pref.player", "2"); 
	             editoring.commit();
     	   	  intetn.putStringArrayListExtra("emrim3u1", channelNameList);
	          
	   	      intetn.putStringArrayListExtra("linkum3u1", channelUrlList);
	   	 
	   	 startActivity(intetn);
  	
  	  	  }else if( playerType.equals("ijkpaads")){
  			 Intent intetn = new Intent(MyActivityGrid4user.this, VideoActivitypaads.class);
  	    	  intetn.putExtra("url", channelUrlList.get(position));
     	   	  intetn.putExtra("numrikanalit", ""+position);
     	   	  intetn.putExtra("emrikategoris", ""+currentCategory);
     	   	  SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid4user.this);
	             SharedPreferences.Editor editoring = prefers.edit();
	             editoring.putString("pref.player", "2"); 
	             editoring.commit();
     	   	  intetn.putStringArrayListExtra("emrim3u1", channelNameList);
	          
	   	      intetn.putStringArrayListExtra("linkum3u1", channelUrlList);
	   	 
	   	 startActivity(intetn);
  	
  	  	  }else if( playerType.equals("ijkua")){
  			 Intent intetn = new Intent(MyActivityGrid4user.this, VideoActivityua.class);
  	    	  intetn.putExtra("url", channelUrlList.get(position));
     	   	  intetn.putExtra("numrikanalit", ""+position);
     	   	  intetn.putExtra("emrikategoris", ""+currentCategory);
     	   	  SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid4user.this);
	             SharedPreferences.Editor editoring = prefers.edit();
	             editoring.putString("pref.player", "2"); 
	             editoring.commit();
     	   	  intetn.putStringArrayListExtra("emrim3u1", channelNameList);
	          
	   	      intetn.putStringArrayListExtra("linkum3u1", channelUrlList);
	   	 
	   	 startActivity(intetn);
  	
  	  	  }else if( playerType.equals("ijkads")){
  			 Intent intetn = new Intent(MyActivityGrid4user.this, VideoActivitymeadssek.class);
  	    	  intetn.putExtra("url", channelUrlList.get(position));
     	   	  intetn.putExtra("numrikanalit", ""+position);
     	   	  intetn.putExtra("emrikategoris", ""+currentCategory);
     	   	  SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid4user.this);
	             SharedPreferences.Editor editoring = prefers.edit();
	             editoring.putString("pref.player", "2"); 
	             editoring.commit();
     	   	  intetn.putStringArrayListExtra("emrim3u1", channelNameList);
	          
	   	      intetn.putStringArrayListExtra("linkum3u1", channelUrlList);
	   	 
	   	 startActivity(intetn);
  	
  	  	  }else if( playerType.equals("ijkx")){
  		
  			 Intent intetn = new Intent(MyActivityGrid4user.this, VideoActivity.class);
  	    	  intetn.putExtra("url", channelUrlList.get(position));
     	   	  intetn.putExtra("numrikanalit", ""+position);
     	   	  intetn.putExtra("emrikategoris", ""+currentCategory);
     	   	 SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid4user.this);
          	SharedPreferences.Editor editoring = prefers.edit();
          	editoring.putString("pref.player", "3"); 
          	editoring.commit();
     	   	 intetn.putStringArrayListExtra("emrim3u1", channelNameList);
	          
	   	 intetn.putStringArrayListExtra("linkum3u1", channelUrlList);
     	   	
	   	 startActivity(intetn);
  	
  	  	  }else if( playerType.equals("vlc")){
  	   	  
                  // Opens the link with an explicit component of an external player. If that app
                  // is missing, a store page opens instead.
                  try {Intent intetn =(new Intent(Intent.ACTION_VIEW).setComponent(new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity")).setData(Uri.parse(channelUrlList.get(position))));
                  startActivity(intetn);
                    
            } catch (ActivityNotFoundException anfe) {
            	startActivity(new Intent(Intent.ACTION_VIEW, 
            	Uri.parse("http://play.google.com/store/apps/details?id=org.videolan.vlc")));
            	
            }
  	      
  	}else if( playerType.equals("njoftim")){
	          String videoUrl = channelUrlList.get(position);
	    // For this type, the link text itself is shown as a message.
	    MyActivityGrid4user.this.showNotice(videoUrl);
	      
	}else if(playerType.equals("aplayer")){
			 
		 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid4user.this);
 		SharedPreferences.Editor editor = prefs.edit();
 		// Aplayer gets the link and name through default preferences, not through intent extras.
 		editor.putString("urlja", channelUrlList.get(position));
 		editor.putString("emri", channelNameList.get(position));
 		editor.commit();
 	      startActivity(new Intent(MyActivityGrid4user.this, Aplayer.class));
			
		}else {	
	   
            String videoUrl = channelUrlList.get(position);
            Intent intentM = new Intent(Intent.ACTION_VIEW);
            intentM.setComponent(new ComponentName("com.mxtech.videoplayer.ad","com.mxtech.videoplayer.ad.ActivityScreen"));
            // The value "jo" sends the bare link. Any other value appends "|user-agent=" and the
            // setting to the link.
            if (userAgentSetting.equals("jo")) {
                intentM.setData(Uri.parse(videoUrl));
            } else {
                intentM.setData(Uri.parse(videoUrl + userAgentSuffix + userAgentSetting));
            }
            Intent intentP = new Intent(Intent.ACTION_VIEW);
            intentM.putExtra("secure_uri", true);
            intentP.setComponent(new ComponentName("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen"));
            if (userAgentSetting.equals("jo")) {
                intentP.setData(Uri.parse(videoUrl));
            } else {
                intentP.setData(Uri.parse(videoUrl + userAgentSuffix + userAgentSetting));
            }
            intentP.putExtra("secure_uri", true);
            // Tries the first package, then the second. If neither is installed, a dialog offers
            // the store page.
            if (isPackageInstalled("com.mxtech.videoplayer.ad")) {
                startActivity(intentM);
                    
            } else if (isPackageInstalled("com.mxtech.videoplayer.pro")) {
                startActivity(intentP);
                    
            } else  {
            	AlertDialog.Builder builder = new AlertDialog.Builder(MyActivityGrid4user.this);
    			builder.setMessage("To watch channels please instal MXplayer from PlayStore");
    			builder.setCancelable(true);
    			builder.setPositiveButton("Yes", new MarketInstallListener());
    			builder.setNegativeButton("No", new EmptyCancelListener());
    			AlertDialog alert = builder.create();
    			alert.show();
            	
            }   	
	}
             
       }
               /**
                * Opens the store page of the first player package.
                */
               class MarketInstallListener implements DialogInterface.OnClickListener {

   		public void onClick(DialogInterface dialog, int which) {
   		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mxtech.videoplayer.ad")));
   		}
   	    }
        /**
         * The "No" button only closes the dialog.
         */
        class EmptyCancelListener implements DialogInterface.OnClickListener
        {
        
        	public void onClick(DialogInterface dialog, int which)
        	{
        
        	}
        }
    }
    
    
    /**
     * Asks PackageManager for the package. A NameNotFoundException means it is not installed.
     */
    public boolean isPackageInstalled(String packageName) {
	try {
	    getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
	    return true;
	}catch (PackageManager.NameNotFoundException nnfe){}
	return false;
    }
    

     /**
      * Returns the text between the quotes of the last group-title="..." on the line, or "" when
      * there is none. For `#EXTINF:-1 group-title="News",Alpha` it returns "News".
      */
     public String extractGroupTitle(String line) {
		 try {
                String GROUP_TITLE = "group-title=\"";
         
                Matcher m;
    
               groupTitle = "";
                // Pattern.quote keeps the literal text from being read as regex syntax, and the
                // lazy group stops at the first closing quote.
                m = Pattern.compile(Pattern.quote(GROUP_TITLE) + "(.*?)" + Pattern.quote("\"")).matcher(line);
                while(m.find()) {
                groupTitle = m.group(1);
                    
                }
                

            } catch (Exception e) {
                groupTitle = "Te tjera";
            }
        return groupTitle;
        
     }

    /**
     * Returns the text after the last comma, "Alpha" for `#EXTINF:-1 group-title="News",Alpha`, or
     * the whole line when it has no comma.
     */
    public String extractChannelName(String line) {      
        String[] parts = line.split(",");
        return parts[parts.length - 1];
    }
    
    /**
     * Digit keys are added to keyBuffer and consumed by returning true. All other keys go to the
     * default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch (keyCode) {
    	case KeyEvent.KEYCODE_1:
            this.keyBuffer = this.keyBuffer + "1"; 
            showChannelNumber();
            return true;
        case KeyEvent.KEYCODE_0:
            this.keyBuffer = this.keyBuffer + "0"; 
            showChannelNumber();
            return true;
        case KeyEvent.KEYCODE_2:
            this.keyBuffer = this.keyBuffer + "2"; 
            showChannelNumber();
            return true;
        case KeyEvent.KEYCODE_3:
            this.keyBuffer = this.keyBuffer + "3"; 
            showChannelNumber();
            return true;
        case KeyEvent.KEYCODE_4:
            this.keyBuffer = this.keyBuffer + "4"; 
            showChannelNumber();
            return true;
        case KeyEvent.KEYCODE_5:
            this.keyBuffer = this.keyBuffer + "5"; 
            showChannelNumber();
            return true;
        case KeyEvent.KEYCODE_6:
            this.keyBuffer = this.keyBuffer + "6"; 
            showChannelNumber();
            return true;
        case KeyEvent.KEYCODE_7:
            this.keyBuffer = this.keyBuffer + "7"; 
            showChannelNumber();
            return true;
        case KeyEvent.KEYCODE_8:
            this.keyBuffer = this.keyBuffer + "8";
            showChannelNumber();
            return true;
        case KeyEvent.KEYCODE_9:
            this.keyBuffer = this.keyBuffer + "9"; 
            showChannelNumber();
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first digit starts a 3-second countdown. While numberPending is true, later digits only
     * show the longer number, without starting a new timer, so the number is whatever was typed
     * before the countdown ends.
     */
    public void showChannelNumber() {
    	if (this.numberPending) {
            Toast toast = Toast.makeText(this, this.keyBuffer, Toast.LENGTH_SHORT);
            try {
				View view = toast.getView();
				view.isShown();
				toast.setText(this.keyBuffer);
	        } catch (Exception localException) { }
                TextView toastTV = (TextView)toast.getView().findViewById(android.R.id.message);
                toastTV.setTextSize(30);
                toast.show();
                return;
        } else {
            Toast toast = Toast.makeText(this, this.keyBuffer, Toast.LENGTH_SHORT);
            try {
				View view = toast.getView();
				view.isShown();
				toast.setText(this.keyBuffer);
	        } catch (Exception localException) { }
                TextView toastTV = (TextView)toast.getView().findViewById(android.R.id.message);
                toastTV.setTextSize(30);
                toast.show();
      // the typed channel number is opened once no digit has been pressed for 3 seconds
      this.channelNumberTimer = new CountDownTimer(3000, 100) {
                public void onFinish() {
                    MyActivityGrid4user.this.numberPending = false;
                    if (!MyActivityGrid4user.this.keyBuffer.equals("0")) {
                        // The number is compared with the current list, so it points into the
                        // shown category. "5" opens index 4; "00" is no channel.
                        if( Integer.parseInt(keyBuffer) >= 1 && Integer.parseInt(keyBuffer) <= channelNameList.size()){
                            Intent intetn = new Intent(MyActivityGrid4user.this, VideoActivity.class);
                     	   	// The typed number is 1-based and the lists are 0-based, hence the -1.
                     	   	intetn.putExtra("url", channelUrlList.get(Integer.parseInt(keyBuffer)-1));
                     	   	intetn.putExtra("numrikanalit", ""+(Integer.parseInt(keyBuffer)-1));
                         	intetn.putExtra("emrikategoris", ""+currentCategory);
                         	intetn.putStringArrayListExtra("emrim3u1", channelNameList);
    	                  	intetn.putStringArrayListExtra("linkum3u1", channelUrlList);
                         	startActivity(intetn);
                     	   MyActivityGrid4user.this.keyBuffer = MyActivityGrid4user.this.emptyText;                  
                     	 
                        } else {
                        	
                        	Toast toast = Toast.makeText(MyActivityGrid4user.this, "Ky kanal nuk egziston", Toast.LENGTH_SHORT);
                 	      TextView toastTV = (TextView)toast.getView().findViewById(android.R.id.message);
                 	     toastTV.setTextSize(25);
                         toast.show();
                        	MyActivityGrid4user.this.keyBuffer = MyActivityGrid4user.this.emptyText;
                        	}
                    }
                }

                public void onTick(long millisUntilFinished) {
                    // Set while the countdown runs, so further digits take the numberPending
                    // branch.
                    MyActivityGrid4user.this.numberPending = true;
                }
            }.start();
        }
    }

	/**
	 * The scrolling flag is true during touch scrolls and flings. Going idle makes channelAdapter
	 * redraw its items.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                this.scrolling = false;
                channelAdapter.notifyDataSetChanged();
      
                break;
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                this.scrolling = true;
                break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                this.scrolling = true;
                break;

        default:
                break;
        }
        
}
   
	public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
                  }
	 /**
	  * Shows the text in an alert whose only button closes it.
	  */
	 public void showNotice(String string) {
	        new AlertDialog.Builder(this).setTitle("Njoftim").setMessage(string).setPositiveButton(android.R.string.yes, new EmptyDialogListener()).setIcon(android.R.drawable.ic_dialog_alert).show();
	    }
		  /**
		   * Same expiry check as in onCreate. From the day after the date in "data", it stores
		   * "afati" = 2.
		   */
		  @SuppressLint("NewApi")
			public void checkExpiryDate() {
			PreferenceManager.getDefaultSharedPreferences(this).getFloat("afati", ((float) 0));       	
			    	String expDate = PreferenceManager.getDefaultSharedPreferences(this).getString("data", "10/10/2010");
			    	SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			    	Date date = null;
			    	Date str_date = null;
			    	String dateTime = dateFormat.format(new Date()); 
			    	    
			    	    try { str_date = dateFormat.parse(expDate);
			    	    	date = dateFormat.parse(dateTime);
			    	     } catch (ParseException e) {}
			    	    if( date.after( str_date )){
			    	    	SharedPreferences huj = PreferenceManager.getDefaultSharedPreferences(this);
			                SharedPreferences.Editor editoring = huj.edit();
			                editoring.putFloat("afati", 2); 
			                editoring.commit();
			    	    }
}

}
