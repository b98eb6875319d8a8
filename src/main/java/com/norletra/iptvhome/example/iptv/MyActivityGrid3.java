/*
 * Runs a channel-list screen for a playlist downloaded over HTTP. onCreate reads settings from the
 * default SharedPreferences, may show a countdown ad popup, and may ask for a password. It then
 * starts FetchPlaylistTask, which hands the text to ParsePlaylistTask; that task fills four
 * parallel lists (names, links, logos, groups) and then calls populateCategories and
 * populateChannelGrid. Category clicks, search queries and favourite toggles all rebuild the
 * visible name, link and logo lists and call populateChannelGrid again. Channel clicks, and
 * channel numbers typed on the number keys, open a player chosen by the stored mode.
 */
package com.norletra.iptvhome.example.iptv;

import android.annotation.SuppressLint;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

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
 * Shared state follows one rule: channelNames, allLinks, logoUrls and groupNames are
 * index-aligned, and index 0 of each holds the "FAVORITE" sentinel added in onCreate. Likewise
 * visibleNames, visibleLinks and visibleLogos are index-aligned with the cells of the channel
 * grid.
 */
public class MyActivityGrid3 extends AppCompatActivity implements AbsListView.OnScrollListener {

	/**
	 * Split from the stored favourite links string on each long-click; read in step with nameArray
	 * and logoArray.
	 */
	String[] linkArray;

	String[] logoArray;
	String backgroundUrl;
	String categoryAdSetting;
	String adType="";
	String[] nameArray;
	private LinearLayout backgroundLayout;

	/**
	 * Group of the channels now shown; passed to the player activities as "emrikategoris".
	 */
	String currentCategory;
	/**
	 * Counts channel and category opens since the last interstitial; compared with adInterval in
	 * onChannelOpened.
	 */
	int adCounter=0;
	TextView closeButton;
	public com.facebook.ads.AdView facebookAdView;
	/**
	 * Opens between interstitials, from "reklamanrruaj"; with the default 0, every open reaches
	 * the threshold.
	 */
	int adInterval;
	/**
	 * Seconds before the popup close button unlocks, from "reksekbrenakategoris" or from the
	 * suffix of the category ad setting.
	 */
	int countdownSeconds;
	String userAgent;
	public Dialog adDialog;
	CountDownTimer adCountdown;
	String separator=",";
	String playlistUrl;

	String categoryTitle;
	String password;
	String secondaryPassword;
	String userPass;

	List<String> categoryNames;

	/**
	 * Every parsed channel name in playlist order, after the sentinel at index 0.
	 */
	ArrayList<String> channelNames = new ArrayList<String>();
	String playerMode="";
	String userAgentLink;
	String unusedText="";

	/**
	 * Rebuilt from preferences on each long-click, then written back as comma-joined text with a
	 * trailing comma.
	 */
	List<String> favoriteNames = new ArrayList<String>();

	/**
	 * Labels in the channel grid, each prefixed "n." with n counting from 1.
	 */
	ArrayList<String> visibleNames= new ArrayList<String>();

	ArrayList<String> visibleLogos= new ArrayList<String>();
	private InterstitialAd interstitialAd;
	String delimiter=",";
	ArrayList<String> logoUrls = new ArrayList<String>();
	List<String> favoriteLogos =new ArrayList<String>();
	SharedPreferences prefs;
	GridView productGrid=null;
	int[] placeholderIcons={R.drawable.a};

	boolean digitToastVisible=false;

	GridView categoryGrid;
	String favoriteMarker="FAVORITE,";
	/**
	 * Group title for each parsed channel; "Other" when the entry has no group-title.
	 */
	ArrayList<String> groupNames = new ArrayList<String>();

	String unusedText2="";
	ArrayList<String> visibleLinks= new ArrayList<String>();

	List gridItems;
	String groupTitle;
	ArrayList<String> allLinks = new ArrayList<String>();

	List<String> favoriteLinks =new ArrayList<String>();

	ProgressDialog loadingDialog;
	/**
	 * Typed channel digits collect in channelNumber; onFinish of digitTimer consumes them.
	 */
	String digitBuffer="";
	CountDownTimer digitTimer;
	String channelNumber="";
	String favoriteNamesText="";
	String favoriteLogosText="";

	String favoriteLinksText="";
	String unusedLabel="";
	String unusedLabel2="";

	String playerType;
	String playlistData;
	String playlistContent;
	String savedNames;
	String savedLinks;
	String unusedSeparator=",";
	String savedLogos;
	String unusedText3="";
	String userAgentSetting="";
	/**
	 * Joined between a stream link and the user agent for the external player, e.g. "link1" and
	 * "UA" give "link1|user-agent=UA".
	 */
	String userAgentSuffix="|user-agent=";

	ThumbnailGridAdapter productAdapter;

	/**
	 * Order matters here: the sentinel rows go in before any parsing so that the first category is
	 * always the favourites entry. The popup ad starts before the background and playlist loads.
	 * The playlist is fetched at once only when the stored password is the default "pa"; otherwise
	 * only a correct answer in the prompt starts the fetch.
	 */
	@SuppressLint("NewApi")
	@Override public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_grid2foto);
		backgroundLayout = this.findViewById(R.id.bg1);

		// Also used later by the long-click handler to read and write the favourite strings.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		channelNames.add("FAVORITE");
		allLinks.add("FAVORITE");
		logoUrls.add("FAVORITE");
		groupNames.add("FAVORITE");
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// One interstitial instance serves the whole screen; onChannelOpened reloads it after each
		// open.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest1);   
		SharedPreferences adPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		adInterval=adPrefs.getInt("reklamanrruaj", 0);
		countdownSeconds=adPrefs.getInt("reksekbrenakategoris", 0);



		// Any exception in this block, such as a non-numeric countdown suffix, jumps to the catch
		// below and skips every later step, including the playlist fetch and the user-agent fetch.
		try {


			SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(this);
			playlistUrl=prefs.getString("urljaplayerit","");
			password=prefs.getString("passi","pa");
			playerMode=prefs.getString("stringuperm3u","");
			categoryTitle=prefs.getString("emrikate","");
			userAgentSetting=prefs.getString("useragent","");
			userPass=prefs.getString("userpassdb","");
			secondaryPassword=prefs.getString("puserpassdb","");
			backgroundUrl=prefs.getString("fototb","");
			categoryAdSetting=prefs.getString("aktireknekategri","jo");

			adType=prefs.getString("admoborfb","");
			userAgent=prefs.getString("useragenti", "");

			// Any value other than "jo" has the form "type-seconds", for example "adm-5": the ad
			// type is "adm" and the countdown is 5 seconds; a bare type such as "adm" keeps the
			// stored "reksekbrenakategoris" seconds. The default "jo" shows no popup ad.
			if(!categoryAdSetting.equals("jo"))
			{
				String[] separated = categoryAdSetting.split("-"); 
				adType=separated[0];
				if(separated.length>1) countdownSeconds=Integer.parseInt(separated[1]);
				startAdCountdown();

			}

			// Loads the background image off the main thread; backgroundLayout must already be
			// set, because the task writes to it when it finishes.
			new LoadBackgroundTask(backgroundUrl,"androidfigure").execute();

			setTitle(categoryTitle);

			if(password.equals("pa"))
			{

				new FetchPlaylistTask().execute(playlistUrl);

			}
			else 
			{

				LayoutInflater li = LayoutInflater.from(this);
				View promptsView = li.inflate(R.layout.prompt, null);

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				alertDialogBuilder.setView(promptsView);

				final EditText userInput = promptsView.findViewById(R.id.userInput);

				alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int id) {
						// The typed text must match the stored password exactly; a wrong answer
						// shows "Error" and closes the screen without loading anything.
						if(password.equals(userInput.getText().toString()))
						{

							Toast.makeText(getApplicationContext(), "Correct", Toast.LENGTH_LONG).show();


							new FetchPlaylistTask().execute(playlistUrl);



						}
						else 
						{
							Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();

							MyActivityGrid3.this.finish();
						}

					}
				})
				.setNegativeButton("Close",
						new CancelExitListener()
						);

				AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();


			}



			// For the three "ijkua" modes, a user agent is downloaded, reduced by saveUserAgent
			// and saved as "useragent". userAgentSetting was read above, so the new value takes
			// effect only the next time this screen is created.
			userAgentLink=prefs.getString("linkuiuseragentit","");
			if(playerMode.equals("ijkua") ||playerMode.equals("ijkxua") ||playerMode.equals("ijkuaads") )
			{
				new FetchUserAgentTask().execute(userAgentLink);

			}

			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			float dat=pref.getFloat("afati", 0);


			SharedPreferences prefas = PreferenceManager.getDefaultSharedPreferences(this);
			String restoredText = prefas.getString("data", "10/10/2010");

			// Day precision only: both dates are cut to day/month/year, so "after" is true from
			// the day following the stored date onward.
			SimpleDateFormat dates = new SimpleDateFormat("dd/MM/yyyy");
			String datenpo = dates.format(new Date()); 


			Date date1 = null;
			Date date2 = null;

			try {   

				date1 = dates.parse(restoredText);
				date2 = dates.parse(datenpo);

			} catch (ParseException e) {
			}

			// Once today is past the stored "data" date, "afati" is set to 2; checkDataExpiry
			// repeats this on every channel click.
			if(date2.after(date1))
			{
				SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3.this);
				SharedPreferences.Editor editor = prefs1.edit(); 
				editor.putFloat("afati", 2);
				editor.commit();


			}



		}


		catch (Exception ex) {

			// Shows a generic toast; whatever state was built before the exception stays as it
			// was.
			Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
			Log.e("Error", ex.getMessage()

					);
			ex.printStackTrace();
		}



	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.searchi, menu);


		SearchView searchView;
		// Both listeners attach to the action view of the search item; filtering happens as the
		// text changes, not on submit.
		searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
		searchView.setOnQueryTextFocusChangeListener(new FocusChangeListener());
		searchView.setOnQueryTextListener(new SearchQueryListener());
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {


		int id = item.getItemId();

		// Consumed here because the expanded SearchView handles the search item itself.
		if (id == R.id.action_search) {
			return true;
		}


		return super.onOptionsItemSelected(item);
	}

	/**
	 * Filters the channel grid live. An empty query restores the channels of the first parsed
	 * group; any other text keeps the channels whose name contains it, ignoring case, across every
	 * group.
	 */
	class SearchQueryListener implements SearchView.OnQueryTextListener
	{


		@Override
		public boolean onQueryTextChange(String query) {
			try
			{





				// Whitespace-only text counts as empty, so clearing the box falls back to the
				// first group even if another category was open.
				if(query.trim().length()==0)


				{

					visibleNames.clear();
					visibleLogos.clear();
					visibleLinks.clear();


					for (int i=0;i<groupNames.size();i++)
					{


						// Index 1 is the first parsed entry, so its group is the default category.
						// With only the sentinel present, get(1) throws and the catch below leaves
						// the grid as it was.
						if(groupNames.get(i).equals(groupNames.get(1)))
						{

							visibleNames.add(channelNames.get(i));
							visibleLogos.add(logoUrls.get(i));


							visibleLinks.add(allLinks.get(i));

						}

					}



					// Numbering restarts at 1 for each result set; the long-click handler strips
					// it again by splitting at the first dot.
					for(int i=0;  i<visibleNames.size()  ;i++)

					{
						visibleNames.set(i, (i+1)+"."+visibleNames.get(i));  

					}

					populateChannelGrid();



				}
				else
				{

					visibleNames.clear();
					visibleLogos.clear();

					visibleLinks.clear();

					for (int i=0;i<channelNames.size();i++)
					{

						// Matches against raw names, so the sentinel "FAVORITE" also appears for
						// queries such as "fav". Example: "news" matches "BBC News".
						if(channelNames.get(i).toLowerCase().contains(query.toLowerCase()))
						{
							visibleNames.add(channelNames.get(i));
							visibleLogos.add(logoUrls.get(i));

							visibleLinks.add(allLinks.get(i));

						}
					}

					for(int i=0;  i<visibleNames.size()  ;i++)

					{
						visibleNames.set(i, (i+1)+"."+visibleNames.get(i));  

					}
					populateChannelGrid();

					


				}
			}
			catch (Exception e)

			{

				Log.i("gabim", "gjate kateogirve");

			}

			// Returning false leaves the SearchView's default behaviour in place.
			return false;



		}

		/**
		 * Submitting does nothing beyond the filtering already done while typing.
		 */
		@Override
		public boolean onQueryTextSubmit(String query) {
			
			return false;


		}
	}


	class FocusChangeListener implements View.OnFocusChangeListener {


		@Override
		public void onFocusChange(View view, boolean queryTextFocused) {
		}
	}

	/**
	 * showAdDialog must run first, because it assigns the closeButton that onTick writes to. The
	 * timer ticks once a second, showing the remaining whole seconds; e.g. 5 seconds shows 4, 3,
	 * 2, 1, then onFinish unlocks the button as "X" and closes the dialog.
	 */
	public void startAdCountdown(){

		showAdDialog();
		adCountdown=new CountDownTimer(countdownSeconds*1000,1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				closeButton.setText(""+(millisUntilFinished/1000));

			}

			@Override
			public void onFinish() {

				// The dismiss below is wrapped because the dialog may already be gone, closed by
				// the ad callbacks.
				closeButton.setEnabled(true);
				closeButton.setText("X");
				try
				{
					adDialog.dismiss();
				}
				catch (Exception ignored){


				}
			}
		}.start();



	}

	/**
	 * Builds a popup that cannot be dismissed with back. Its close button stays disabled until
	 * startAdCountdown's timer ends. The Facebook banner is used only when adType is exactly
	 * "fb_removed"; every other value takes the AdMob branch.
	 */
	public void showAdDialog(){

		adDialog = new Dialog(this);

		adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		adDialog.setContentView(R.layout.reklamasek);

		adDialog.setCancelable(false);





		if(adType.equals("fb_removed")){

			try{
				facebookAdView = new com.facebook.ads.AdView(this,"YOUR_PLACEMENT_ID", com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);  
				LinearLayout adContainer = adDialog.findViewById(R.id.banner_container);
				adContainer.addView(facebookAdView);
				facebookAdView.setAdListener(new FacebookAdListener());
				facebookAdView.loadAd();
			}
			catch (Exception e){


			}


		}

		else {

			// The banner starts hidden and becomes visible only in onAdLoaded, so a failed load
			// leaves just the countdown showing.
			final AdView adView=adDialog.findViewById(R.id.adView);
			adView.setVisibility(View.GONE);
			adView.setAdListener(new AdListener()
			{
				@Override
				public void onAdLoaded()
				{

					if (adView.getVisibility()==View.GONE){
						adView.setVisibility(View.VISIBLE);
					}

				}

				// Opening the ad ends the wait early: the countdown stops, "reklamap" is set to 3,
				// and the popup closes.
				@Override
				public void onAdOpened()
				{
					adCountdown.cancel();
					SharedPreferences adPrefs = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3.this);
					SharedPreferences.Editor editor = adPrefs.edit(); 
					editor.putInt("reklamap",3);
					editor.apply();

					adDialog.dismiss();

				}

				@Override
				public void onAdFailedToLoad(int i)
				{

				}

				@Override
				public void onAdClosed()
				{
				}

				@Override
				public void onAdLeftApplication()
				{
				}
			});



			AdRequest adRequest = new AdRequest.Builder()
			.build();


			adView.loadAd(adRequest);
		}

		// Centres the popup; windowAnimations is set on the window attributes before show().
		Window window= adDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		wlp.gravity = Gravity.CENTER;
		window.setAttributes(wlp);

		adDialog.getWindow().getAttributes().windowAnimations = R.style.dilhiqu;

		adDialog.show();

		// Looked up after show(); setEnabled(false) makes CloseDialogListener unreachable until
		// onFinish enables the button.
		closeButton=adDialog.findViewById(R.id.textView5);
		closeButton.setEnabled(false);
		closeButton.setOnClickListener(new CloseDialogListener());

	}

	/**
	 * Called on every category and channel click. Example with adInterval 3: the first two calls
	 * only count, and the third shows the interstitial if one is loaded and resets the count to 0.
	 * A fresh ad request follows every call, whether or not an ad was shown.
	 */
	public void onChannelOpened()
	{

		adCounter++;
		if(adCounter>=adInterval){
			showInterstitial();
			adCounter=0;
		}


		AdRequest adRequest = new AdRequest.Builder()
		.build();

		interstitialAd.loadAd(adRequest);

	}
	private void showInterstitial() {

		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} 
	}

	@Override
	public void onBackPressed(){

		super.onBackPressed();

	}


	/**
	 * Must run exactly once per loaded playlist, because it prefixes categoryNames in place; a
	 * second call would produce labels such as "1.1.News". Position 0 is always the favourites
	 * sentinel, thanks to the deduplication in ParsePlaylistTask.
	 */
	public void populateCategories()

	{





		try{

			for(int i=0;  i<categoryNames.size()  ;i++)


			{ 

				// Labels become "1.Name", "2.Name" and so on. Click handlers split at the first "."
				// and take part [1], so a name that itself contains a dot is read back whole.
				categoryNames.set(i, (i+1)+"."+categoryNames.get(i));           



			}

		}

		catch (Exception ex) {

			Log.e("Error", ex.getMessage());

			ex.printStackTrace();

			return;

		}





		// One placeholder icon is handed to the adapter for all category cells.
		ChannelGridAdapter categoryAdapter = new ChannelGridAdapter(this,

				categoryNames,
				placeholderIcons
				);

		categoryGrid = this.findViewById(R.id.grid);






		categoryGrid.setAdapter(categoryAdapter);



		categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

				onChannelOpened();

				// The limit of 2 keeps everything after the first dot as the group name, matching
				// the raw groupNames values.
				String[] separated = categoryNames.get(position).split("\\.", 2);
				String group=separated[1];
				visibleNames.clear();
				visibleLogos.clear();
				visibleLinks.clear();
				for (int i=0;i<groupNames.size();i++)
				{


					if(groupNames.get(i).equals(group))
					{

						visibleNames.add(channelNames.get(i));
						visibleLogos.add(logoUrls.get(i));


						visibleLinks.add(allLinks.get(i));

					}

				}
				// Position 0 is the favourites category. Its rows come from the three comma-joined
				// preference strings rather than from the parsed lists.
				if(position==0)
				{
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3.this);
					savedNames=prefs.getString("emratsave1", "");
					savedLinks=prefs.getString("linqetsave1", "");
					savedLogos=prefs.getString("fototsave1","");

					// An empty favourites string shows one placeholder row whose name, link and
					// logo all carry the same text.
					if(savedNames.equals(""))
					{

						visibleNames.add("Asnje kanal ne Favorite");

						visibleLinks.add("Asnje kanal ne Favorite");
						visibleLogos.add("Asnje kanal ne Favorite");
						// The first row here is the sentinel matched by the loop above, so removing index 0
						// leaves only the "no favourites" placeholder.
						visibleNames.remove(0);

						visibleLinks.remove(0);
						visibleLogos.remove(0);

					}
					else
					{
						// Each favourite string ends in a comma, and split drops the trailing
						// empty piece, e.g. "A,B," gives ["A","B"]. The three arrays are read at
						// the same index, so they must have equal lengths.
						String[] savedNameArray = savedNames.split(",");

						String[] savedLinkArray = savedLinks.split(",");
						String[] savedLogoArray = savedLogos.split(",");

						for(int i=0;i<savedNameArray.length;i++)
						{

							visibleNames.add(savedNameArray[i]);

							visibleLinks.add(savedLinkArray[i]);
							visibleLogos.add(savedLogoArray[i]);

						}

						// Removes the sentinel row picked up by the group loop above, leaving only
						// the saved favourites.
						visibleNames.remove(0);

						visibleLinks.remove(0);
						visibleLogos.remove(0);

					}

				}



				for(int i=0;  i<visibleNames.size()  ;i++)

				{
					visibleNames.set(i, (i+1)+"."+visibleNames.get(i));  

				}

				// Recorded after the lists are built, so a player launched next receives this
				// group.
				currentCategory=group;



				populateChannelGrid();






			}

		});

	}





	/**
	 * Opens the video through the YouTube app's intent with the fullscreen and finish-on-end
	 * options both set.
	 */
	public void playYoutube(String video_id){



		startActivity(YouTubeIntents.createPlayVideoIntentWithOptions(this,video_id, true, true));

	}



	/**
	 * The playlist id is taken straight from the channel's link field.
	 */
	public void playYoutubePlaylist(String pl){



		startActivity(YouTubeIntents.createPlayPlaylistIntent(this,pl));

	}




	/**
	 * Rebuilds the whole channel grid from the visible lists on every call: a new adapter plus new
	 * click and long-click listeners. visibleNames and visibleLogos must be the same length, or
	 * the loop below fails.
	 */
	public void populateChannelGrid()

	{


		gridItems = new ArrayList<ChannelEntry>();
		for(int u=0;u<visibleNames.size();u++)

		{
			gridItems.add(new ChannelEntry(visibleNames.get(u), visibleLogos.get(u)));

		}

		productGrid =this.findViewById(R.id.grid_products);


		productAdapter = new ThumbnailGridAdapter(this, gridItems);
		productGrid.setAdapter(productAdapter);


		// A click dispatches on the player mode read in onCreate. Each branch opens the link at
		// the clicked position, so position indexes visibleLinks exactly as it indexes the grid
		// cells.
		productGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {


				onChannelOpened();

				playerType = playerMode;

				// Runs the expiry check on every click, before the player starts.
				checkDataExpiry();

				if(playerType.equals("youtube"))
				{

					playYoutube(visibleLinks.get(position));

				}

				else  if(playerType.equals("youtubepl"))
				{

					playYoutubePlaylist(visibleLinks.get(position));

				}

				else  if(playerType.equals("web"))
				{
					Intent i = new Intent(MyActivityGrid3.this, Webbrowser.class);


					i.putExtra("url", visibleLinks.get(position));
					startActivity(i);

				}
				else  if(playerType.equals("fullweb"))
				{
					Intent i = new Intent(MyActivityGrid3.this, Webbrowserfull.class);


					i.putExtra("url", visibleLinks.get(position));
					startActivity(i);

				}

				else  if(playerType.equals("weblink"))
				{
					Intent i = new Intent(MyActivityGrid3.this, Webbrowserm3u8.class);


					i.putExtra("url", visibleLinks.get(position));
					startActivity(i);

				}
				else if(playerType.equals("film"))

				{
					Intent i = new Intent(MyActivityGrid3.this, FViewActivity.class);

					i.putExtra("url", visibleLinks.get(position));
					startActivity(i);	   

				}


				else if(playerType.equals("ijk"))

				{
					// The in-app player gets the url, the position as text, the category, and the
					// full visible name and link lists, so it can step to neighbouring channels
					// itself.
					Intent i = new Intent(MyActivityGrid3.this , VideoActivity.class);
					i.putExtra("url", visibleLinks.get(position));
					i.putExtra("numrikanalit",""+position);
					i.putExtra("emrikategoris",""+currentCategory);

					SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3.this);
					SharedPreferences.Editor editor=prefs1.edit();
					// Written with commit before startActivity, so the player activity can read
					// the value as it starts. "ijkx" writes "3" instead of "2".
					editor.putString("pref.player", "2");
					editor.commit();	  


					i.putStringArrayListExtra("emrim3u1", visibleNames);
					i.putStringArrayListExtra("linkum3u1", visibleLinks);
					


					startActivity(i);

				}


				else if(playerType.equals("ijkpaads"))

				{
					Intent i = new Intent(MyActivityGrid3.this , VideoActivitypaads.class);
					i.putExtra("url", visibleLinks.get(position));
					i.putExtra("numrikanalit",""+position);
					i.putExtra("emrikategoris",""+currentCategory);

					SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3.this);
					SharedPreferences.Editor editor=prefs1.edit();
					editor.putString("pref.player", "2");
					editor.commit();	  


					i.putStringArrayListExtra("emrim3u1", visibleNames);
					i.putStringArrayListExtra("linkum3u1", visibleLinks);

					startActivity(i);

				}


				else if(playerType.equals("ijkua"))

				{
					Intent i = new Intent(MyActivityGrid3.this , VideoActivityua.class);
					i.putExtra("url", visibleLinks.get(position));
					i.putExtra("numrikanalit",""+position);
					i.putExtra("emrikategoris",""+currentCategory);

					SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3.this);
					SharedPreferences.Editor editor=prefs1.edit();
					editor.putString("pref.player", "2");
					editor.commit();	  


					i.putStringArrayListExtra("emrim3u1", visibleNames);
					i.putStringArrayListExtra("linkum3u1", visibleLinks);

					startActivity(i);

				}


				else if(playerType.equals("ijkads"))

				{
					Intent i = new Intent(MyActivityGrid3.this , VideoActivitymeadssek.class);
					i.putExtra("url", visibleLinks.get(position));
					i.putExtra("numrikanalit",""+position);
					i.putExtra("emrikategoris",""+currentCategory);

					SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3.this);
					SharedPreferences.Editor editor=prefs1.edit();
					editor.putString("pref.player", "2");
					editor.commit();	  


					i.putStringArrayListExtra("emrim3u1", visibleNames);
					i.putStringArrayListExtra("linkum3u1", visibleLinks);

					startActivity(i);

				}


				else if(playerType.equals("ijkx"))

				{
					Intent i = new Intent(MyActivityGrid3.this , VideoActivity.class);
					i.putExtra("url", visibleLinks.get(position));
					i.putExtra("numrikanalit",""+position);
					i.putExtra("emrikategoris",""+currentCategory);

					SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3.this);
					SharedPreferences.Editor editor=prefs1.edit();
					editor.putString("pref.player", "3");
					editor.commit();	  


					i.putStringArrayListExtra("emrim3u1", visibleNames);
					i.putStringArrayListExtra("linkum3u1", visibleLinks);

					startActivity(i);

				}
				else if(playerType.equals("vlc"))

				{



					try 
					{
						// Targets one external player activity by package and class; if it is not
						// installed, startActivity throws ActivityNotFoundException and the store
						// page for that package opens instead.
						Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
						vlcIntent.setComponent(new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity"));
						vlcIntent.setData(Uri.parse(visibleLinks.get(position)));
						startActivity(vlcIntent);


					} catch (ActivityNotFoundException e) 
					{

						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=org.videolan.vlc")));
					}






				}
				else  if(playerType.equals("njoftim"))
				{

					// In this mode the link field holds a message, which is shown in a dialog
					// instead of being played.
					showNotice(visibleLinks.get(position));

				}

				else  if(playerType.equals("aplayer"))
				{

					// This player receives the url and name through preferences rather than intent
					// extras, so they are committed before the activity starts.
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3.this).edit();

					editor.putString("urlja", visibleLinks.get(position));
					editor.putString("emri", visibleNames.get(position));
					editor.commit();

					Intent i = new Intent(MyActivityGrid3.this, Aplayer.class);
					startActivity(i);

				}



				else 
				{


					// Fallback for any other mode: two external-player intents are built, one for
					// each package, and the first installed package wins.
					String url = visibleLinks.get(position);


					//Method 1 
					Intent myIntent = new Intent(Intent.ACTION_VIEW);

					myIntent.setComponent(new ComponentName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen"));



					// Setting "jo" sends the bare link; any other value, including empty, appends
					// the user-agent suffix.
					if (userAgentSetting.equals("jo"))
					{
						myIntent.setData(Uri.parse(url));

					}

					else
					{

						myIntent.setData(Uri.parse(url+userAgentSuffix+userAgentSetting));   			




					}



					//method 2

					Intent intent = new Intent(android.content.Intent.ACTION_VIEW); 

					myIntent.putExtra("secure_uri", true);
					intent.setComponent(new ComponentName("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen"));


					if (userAgentSetting.equals("jo"))
					{
						intent.setData(Uri.parse(url));

					}

					else
					{

						intent.setData(Uri.parse(url+userAgentSuffix+userAgentSetting));   			




					}



					intent.putExtra("secure_uri", true);


					// The package check runs before startActivity, so a missing player leads to
					// the install dialog instead of an exception.
					if(isPackageInstalled("com.mxtech.videoplayer.ad")){

						startActivity(myIntent);
					}
					else if(isPackageInstalled("com.mxtech.videoplayer.pro")) {
						startActivity(intent);

					}

					else  
					{
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyActivityGrid3.this);
						alertDialogBuilder.setMessage("To watch channels please instal MXplayer from PlayStore");
						alertDialogBuilder.setCancelable(true);
						alertDialogBuilder.setPositiveButton("Yes",new MarketListener());
						alertDialogBuilder.setNegativeButton("No",new NoopListener());
						alertDialogBuilder.create().show();



					}


				}
			}

			class NoopListener implements DialogInterface.OnClickListener {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}

			class MarketListener implements DialogInterface.OnClickListener {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
					startActivity(intent);



				}
			}



		});




		// A long-click toggles the clicked channel in favourites. The stored strings are re-read,
		// the name is added or removed, and all three strings are rewritten. Example: stored
		// "A,B,", long-click "3.C" gives "A,B,C,"; long-click "1.A" then gives "B,C,". The grid is
		// not rebuilt, so an open favourites view changes only on the next category click.
		productGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, final int position, long id) {
				savedNames="";
				savedLinks="";
				savedLogos="";
				nameArray=null;
				linkArray=null;
				logoArray=null;
				favoriteNamesText="";
				favoriteLinksText="";
				favoriteLogosText="";
				favoriteNames.clear();
				favoriteLinks.clear();
				favoriteLogos.clear();
				// The strings are always re-read here, so changes from earlier long-clicks are
				// seen even though the lists are cleared first.
				savedNames=prefs.getString("emratsave1", "");
				savedLinks=prefs.getString("linqetsave1", "");
				savedLogos=prefs.getString("fototsave1","");
				if(!savedNames.equals(""))
				{
					nameArray = savedNames.split(",");

					linkArray = savedLinks.split(",");
					logoArray = savedLogos.split(",");

					for(int i=0;i<nameArray.length;i++)
					{

						favoriteNames.add(nameArray[i]);

						favoriteLinks.add(linkArray[i]);
						favoriteLogos.add(logoArray[i]);

					}
				}


				// Strips the "n." prefix added for display; a name containing dots stays whole
				// because the split stops after the first dot.
				String[] separated = visibleNames.get(position).split("\\.", 2);
				// Lookup is by name only, so two channels with the same name share one favourite
				// entry and the first match is removed.
				if (favoriteNames.contains(separated[1])) 

				{
					int index=favoriteNames.indexOf(separated[1]);
					favoriteNames.remove(index);
					favoriteLinks.remove(index);
					favoriteLogos.remove(index);
					SharedPreferences.Editor editor= prefs.edit();

					for (int z=0; z<favoriteNames.size();z++)

					{
						if(favoriteNamesText.equals(""))
						{

							favoriteNamesText=favoriteNames.get(z)+delimiter;

						}

						else
						{
							favoriteNamesText=favoriteNamesText+favoriteNames.get(z)+delimiter;

						}



						favoriteLinksText=favoriteLinksText+favoriteLinks.get(z)+delimiter;

						favoriteLogosText=favoriteLogosText+favoriteLogos.get(z)+delimiter;


					}
					// Removing the last favourite writes empty strings, which the favourites
					// category then shows as the placeholder row.
					editor.putString("emratsave1", favoriteNamesText);
					editor.putString("linqetsave1", favoriteLinksText);
					editor.putString("fototsave1", favoriteLogosText);

					editor.commit();





					Toast.makeText(getApplicationContext(), "Deleted from favourites ''" + separated[1] + "''" , Toast.LENGTH_LONG).show();

				}

				else 
				{

					// The link and logo come from the same grid position as the name, keeping the
					// three lists aligned.
					favoriteNames.add(separated[1]);


					favoriteLinks.add(visibleLinks.get(position));
					favoriteLogos.add(visibleLogos.get(position));

					SharedPreferences.Editor editor= prefs.edit();
					for (int z=0; z<favoriteNames.size();z++)

					{

						if(favoriteNamesText.equals(""))
						{

							favoriteNamesText=favoriteNames.get(z)+delimiter;

						}

						else
						{
							favoriteNamesText=favoriteNamesText+favoriteNames.get(z)+delimiter;

						}



						favoriteLinksText=favoriteLinksText+favoriteLinks.get(z)+delimiter;

						favoriteLogosText=favoriteLogosText+favoriteLogos.get(z)+delimiter;


					}


					editor.putString("emratsave1", favoriteNamesText);
					editor.putString("linqetsave1", favoriteLinksText);
					editor.putString("fototsave1", favoriteLogosText);

					editor.commit();

					Toast.makeText(getApplicationContext(), "Added to favorites ''" + separated[1] + "''" , Toast.LENGTH_LONG).show();

				}



				return true;  
			}
		});






	}








	/**
	 * Reachable only after the countdown enables the close button.
	 */
	class CloseDialogListener implements View.OnClickListener  {



		@Override
		public void onClick(View v) {
			adDialog.dismiss();
		}



	}




	/**
	 * The only button does nothing beyond closing the dialog.
	 */
	public void showNotice(String message) {
		new AlertDialog.Builder(this)
		.setTitle("Njoftim")
		.setMessage(message)
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {



			}
		})
		.setIcon(android.R.drawable.ic_dialog_alert).show();
	}
	//check expiry
	@SuppressLint("NewApi")
	public void checkDataExpiry(){

		// Compares today's date with the stored "data" date at day precision and sets "afati" to 2
		// once today is later. The value read into dat is not used.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);


		float dat=pref.getFloat("afati", 0);


		SharedPreferences prefas = PreferenceManager.getDefaultSharedPreferences(this);
		String restoredText = prefas.getString("data", "10/10/2010");

		SimpleDateFormat dates = new SimpleDateFormat("dd/MM/yyyy");
		String datenpo = dates.format(new Date());

		Date date1 = null;
		Date date2 = null;

		try {

			date1 = dates.parse(restoredText);
			date2 = dates.parse(datenpo);

		} catch (ParseException e) {
		}

		if(date2.after(date1))
		{

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = prefs.edit(); 
			editor.putFloat("afati", 2);
			editor.commit();





		}


	}




	/**
	 * Negative button of the password prompt: closes the prompt and the screen, so nothing is
	 * fetched.
	 */
	class CancelExitListener  implements DialogInterface.OnClickListener  {


		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			MyActivityGrid3.this.finish();
		}



	}

	@Override
	public void onScrollStateChanged(AbsListView v, int scrollState) {
		// On idle the channel adapter is refreshed, so its cells are redrawn once scrolling stops.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

			isScrolling = false;
			productAdapter.notifyDataSetChanged();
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
	 * Set by onScrollStateChanged and read through isScrolling().
	 */
	private boolean isScrolling = false;

	public boolean isScrolling () {
		return isScrolling;
	}

	@Override
	public void onScroll(AbsListView v, int first, int count, int total) 
	{

	}


	/**
	 * getPackageInfo throws NameNotFoundException for an absent package, which maps to false.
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
	 * The pattern is non-greedy, so each match stops at the next quote; the loop keeps the last
	 * match. Example: group-title="News" gives "News". No match gives "", which ParsePlaylistTask
	 * maps to "Other".
	 */
	public String extractGroupTitle(String entry) {
		try {
			String regex_group_name = "group-title=\"";
			groupTitle="";
			Pattern pattern_group_name = Pattern.compile(Pattern.quote(regex_group_name) + "(.*?)" + Pattern.quote("\""));
			Matcher matcher_group_name = pattern_group_name.matcher(entry);
			while (matcher_group_name.find()) {
				groupTitle = matcher_group_name.group(1);
			}
			return groupTitle;
		}
		catch (Exception ex) {

			return "Othe";
		}
	}

	/**
	 * The name is whatever follows the last comma. Example: a header ending in ",BBC One" gives
	 * "BBC One". A line without a comma is returned whole.
	 */
	public String extractChannelName(String entry) {
		String[] parts;
		parts = entry.split(",");
		return parts[parts.length-1];
	}
	/**
	 * Like extractGroupTitle, the last tvg-logo value wins. A missing or empty logo gives the
	 * marker "skafoto" instead of an empty string.
	 */
	public String extractLogoUrl(String entry) {
		try {
			String logoUrl="";
			String regex_logo_url = "tvg-logo=\"";
			final Pattern pattern_logo_url = Pattern.compile(Pattern.quote(regex_logo_url) + "(.*?)" + Pattern.quote("\""));
			final Matcher matcher_logo_url = pattern_logo_url.matcher(entry);
			while (matcher_logo_url.find()) {
				logoUrl = matcher_logo_url.group(1);
			}



			if(!logoUrl.equals(""))
			{
				return logoUrl;
			}

			else
				return "skafoto";

		}
		catch (Exception ex) {

			return "skafoto";

		}

	}


	/**
	 * First stage of loading: shows a modal spinner, downloads the playlist text with the stored
	 * "useragenti" header, then starts ParsePlaylistTask on success. The spinner stays up until
	 * ParsePlaylistTask dismisses it, or until this task fails.
	 */
	private class FetchPlaylistTask extends AsyncTask<String, Void, Void> {

		private final HttpClient httpClient = new DefaultHttpClient();

		private String errorMessage = null;

		@Override
		protected void onPreExecute() {

			loadingDialog=new ProgressDialog(MyActivityGrid3.this);
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loadingDialog.setTitle("LOADING...");
			loadingDialog.setMessage("Please wait 1 minute, loading...");
			loadingDialog.setIndeterminate(false);
			// The spinner cannot be cancelled with back; its Close button both dismisses it and
			// finishes the screen.
			loadingDialog.setCancelable(false);

			class CloseLoadingListener implements DialogInterface.OnClickListener
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					loadingDialog.dismiss();
					MyActivityGrid3.this.finish();
				}
			}

			loadingDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Close",
									new CloseLoadingListener());
			loadingDialog.show();



		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				HttpGet req = new HttpGet(params[0]);
				// Uses the activity's userAgent field, read from "useragenti" in onCreate.
				req.setHeader("User-Agent", userAgent);
				BasicResponseHandler responseHandler = new BasicResponseHandler(); 
				playlistData = httpClient.execute(req,responseHandler);


			}
			catch (ClientProtocolException cpe) {

				errorMessage = cpe.toString();
			}
			catch (IOException | IllegalStateException ioe) {

				errorMessage = ioe.getMessage();

			}

			// The body is stored in playlistData; failure is signalled only through errorMessage.
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			onPlaylistDownloaded(unused);
		}

		protected void onPlaylistDownloaded(Void unused) {

			// check for error
			if (errorMessage != null) {
				loadingDialog.dismiss();
				Toast.makeText(getApplicationContext(), "Error, Database not downloaded. Please try again later.", Toast.LENGTH_LONG).show();
				return;
			}

			// On failure the toast above is all the user sees, and the grids stay empty. On
			// success the text is handed to the parse stage, which reads playlistContent.
			playlistContent=playlistData;
			new ParsePlaylistTask().execute("");

		}

	}



	/**
	 * Second stage: turns the raw playlist into the parallel lists and the category list off the
	 * main thread, then builds both grids on the main thread in onPlaylistParsed.
	 */
	private class ParsePlaylistTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			// The (?m) flag lets ^ match at each line start, so every empty or whitespace-only
			// line is removed, along with its line break.
			String contentWithNoEmptyLines = playlistContent.replaceAll("(?m)^[ \t]*\r?\n", "");
			String allLines[]=contentWithNoEmptyLines.split("\\r?\\n");
			// Blank lines are stripped first so that the lines pair up strictly. Each odd index is
			// an entry header holding the group, logo and name, and the line after it is the
			// stream link. Index 0, the playlist header, is skipped. With an odd count of
			// remaining lines, the last header has no link line and is skipped too.
			for (int i = 1; i + 1 < allLines.length; i=i+2) {

				if(extractGroupTitle(allLines[i]).equals(""))
				{
					groupNames.add("Other");


				}
				else
				{
					groupNames.add(extractGroupTitle(allLines[i]));


				}




				channelNames.add(extractChannelName(allLines[i]));
				allLinks.add(allLines[i + 1]);

				logoUrls.add(extractLogoUrl(allLines[i]));
			}

			// Copies every group, then keeps only the first occurrence of each, preserving order.
			// Example: [FAVORITE, A, A, A]; the first A in the snapshot removes index 3, the
			// second removes index 2, and the third finds one copy left, giving [FAVORITE, A].
			categoryNames = new ArrayList<String>();
			for(int i=0;i<groupNames.size();i++)	{
				categoryNames.add(groupNames.get(i));
			}

			Object[] st = categoryNames.toArray();
			for (Object s : st) {
				if (categoryNames.indexOf(s) != categoryNames.lastIndexOf(s)) {
					categoryNames.remove(categoryNames.lastIndexOf(s));
				}
			}

			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {
			onPlaylistParsed(result);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			onParseProgress(values);
		}

		/**
		 * Runs on the main thread. The categories are built first, then the channels of the first
		 * parsed group are shown, numbered, and the spinner is closed.
		 */
		protected void onPlaylistParsed(String content) {

			populateCategories();
			for(int i=0;i<groupNames.size();i++)
			{
				try
				{
					// get(1) throws when only the sentinel exists; the catch skips it, so an empty
					// playlist leaves the list empty.
					if(groupNames.get(i).equals(groupNames.get(1)))
					{

						visibleNames.add(channelNames.get(i));
						visibleLogos.add(logoUrls.get(i));

						visibleLinks.add(allLinks.get(i));

					}
				}
				catch(Exception e)
				{
				}
			}
			// The first parsed group, at index 1 after the sentinel, becomes the initial category.
			// An empty playlist has none and leaves the channel grid empty.
			if(groupNames.size()>1) currentCategory=groupNames.get(1);

			for(int i=0;  i<visibleNames.size(); i++)

			{
				visibleNames.set(i, (i+1)+"."+visibleNames.get(i));  

			}
			populateChannelGrid();
			loadingDialog.dismiss();
		}

		protected void onParseProgress(Void... values) {

		}
	}




	/**
	 * Downloads a text for the "ijkua" modes, keeps a slice of it chosen by its last three digits,
	 * and saves the slice as "useragent". Its userAgent field shadows the activity's field, which
	 * is why the request header names the outer field explicitly.
	 */
	private class FetchUserAgentTask extends AsyncTask<String, Void, Void> {

		String downloadedText;
		String userAgent;
		private final HttpClient httpClient = new DefaultHttpClient();
		private String errorMessage = null;




		@Override
		protected void onPreExecute() {



		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				HttpGet req = new HttpGet(params[0]);
				req.setHeader("User-Agent", MyActivityGrid3.this.userAgent);
				downloadedText = httpClient.execute(req,new BasicResponseHandler());


			}
			catch (ClientProtocolException cpe) {

				errorMessage = cpe.toString();
			}
			catch (IOException | IllegalStateException ioe) {

				errorMessage = ioe.getMessage();

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			saveUserAgent(unused);
		}

		/**
		 * Any failure, such as a short text, a non-digit tail, or a middle digit of 0 causing
		 * division by zero, is caught and leaves "useragent" unchanged.
		 */
		protected void saveUserAgent(Void unused) {

			// check for error
			if (errorMessage != null) {
				Toast.makeText(getApplicationContext(), "Error, Database not downloaded. Please try again later.", Toast.LENGTH_LONG).show();
				return;
			}
			try{
				userAgent=downloadedText;
				char[] charArray=userAgent.toCharArray();
				// the last three digits give the start offset; they are dropped from the result
				int k=0;
				int l=0;
				int n=0;
				k=Character.getNumericValue(charArray[charArray.length-1]);
				l=Character.getNumericValue(charArray[charArray.length-3]);
				n=Character.getNumericValue(charArray[charArray.length-2]); 
				int s;
				// Example with a text ending in "523": l is 5, n is 2 and k is 3, so s = 3*5 % 2 =
				// 1 and copying starts at index 1. Multiplication runs before %, as written.
				s=k*l % n;
				userAgent="";
				for(int n2=s;n2<charArray.length-3;n2++)
				{
					userAgent+=charArray[n2];
				}




				// Only the preference is written; the activity's userAgentSetting is not updated
				// here.
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid3.this);
				SharedPreferences.Editor ed= prefs.edit();
				ed.putString("useragent",userAgent);
				ed.commit();
			}
			catch (Exception com)
			{



			}
		}

	}


	/**
	 * Downloads the background image from the stored "fototb" URL and applies it to
	 * backgroundLayout. Any failure returns null, which is then set as the background.
	 */
	private class LoadBackgroundTask extends AsyncTask<String, String, Drawable> {

		private String imageUrl, sourceName;

		public LoadBackgroundTask(String url, String sourceName) {

			imageUrl = url;

			this.sourceName = sourceName;

		}

		@Override

		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override

		protected Drawable doInBackground(String... params) {

			try {

				// URL.getContent returns a stream for image content; the cast assumes that.
				InputStream input = (InputStream) this.openImageStream(imageUrl);

				return Drawable.createFromStream(input, sourceName);

			} catch (MalformedURLException e) {

				e.printStackTrace();

			} catch (IOException e) {

				e.printStackTrace();

			}

			return null;

		}

		@Override

		protected void onPostExecute(Drawable result) {

			setBackgroundImage(result);

		}

		protected void setBackgroundImage(Drawable d) {

			super.onPostExecute(d);

			backgroundLayout.setBackgroundDrawable(d);

		}

		private Object openImageStream(String url) throws MalformedURLException,

		IOException {

			return new URL(url).getContent();

		}

	}


	/**
	 * Facebook banner callbacks for the popup; a click cancels the countdown and closes the popup,
	 * like onAdOpened in the AdMob branch.
	 */
	class FacebookAdListener implements com.facebook.ads.AdListener {
		
		@Override
		public void onAdClicked(com.facebook.ads.Ad ad) {

			adCountdown.cancel();

			adDialog.dismiss();

		}

		

		@Override
		public void onLoggingImpression(com.facebook.ads.Ad ad) {

		}



		@Override
		public void onAdLoaded(com.facebook.ads.Ad ad) {
		    
		}

		

		@Override
		public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {

		}



	}
	
	
	/**
	 * Digit keys 0 to 9 append to channelNumber and are consumed; every other key goes to the
	 * default handling. Example: pressing 1 then 2 inside the timer window builds "12".
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		switch (keyCode)
		{
		case KeyEvent.KEYCODE_0:


			{

				channelNumber=channelNumber+"0";
				showDigitToast();
				return true;

			}



		case KeyEvent.KEYCODE_1:


			{

				channelNumber=channelNumber+"1";
				showDigitToast();
				return true;

			}

		case KeyEvent.KEYCODE_2:


			{

				channelNumber=channelNumber+"2";
				showDigitToast();
				return true;

			}
		case KeyEvent.KEYCODE_3:

			{

				channelNumber=channelNumber+"3";
				showDigitToast();
				return true;

			}


		case KeyEvent.KEYCODE_4:


			{

				channelNumber=channelNumber+"4";
				showDigitToast();
				return true;

			}

		case KeyEvent.KEYCODE_5:

			{

				channelNumber=channelNumber+"5";
				showDigitToast();
				return true;

			}

		case KeyEvent.KEYCODE_6:

			{

				channelNumber=channelNumber+"6";
				showDigitToast();
				return true;

			}

		case KeyEvent.KEYCODE_7:

			{

				channelNumber=channelNumber+"7";
				showDigitToast();
				return true;

			}

		case KeyEvent.KEYCODE_8:

			{

				channelNumber=channelNumber+"8";
				showDigitToast();
				return true;

			}
		case KeyEvent.KEYCODE_9:

			{

				channelNumber=channelNumber+"9";
				showDigitToast();
				return true;

			}


		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Shows the digits typed so far in a large toast. Only a press made while no timer runs starts
	 * the 3-second digitTimer. While it runs, onTick keeps digitToastVisible true, so later
	 * presses only update the toast and the number is read once, when the first timer ends.
	 */
	public void showDigitToast()
	{

		if(digitToastVisible){

			Toast toast=Toast.makeText(this, channelNumber, Toast.LENGTH_SHORT);
			try{
				toast.getView().isShown();     
				toast.setText(channelNumber);
			}
			catch (Exception e)         {
				  
			}
			TextView v = toast.getView().findViewById(android.R.id.message);
			v.setTextSize(30);

			toast.show();


		}

		else {
			// The isShown call sits in the try so a null toast view skips setText.
			Toast toast=Toast.makeText(this, channelNumber, Toast.LENGTH_SHORT);
			try{
				toast.getView().isShown();     
				toast.setText(channelNumber);
			}
			catch (Exception e)         {
				  
			}

			TextView v = toast.getView().findViewById(android.R.id.message);
			v.setTextSize(30);

			toast.show();

			digitTimer=new CountDownTimer(3000,100) {

				@Override
				public void onTick(long millisUntilFinished) {

					// Set on every tick rather than once, so the flag is already true by the first
					// tick after start.
					digitToastVisible=true;

				}

				@Override
				public void onFinish() {

					digitToastVisible=false;

					// A lone "0" is ignored and channelNumber is left unchanged. The typed number
					// is 1-based, so 12 opens index 11. Numbers below 1, such as "00", or above the
					// visible count show a "no such channel" toast and reset the buffer.
					if(!channelNumber.equals("0"))
					{
						if(Integer.parseInt(channelNumber)>=1 && Integer.parseInt(channelNumber)<=visibleNames.size()){
							Intent i = new Intent(MyActivityGrid3.this , VideoActivity.class);
							// Always opens the in-app player, whatever the player mode, with the
							// same extras a grid click would send for that position.
							i.putExtra("url", visibleLinks.get(Integer.parseInt(channelNumber)-1));
							i.putExtra("numrikanalit",""+(Integer.parseInt(channelNumber)-1));
							i.putExtra("emrikategoris",""+currentCategory);

							i.putStringArrayListExtra("emrim3u1", visibleNames);
							i.putStringArrayListExtra("linkum3u1", visibleLinks);

							startActivity(i);

							channelNumber="";



						}
						else {
							// Out-of-range numbers also reset channelNumber, so the next key press
							// starts a new number.
							Toast toast=Toast.makeText(MyActivityGrid3.this, "Ky kanal nuk egziston", Toast.LENGTH_SHORT);

							TextView v = toast.getView().findViewById(android.R.id.message);
							v.setTextSize(25);

							toast.show();
							channelNumber="";

						}
					}



				}
			}.start();

		}

	}


	//Alphabet list icons

	public String alphabetIconUrl(String channelLabel)
	{

		// Splits at every dot and takes the first character after the first dot. Example: "3.BBC"
		// gives 'B', so b.png.
		String[] separated = channelLabel.split("\\.");

		char cat=separated[1].charAt(0);
		String url;


		// Only upper-case A to Z get a letter icon; lower case, digits and other characters fall
		// through to the catch-all icon.
		if(cat=='A')
		{

			url="http://icons.example/alfabeti/"+"a.png";

		}

		else if(cat=='B')
		{

			url="http://icons.example/alfabeti/"+"b.png";

		}

		else if(cat=='C')
		{

			url="http://icons.example/alfabeti/"+"c.png";

		}
		else if(cat=='D')
		{

			url="http://icons.example/alfabeti/"+"d.png";

		}
		else if(cat=='E')
		{

			url="http://icons.example/alfabeti/"+"e.png";

		}
		else if(cat=='F')
		{

			url="http://icons.example/alfabeti/"+"f.png";

		}
		else if(cat=='G')
		{

			url="http://icons.example/alfabeti/"+"g.png";

		}
		else if(cat=='H')
		{

			url="http://icons.example/alfabeti/"+"h.png";

		}
		else if(cat=='I')
		{

			url="http://icons.example/alfabeti/"+"i.png";

		}
		else if(cat=='J')
		{

			url="http://icons.example/alfabeti/"+"j.png";

		}
		else if(cat=='K')
		{

			url="http://icons.example/alfabeti/"+"k.png";

		}
		else if(cat=='L')
		{

			url="http://icons.example/alfabeti/"+"l.png";

		}
		else if(cat=='M')
		{

			url="http://icons.example/alfabeti/"+"m.png";

		}
		else if(cat=='N')
		{

			url="http://icons.example/alfabeti/"+"n.png";

		}
		else if(cat=='O')
		{

			url="http://icons.example/alfabeti/"+"o.png";

		}
		else if(cat=='P')
		{

			url="http://icons.example/alfabeti/"+"p.png";

		}
		else if(cat=='Q')
		{

			url="http://icons.example/alfabeti/"+"q.png";

		}
		else if(cat=='R')
		{

			url="http://icons.example/alfabeti/"+"r.png";

		}
		else if(cat=='S')
		{

			url="http://icons.example/alfabeti/"+"s.png";

		}
		else if(cat=='T')
		{

			url="http://icons.example/alfabeti/"+"t.png";

		}
		else if(cat=='U')
		{

			url="http://icons.example/alfabeti/"+"u.png";

		}
		else if(cat=='V')
		{

			url="http://icons.example/alfabeti/"+"v.png";

		}
		else if(cat=='W')
		{

			url="http://icons.example/alfabeti/"+"w.png";

		}
		else if(cat=='X')
		{

			url="http://icons.example/alfabeti/"+"x.png";

		}
		else if(cat=='Y')
		{

			url="http://icons.example/alfabeti/"+"y.png";

		}
		else if(cat=='Z')
		{

			url="http://icons.example/alfabeti/"+"z.png";

		}
		else 


		{
			url="http://icons.example/alfabeti/"+"tetjera.png";

		}
		return url;
	}
}
