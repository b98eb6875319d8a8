/*
 * Loads an M3U playlist from a URL saved in the default shared preferences, sometimes behind a
 * password prompt, and shows it as a numbered list of groups beside a grid of the channels in the
 * selected group. DownloadDatabaseTask fetches the text off the main thread and hands it through
 * the databaseText field to ParseChannelsTask. ParseChannelsTask fills the parallel arrays
 * groupTitles, channelNames and channelUrls and the de-duplicated groupList, then shows the group
 * list and the grid for the first channel's group. ChannelGroupClickListener refills the same grid
 * lists for a tapped group, and its first row lists favorites saved in preferences. onCreate also
 * sets the "afati" preference to 2.0 once today is later than the stored "data" date.
 */
package com.norletra.iptvhome.example.iptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.norletra.iptvhome.R;

import java.io.IOException;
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

public class MainActivityGridIcon extends Activity 
{
	// Declare Variables
	GridView gridView;
	ListView listView;
	/**
	 * Grid labels, each given an "N." prefix only after its icon has been chosen from the name's
	 * first character.
	 */
	ArrayList<String> gridTitles = new ArrayList<String>();
	/**
	 * One drawable id per gridTitles entry, at the same index.
	 */
	ArrayList<Integer> gridIconTypes = new ArrayList<Integer>();
	
	ProgressDialog progressDialog;
	private boolean initialized = false;
	private LinearLayout backgroundLayout;

	int[] typeIcons = { R.drawable.ic_theme_play_arrow, R.drawable.ic_theme_folder };
	
	// Database link
	String databaseText, downloadedData, imageDb, favoriteLogos, favoriteName, favoriteSaved = ""; 
	String channelNameAccumulator = ",";
	String playlistUrl, selectedGroup, groupTitle, userPassDb,titleDb, password, favoriteLinks, puserPassDb;
	GridView gridViewAlt = null;
	/**
	 * Starts with FAVORITE, so that entry becomes row 0 of the group list, the row the click
	 * listener treats as favorites.
	 */
	String groupAccumulator = "FAVORITE,", emptyText = "";
	SharedPreferences prefs;
	List<String> groupList;
	String[] groupTitles, channelNames;
	String[] channelUrls;
	/**
	 * Stream url for each grid entry, kept at the same index as gridTitles; the grid click toast
	 * reads it by position.
	 */
	ArrayList<String> gridSubtitles = new ArrayList<String>();
	String emptyTextAlt = "";
	String emptyTextB = "", userAgent = "", emptyTextC = "";
	String urlAccumulator = ",";

	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridview_image_text_example);
		backgroundLayout = findViewById(R.id.bg1);  
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		listView = findViewById(R.id.listView1);

		// The prompt, the download start and the date check all sit in one try, so an exception
		// from any of them shows the toast and is logged.
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
	        playlistUrl = pref.getString("urljaplayerit", "https://playlist-host.example/m3uplus.m3u"); 
	        password = pref.getString("passi", "pa"); 
	        favoriteSaved = pref.getString("stringuperm3u", "");
	        titleDb = pref.getString("emrikate", "");
	        userAgent = pref.getString("useragent", "");
	        userPassDb = pref.getString("userpassdb", "");
	        puserPassDb = pref.getString("puserpassdb", "");
	        imageDb = pref.getString("fototb", "");

	        setTitle(titleDb);
	        
	        // A stored "passi" of "pa", which is also the default, means no password. Any other
	        // value must be typed into the prompt before the playlist is downloaded.
	        if(!password.equals("pa"))
	        {
	        	LayoutInflater li = LayoutInflater.from(this);
	        	View promptsView = li.inflate(R.layout.prompt, null);
	        	
	        	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
	        	this);
	     
	        	alertDialogBuilder.setView(promptsView);
	     
	        	final EditText userInput = (EditText) promptsView
	        			.findViewById(R.id.userInput);
	     
	        	// set dialog message
	        	alertDialogBuilder
	        		.setCancelable(false)
	        		.setPositiveButton("OK",
	        		  new DialogInterface.OnClickListener() {
	        		    public void onClick(DialogInterface dialog,int id) {
	        		    	// A matching entry starts the download and a wrong one closes the
	        		    	// activity. Because the dialog is not cancelable, one of its two
	        		    	// buttons must be used.
	        		    	if(password.equals(userInput.getText().toString()))
	        		    	{
	        		    		Toast.makeText(getApplicationContext(), "Sakte", Toast.LENGTH_LONG).show();
	        		    		new DownloadDatabaseTask().execute(playlistUrl);
	        		    	}
	        		    	else{
	        		    		Toast.makeText(getApplicationContext(), "Gabim", Toast.LENGTH_LONG).show();
	        		    		finish();
	        		    	}
	        		    }
	        		  })
	        		.setNegativeButton("Mbyll", new DialogCancelListener());
	     
	        	// create alert dialog
	        	AlertDialog alertDialog = alertDialogBuilder.create();
	     
	        	// show it
	        	alertDialog.show();
	        }
	        else
	        {
	        	new DownloadDatabaseTask().execute(playlistUrl);
	        }
	        
	        SharedPreferences prefai2 = PreferenceManager.getDefaultSharedPreferences(this);
			  float afati2 = prefai2.getFloat("afati", 0.0f);
			  
			  prefai2 = PreferenceManager.getDefaultSharedPreferences(this);
			  String dateck2 = prefai2.getString("data", "10/10/2010"); 
			
			  // The stored date and today are both formatted or parsed as dd/MM/yyyy, so they
			  // compare by whole days. With the default "10/10/2010", any later day sets "afati"
			  // to 2.0, which PlayerVet reads to open Faqaepare.
			  SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
			  String currentDate=sdf.format(new Date());
			  
			  Date oldDate=null;
			  Date actualDate=null;
			  try {
			   oldDate=sdf.parse(dateck2);
			   actualDate=sdf.parse(currentDate);
			  } catch (ParseException e) {
			  }
			  
			  if(actualDate.after(oldDate))
			  {
			   SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
			         
			         editor.putFloat("afati",(float) 2.0);
			         editor.commit();
			  }
	    } catch (Exception e) {
	        Toast.makeText(this, "Gabim gjate shkarkimit te kategorive kontakto adminin", Toast.LENGTH_LONG).show();
	        Log.e("Error", e.getMessage());
	        e.printStackTrace();
	    }
	}
	
	// Show Grid View
	public void showGrid(ArrayList<String> titles, ArrayList<Integer> iconIds)
	{
		// Create a new grid adapter
		GridItemAdapter adapter = new GridItemAdapter(this, titles, iconIds);
		
		// Attach the adapter to a GridView
		gridView = findViewById(R.id.grid_view_image_text);
		// A new adapter and listener are attached on every call, and ChannelGroupClickListener
		// relies on this to redraw after it refills gridTitles and gridIconTypes.
		gridView.setAdapter(adapter);
		
		// implement setOnItemClickListener event on GridView
		gridView.setOnItemClickListener(new GridItemClickListener());
	}

    // Extract Group Title Method
    public String extractGroupTitle(String groupInfo)
    {
    	groupTitle = "";
    	Matcher matcher;
    	// The lazy group stops each match at the next quote, and the loop keeps the last match.
    	// For 'group-title="News" group-title="Sport"' the result is Sport, and a line without the
    	// attribute gives "". The result is also left in the groupTitle field.
    	String regex = Pattern.quote("group-title=\"") + "(.*?)" + Pattern.quote("\"");
    	matcher = Pattern.compile(regex).matcher(groupInfo);
    	while(matcher.find())
    	{
    	   groupTitle = matcher.group(1);
    	}
    	return groupTitle;
    }
    
    // Extract Channel Name Method
    public String extractChannelName(String fullChannelInfo)
    {
    	// Returns the text after the last comma, the display name on an #EXTINF line: '#EXTINF:-1
    	// group-title="News",BBC One' gives "BBC One". A name that itself contains a comma keeps
    	// only its last part, and a line with no comma comes back whole.
    	String[] parts = fullChannelInfo.split(",");
    	return parts[parts.length - 1];
    }
    
    // Show Group List Method
    public void showGroupList()
    {
    	// Prefixes each group with its 1-based position, so [FAVORITE, News] becomes [1.FAVORITE,
    	// 2.News]. A second call on the same list would add a second prefix.
    	int i = 0;
    	while(i < groupList.size())
    	{
	    	try {
	    		// The "N." prefix is stripped again in ChannelGroupClickListener by splitting at
	    		// the first "." and taking part [1], so a group title keeps any dot in it.
	    		groupList.set(i, (i + 1) + "." + groupList.get(i));
	    		i++;
			} catch (Exception e) {
				Log.e("Error", e.getMessage()); 
				e.printStackTrace();
				return;
			}
    	}    	
    	listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, groupList));
    	listView.setOnItemClickListener(new ChannelGroupClickListener());
    }
    
	// Implement OnItemClickListener event on GridView
	class GridItemClickListener implements AdapterView.OnItemClickListener 
	{
		/**
		 * The position indexes gridSubtitles, which is filled in step with gridTitles, so the
		 * toast shows the url of the tapped channel.
		 */
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) 
		{
			// Show toast on screen when user selects a GridView image.
			Toast.makeText(MainActivityGridIcon.this,"GridView Item: "+ gridSubtitles.get(position), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Downloads the playlist text into downloadedData. Any HTTP or IO failure records errorMessage,
	 * which onPostExecute shows.
	 */
	private class DownloadDatabaseTask extends AsyncTask<String, Void, Void> {
		
		private final HttpClient httpClient = new DefaultHttpClient();

		private String errorMessage = null;

		@Override
		protected void onPreExecute()
		{
			// This indeterminate dialog stays up across both tasks. It is dismissed in
			// onDownloadFinished on error, or at the end of ParseChannelsTask.onPostExecute.
			progressDialog = ProgressDialog.show(MainActivityGridIcon.this, "Download", "Ju lutemi prisni ...", true);
		}

		@Override
		protected Void doInBackground(String... urls) {
			// BasicResponseHandler returns the body as a string and throws HttpResponseException,
			// a ClientProtocolException, for status codes of 300 and above, so those responses
			// land in the first catch.
			try 
			{
				// Create a new http get request for the playlist file
				HttpGet get = new HttpGet(urls[0]);
				// Handle response
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				// Load in database into data string
				downloadedData = httpClient.execute(get, responseHandler);
			} 
			catch (ClientProtocolException e) {
				errorMessage = e.getMessage();
			} 
			catch (IOException e) {
				errorMessage = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			onDownloadFinished(result);
		}
		
		protected void onDownloadFinished(Void result) {
			// Check for errors
			if (errorMessage != null) {
				Toast.makeText(getApplicationContext(), "Error, Database not downloaded. Please try again later.", Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
				return;
			} 
			else {
				// The parse is started only from this branch, so it runs after a completed
				// download and reads the text from databaseText.
				databaseText = downloadedData;
				// Continue to parse database
				new ParseChannelsTask().execute("");
			}
		}
	}
	
	
	/**
	 * Builds the parallel arrays and the group list in the background, then builds the first grid
	 * on the UI thread.
	 */
	private class ParseChannelsTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute()
		{
		}
		
		@Override
		protected String doInBackground(String... parameters) 
		{
			// Strip directive lines other than #EXTINF and the header, then all empty lines
			String[] parts = databaseText.replaceAll("(?m)^#(?!EXTINF|EXTM3U).*$", "").replaceAll("(?m)^[ \t]*\r?\n", "").split("\\r?\\n");
			
			// Extract group titles and channel names; a last info line with no url is skipped
			int i = 1; 
			while(i + 1 < parts.length)
			{
				// Extract group title and append it to the group accumulator
				if (extractGroupTitle(parts[i]).equals("")) {
					// A channel without a group-title attribute is filed under the fixed group "Te
					// tjera".
					groupAccumulator += "Te tjera,";
				} else {
					groupAccumulator += extractGroupTitle(parts[i]) + ",";
				}
				channelNameAccumulator += extractChannelName(parts[i]) + ",";
				// All three accumulators start with one leading entry ("FAVORITE", then "" for
				// names and urls), so index j lines up across the arrays. For example, with two
				// channels, groupTitles = [FAVORITE, News, Sport] and channelNames = ["", A, B, ""].
				urlAccumulator += parts[i+1] + ",";
				i+=2;
			}
			// Create string arrays
			groupTitles = groupAccumulator.split(",");
			channelUrls = urlAccumulator.split(",", -1);
			channelNames = channelNameAccumulator.split(",", -1);
			
			// Delete duplicates
			List<String> groupTitleList = Arrays.asList(groupTitles);
			groupList = new ArrayList<String>();
			for(int j = 0; j < groupTitleList.size(); j++)
			{
				groupList.add(groupTitleList.get(j));
			}
			// Iterates over a snapshot because groupList shrinks during the loop. Each time a
			// value still appears more than once, its last copy is removed, so [FAVORITE, News,
			// News, News] ends as [FAVORITE, News] in first-seen order.
			Object[] groups = groupList.toArray(); 

			for (Object group : groups) 
				if (groupList.indexOf(group) != groupList.lastIndexOf(group)) 
					groupList.remove(groupList.lastIndexOf(group));

			return "Executed";
		}

		@Override
		protected void onPostExecute(String result)
		{
			showGroupList();
			
			for(int j=0; j < groupTitles.length;j++)
			{
				// The first grid shown is the group of the first channel, groupTitles[1], or none.
				if (groupTitles.length > 1 && groupTitles[j].equals(groupTitles[1]))
				{
					gridTitles.add(channelNames[j]);
					gridSubtitles.add(channelUrls[j]);
				}
			}

			// The icon is picked from the raw name before the "N." prefix is added, because after
			// it the first character is always a digit.
			int i = 0;
			while (i < gridTitles.size()) {
				gridIconTypes.add(iconForType(gridTitles.get(i).charAt(0)));
				gridTitles.set(i, (i + 1) + "." + gridTitles.get(i));
				i++;
			}

			showGrid(gridTitles, gridIconTypes);	
			progressDialog.dismiss();
		}

		@Override
		protected void onProgressUpdate(Void... p) {
		}
	}
	
	// Channel Group Click Listener
	class ChannelGroupClickListener implements AdapterView.OnItemClickListener 
    {
    	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    	{
    		String group = listView.getItemAtPosition(position).toString().split("\\.", 2)[1];

    		// All three grid lists are cleared and refilled in place, so they stay index-aligned
    		// with one another.
    		gridTitles.clear();

    		gridIconTypes.clear();
    		gridSubtitles.clear();
    		
    		// Index j picks channelNames[j] and channelUrls[j] for each matching group entry. For
    		// row 0 the group is FAVORITE, which matches index 0 and adds the leading empty name
    		// and url.
    		for(int j=0; j < groupTitles.length;j++)
    		{
    			if (groupTitles[j].equals(group))
    			{
    				gridTitles.add(channelNames[j]);
    				gridSubtitles.add(channelUrls[j]);
    			}
    		}

    		// Row 0 always holds FAVORITE, because groupAccumulator starts with it and
    		// de-duplication keeps first occurrences.
    		if(position == 0)
    		{
    			// Load the saved favorites
        		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivityGridIcon.this);
           		favoriteName = pref.getString("emratsave1", ""); 
           		favoriteLinks = pref.getString("linqetsave1", ""); 
           		favoriteLogos = pref.getString("fototsave1", ""); 

           		if(favoriteName.equals(""))
           		{
           			gridTitles.add("Asnje kanal ne Favorite"); 
           			gridSubtitles.add("Asnje kanal ne Favorite");
           			// Removes the empty entry added from index 0, leaving only the placeholder
           			// row.
           			gridTitles.remove(0); 
           			gridSubtitles.remove(0);
           		}
           		else{

           		// Names and urls are split separately and paired by index, so the url list needs
           		// at least as many entries as the name list.
           		String[] favoriteNames = favoriteName.split(",");
           		String[] favoriteUrls = favoriteLinks.split(",");

           		for(int i=0; i < favoriteNames.length;i++)
    			{
   					gridTitles.add(favoriteNames[i]);
   					gridSubtitles.add(favoriteUrls[i]);
    			}
           		// Drops the empty index-0 entry so the grid shows only the saved favorites.
           		gridTitles.remove(0); 
           		gridSubtitles.remove(0);
           		}
    		}

    		// Uses the same icon-then-number order as ParseChannelsTask.
    		int i = 0; 
			while(i < gridTitles.size())
			{
				gridIconTypes.add(iconForType(gridTitles.get(i).charAt(0)));
				gridTitles.set(i, (i + 1) + "." + gridTitles.get(i));
				i++;
			}
    		
			// Stored without the number prefix that was stripped above.
			selectedGroup = group;
			
    		showGrid(gridTitles, gridIconTypes);
    	}
    }
	
	/**
	 * Maps a first character to a drawable: 'A' or 'a' gives the play arrow and anything else
	 * gives the folder, so "Arena" shows a play icon and "BBC" a folder.
	 */
	int iconForType(char firstChar)
	{
		switch (firstChar)
		{
		case 'A':
			return R.drawable.ic_theme_play_arrow;

		case 'a':
			return R.drawable.ic_theme_play_arrow;

		default:
			return R.drawable.ic_theme_folder;
		}
	};
	
	/**
	 * The negative button of the password prompt: it dismisses the dialog and also closes the
	 * activity, so the playlist is not downloaded.
	 */
	class DialogCancelListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			finish();
		}
	}
	
}
