/*
 * Loads an M3U-style playlist from a user-supplied URL and shows it as two grids: one of groups
 * and one of the channels in the selected group. onCreate reads the settings and finds the
 * playlist URL. The URL comes from the private "vet" preferences, or from the login dialog when
 * none is saved. PlaylistDownloadTask fetches the text, and PlaylistParseTask splits it into
 * index-aligned group, name, link and logo arrays. Click listeners then copy one group into
 * channelNameList, channelLinkList and channelLogoList, which the channel grid, favourites and
 * number-key dialing all read. Opening a channel hands its link to a player chosen by the
 * "stringuperm3u" preference.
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
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Every listener, dialog callback and onPostExecute runs on the UI thread and shares the fields
 * below. The doInBackground methods read fields such as playlistText and playlistUrl.
 */
public class MyActivityGrid6list extends Activity implements OnScrollListener {

@SuppressWarnings("unchecked")
int counter=0;
/**
 * Starts with a comma so that splitting the finished string yields an empty entry at index 0,
 * which lines up with "FAVORITE" at index 0 of groupsStr.
 */
String channelNames=",";
String pendingText="";
HorizontalListAdapter productAdapter;

/**
 * Rebuilt by showProductGrid on each category change; holds one ChannelEntry per visible channel.
 */
List productEntries;
GridView productGrid =null;
/**
 * Passed to ChannelGridAdapter together with groupList when the group grid is built.
 */
int[] imageIds = { 
        R.drawable.a, 
       
};

String[] channelNameArr;
String[] channelLinkArr;
String[] channelLogoArr;
ProgressDialog progressDialog;
/**
 * The window feature must be requested before setContentView, which is why the action bar is
 * hidden before the layout is set.
 */
public void onCreate(Bundle savedInstanceState){
super.onCreate(savedInstanceState);


getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
@SuppressLint("NewApi") ActionBar actionBar=getActionBar();
actionBar.hide();

setContentView(R.layout.main_gridlist);
backgroundLayout=(LinearLayout)findViewById(R.id.bg1);
prefs=PreferenceManager.getDefaultSharedPreferences(this);

  SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(this);
  // This value is replaced below by the URL saved under "usernamem3u" whenever that key exists.
  playlistUrl= settings.getString("urljaplayerit", "");
  // The default "pa" means no password is configured, so the playlist downloads without a prompt.
  password=settings.getString("passi","pa");
  playerPref =  settings.getString("stringuperm3u",
 "");
  playlistTitle = settings.getString("emrikate","");
  userAgent = settings.getString("useragent", "");
  userPassDb=settings.getString("userpassdb","");
  passwordDb=settings.getString("puserpassdb","");
  backgroundUrl = settings.getString("fototb","");
  userAgentAlt=settings.getString("useragenti","");
  // The background image loads on its own task, in parallel with the login and download flow.
  BackgroundLoadTask task = new BackgroundLoadTask(backgroundUrl, "androidfigure");
  task.execute();
  String username = null;
			// The private "vet" file holds the login URL; its absence is what routes a first run
			// to the login dialog.
			SharedPreferences login=getSharedPreferences("vet",MODE_PRIVATE);
			 username=login.getString("usernamem3u",null);
			if (username==null){
				
		showLoginDialog();
		login.getString("usernamem3u", "");

			} else {
				playlistUrl=username;
				
				try {
					setTitle(playlistTitle);

					
					// A stored password equal to "pa" is treated the same as no password.
					if (password.equals("pa")){
			
						new PlaylistDownloadTask().execute(playlistUrl);
			
			
			
		} else
		{	
				LayoutInflater li = LayoutInflater.from(MyActivityGrid6list.this);
				final View promptsView = li.inflate(R.layout.prompt, null);

				
				AlertDialog.Builder builder =  new AlertDialog.Builder(MyActivityGrid6list.this);
						
						
						builder.setView(promptsView); 	
						
						final EditText input =(EditText) promptsView.findViewById(R.id.userInput);
						// The dialog cannot be cancelled by back or outside taps, so only OK or
						// the negative button closes it. A wrong entry or the negative button
						// finishes the activity.
						builder.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								
								if (password.equals(input.getText().toString())){
				
						Toast.makeText(getApplicationContext(),"Sakte", Toast.LENGTH_LONG).show();
				  new PlaylistDownloadTask().execute(playlistUrl);	
						
							}

								else{
									Toast.makeText(getApplicationContext(),"Gabim", Toast.LENGTH_LONG).show();
								finish();

								}
							}
						
							
	
	})
		.setNegativeButton("Mbyll",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						finish();
						
						
					}
					
				});
			builder.create().show();
	
	
	
	}		SharedPreferences settings1=PreferenceManager.getDefaultSharedPreferences(this);
			// Same expiry check as checkExpiry. It runs here at startup whether or not the
			// password prompt is still open.
			float iptvdownloader = settings1.getFloat("afati",0);


			SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(this);
			String data=manager.getString("data","10/10/2010");
			SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
			Date strDate = null;
			Date strDate1 = null;
			// Formatting today and parsing it back drops the time of day, so both dates are
			// midnight and compare by calendar day only.
			String currentDateandTime = sdf.format(new Date());
			try {
			    strDate = sdf.parse(data);
				    strDate1 = sdf.parse(currentDateandTime);
			} catch (ParseException e) {
			}
			// With the default "10/10/2010", any later day is after it, so "afati" becomes 2. On
			// the stored day itself after() is false and nothing is written.
			if (strDate1.after(strDate)) {
			  
		SharedPreferences settingsqirt=PreferenceManager.getDefaultSharedPreferences(MyActivityGrid6list.this);
			Editor gjelpri = settingsqirt.edit();
			gjelpri.putFloat("afati",2);
			gjelpri.commit();
			}	
				} catch (Exception e){
					// Any exception from the title, prompt or expiry steps ends up here as a
					// toast, and the activity stays open.
					Toast.makeText(this, "Gabim gjate shkarkimit te kategorive kontakto adminin", Toast.LENGTH_LONG).show();
					Log.e("Error", e.getMessage());
			   		e.printStackTrace();

				}
			}	
   }

			/**
			 * Builds a login dialog with custom buttons instead of AlertDialog buttons, so each
			 * button controls dismissal itself. Any exception while building it is swallowed and
			 * no dialog appears.
			 */
			public void showLoginDialog(){
				try{
					
		   		LayoutInflater factory = LayoutInflater.from(this);
				final View dialogView = factory.inflate(R.layout.urlvet, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Login");
				builder.setView(dialogView);
				urlInput = (EditText) dialogView.findViewById(R.id.editText1);
				Button loginButton = (Button) dialogView.findViewById(R.id.btn_login);
		   		Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
		   		final AlertDialog dialog = builder.create();
				loginButton.setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						SharedPreferences vet = getSharedPreferences("vet",MODE_PRIVATE);
							Editor e = vet.edit();
						String UrlPlaylist=urlInput.getText().toString();
							// Only a URL that URLUtil accepts is saved and used; anything else
							// reopens this dialog with a toast.
							if(URLUtil.isValidUrl(UrlPlaylist)){
								e.putString("usernamem3u", urlInput.getText().toString());
									e.commit();
								
								 vet=getSharedPreferences("vet",MODE_PRIVATE);
								vet.getString("usernamem3u", null);
								playlistUrl=urlInput.getText().toString();
								new PlaylistDownloadTask().execute(playlistUrl);
				// Registers the entered URL with the server in parallel with the download; its
				// arguments are ignored because the task reads playlistUrl.
				new UserPostTask().execute("","");
			
				
							}else {
								showLoginDialog();
						Toast.makeText(getApplicationContext(), "Ky link nuk eshte ne rregull", Toast.LENGTH_LONG	).show();
							}	
						}
					}
				);	
				// Cancel finishes the whole activity, not just the dialog.
				cancelButton.setOnClickListener(new CloseClickListener());
	            dialog.show();
				}
				catch(Exception e){}
			}
/**
 * Prefixes each group with its 1-based position in place and then shows the group grid. If
 * numbering throws, the grid is not shown.
 */
public void showGroupGrid(){
int i=0;


try{
	for(i=0;i<groupList.size();++i){
// For example, ["FAVORITE", "News"] becomes ["1.FAVORITE", "2.News"]. groupClickListener later
// strips the prefix at the first dot.
groupList.set(i,i+1+"."+groupList.get(i));


}
}

catch(Exception e){
	Log.e("Error", e.getMessage());
	e.printStackTrace();
	return;
} 
	
ChannelGridAdapter groupAdapter = new ChannelGridAdapter(this, groupList, imageIds);
 groupGrid = (GridView) findViewById(R.id.grid);
groupGrid.setAdapter(groupAdapter);
		groupGrid.setOnItemClickListener(new groupClickListener());

}
@Override
public void onBackPressed() {
    super.onBackPressed();	
   	

    
}

/**
 * The channel link is passed as the video id, with the fullscreen and finish-on-end options both
 * set to true.
 */
public void playYouTube(String url){
	
	Intent intent = YouTubeIntents.createPlayVideoIntentWithOptions(this, url, true, true);
	startActivity(intent);
	
	
}

/**
 * The channel link is passed as a playlist id.
 */
public void playYouTubePlaylist(String url){
	Intent intent = YouTubeIntents.createPlayPlaylistIntent(this, url);
	startActivity(intent);
	
	
}
/**
 * Sends the playlist URL as a form field named "username" to the address in the upuser string
 * resource. The body is returned on HTTP 200, "unsuccessful" on any other status, "" if reading
 * fails, and "exception" if the URL or the connection fails.
 */
public class UserPostTask extends AsyncTask<String, Void, String> {

	HttpURLConnection client=null;
	ProgressDialog progressDialog=new ProgressDialog(MyActivityGrid6list.this);
	URL url=null;

@Override
protected void onPreExecute(){
	 
	super.onPreExecute();

}

@Override
protected String doInBackground(String... strings) {
	
	
	try {
		
		// MalformedURLException is caught by the outer handler and IOException by the inner one,
		// so no failure reaches the caller.
		url=new URL(getResources().getString(R.string.upuser));
		
		
					try {
			
			client=(HttpURLConnection)url.openConnection();
			client.setReadTimeout(15000);
			client.setConnectTimeout(10000);
			client.setRequestMethod("POST");
			client.setDoInput(true);
			client.setDoOutput(true);
			// The builder is used only to URL-encode the pair, for example into
			// "username=http%3A%2F%2F...". The encoded query becomes the POST body.
			Uri.Builder builder=new Uri.Builder().appendQueryParameter("username", playlistUrl);
			
			String query=builder.build().getEncodedQuery();
			 OutputStream os = client.getOutputStream();
			    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			    writer.write(query);
			    writer.flush();
			    writer.close();
			    os.close();
			 
			    // getOutputStream has already opened the connection, so this connect() call has no
			    // further effect.
			    client.connect();
			    
				try{
					// getResponseCode blocks until the server answers or the 15-second read
					// timeout expires.
					int response_code=client.getResponseCode();
					if (response_code==HttpURLConnection.HTTP_OK){
						InputStream input=client.getInputStream();
						BufferedReader reader=new BufferedReader(new InputStreamReader(input));
						StringBuilder result=new StringBuilder();
						String line = null;
						while((line=reader.readLine())!=null){
							result.append(line);
						}
						return result.toString();
					} 
					else{
						return "unsuccessful";
					}
					
					}
					catch(IOException e){
						e.printStackTrace();
						return "";
					}
					
			finally{
				// Runs after every return inside the try, so the connection is released on
				// success, on a non-200 status and on a read failure.
				client.disconnect();
				
			}
				}
		 				 
		catch(IOException e){
			e.printStackTrace();
			return "exception";
		}
 	 }
		 catch(MalformedURLException e){
			e.printStackTrace();
			return "exception";
		 }
}

 /**
  * The returned status string is not acted on; the result exists only for debugging or later use.
  */
 @Override
protected void onPostExecute (String text){





	}
}
	/**
	 * Used as the login dialog's cancel button; it finishes the activity rather than closing the
	 * dialog.
	 */
	class CloseClickListener implements View.OnClickListener {      
		public void onClick(View v) {
			finish();
				   			
			}
		}



/**
 * Used by the "njoftim" player type to show a channel's link text as a message. The positive
 * button only closes the dialog.
 */
public void showNotice(String text){
	new AlertDialog.Builder(this)
    .setTitle("Njoftim")
    .setMessage(text)
    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) { 

        }
     })
   
    .setIcon(android.R.drawable.ic_dialog_alert)
     .show();
}
/**
 * Holds the most recent number-dialing timer. A new timer is created each time a digit starts a
 * fresh number.
 */
CountDownTimer numberTimer;


/**
 * Pairs each visible name with the logo at the same index, so channelNameList and channelLogoList
 * must be the same length. Only tap and long-press listeners are attached here.
 */
public void showProductGrid(){

MyActivityGrid3 ks=new MyActivityGrid3();
	
productEntries=  new ArrayList();
for(int y=0;y<channelNameList.size();y++){

	productEntries.add(new ChannelEntry(channelNameList.get(y),channelLogoList.get(y)));
}


productGrid = (GridView) findViewById(R.id.grid_products); 

productAdapter = new HorizontalListAdapter(this,
		productEntries);

productGrid.setAdapter(productAdapter);
productGrid.setOnItemClickListener(new channelClickListener());
productGrid.setOnItemLongClickListener(new favClickListener());

}
/**
 * Adds or removes the long-pressed channel in the favourites. The saved favourites are three
 * parallel, comma-terminated strings in default preferences: names, links and logos.
 */
class favClickListener implements OnItemLongClickListener{

	

	
	@Override
	public boolean onItemLongClick(AdapterView<?>arg0, View arg1,
			final int arg2, long arg3) {
		
		cancelNumber();
		
		// The lists are rebuilt from preferences on every long press, so the in-memory copy never
		// drifts from what is saved.
		favNames="";
		favLinks="";
		favLogos="";
		
		favNameArr=null;
		favLinkArr=null;
		favLogoArr=null;
		
		// These accumulators are fields and are appended to below, so they must be emptied first
		// or old entries would be written twice.
		favNamesStr="";
		favLinksStr="";
		favLogosStr="";
		
		favNameList.clear();
		favLinkList.clear();
		favLogoList.clear();
		
		favNames=prefs.getString("emratsave3", "");
		favLinks=prefs.getString("linqetsave3", "");
		favLogos=prefs.getString("fototsave3", "");
		
		// An empty names string means no favourites. The link and logo strings are assumed to have
		// at least as many entries as the names.
		if (!favNames.equals("")){

			favNameArr=favNames.split(",");
			favLinkArr=favLinks.split(",");
			favLogoArr=favLogos.split(",");
			
			for(int i=0;i<favNameArr.length;i++){
favNameList.add(favNameArr[i]);
				favLinkList.add(favLinkArr[i]);
					favLogoList.add(favLogoArr[i]);
	}
}
		// The grid label is "n.name", so nameParts[1] is the plain channel name that favourites are keyed
		// by.
		String label=channelNameList.get(arg2);
		String[] nameParts=label.split("\\.", 2);
		// Membership is tested by plain name, so two channels with the same name share one
		// favourite slot, and removing it drops the first match.
		if(favNameList.contains(nameParts[1])){
			int d=favNameList.indexOf(nameParts[1]);
			
			favNameList.remove(d);
			favLinkList.remove(d);
			favLogoList.remove(d);
			
			SharedPreferences.Editor editor = prefs.edit();
			
			// Rebuilds each string with a comma after every entry. For example, ["A", "B"] becomes
			// "A,B,". After the last removal the strings become "", which the next read treats as
			// no favourites.
			for(int y=0;y<favNameList.size();y++){

				
			favNamesStr=favNamesStr+favNameList.get(y)+",";
			favLinksStr=favLinksStr+favLinkList.get(y)+",";
			favLogosStr=favLogosStr+favLogoList.get(y)+",";	

			}
			
			editor.putString("emratsave3", favNamesStr);
			editor.putString("linqetsave3", favLinksStr);
			editor.putString("fototsave3", favLogosStr);
			editor.commit();
			
			Toast.makeText(getApplicationContext(), "Ju e hoqet kanalin ''"+nameParts[1]+"'' nga kategoria FAVORITE",
					Toast.LENGTH_LONG).show();
			
			
		}
		else{
			favNameList.add(nameParts[1]);
			favLinkList.add(channelLinkList.get((arg2)));
			favLogoList.add(channelLogoList.get((arg2)));
			
			SharedPreferences.Editor editor = prefs.edit();
			for(int y=0;y<favNameList.size();y++){

				
				favNamesStr=favNamesStr+favNameList.get(y)+",";
				favLinksStr=favLinksStr+favLinkList.get(y)+",";
				favLogosStr=favLogosStr+favLogoList.get(y)+",";	

				}
				
				editor.putString("emratsave3", favNamesStr);
				editor.putString("linqetsave3", favLinksStr);
				editor.putString("fototsave3", favLogosStr);
				editor.commit();
			
			
			
			Toast.makeText(getApplicationContext(), "Ju e shtuat kanalin ''"+nameParts[1]+"'' ne kategorine FAVORITE",
					Toast.LENGTH_LONG).show();
			
			
		}
	
	
	return true;
		
	}
}
/**
 * Sets the "afati" preference to 2 once the current day is later than the date saved under "data"
 * in dd/MM/yyyy form. It runs before every channel tap.
 */
@SuppressLint("NewApi")
public void checkExpiry() {
	  SharedPreferences settings1=PreferenceManager.getDefaultSharedPreferences(this);
	float   iptvdownloader = settings1.getFloat("afati",0);
		
		
	SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(this);
		String data=manager.getString("data","10/10/2010");
	SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
	Date strDate = null;
	Date strDate1 = null;
			String currentDateandTime = sdf.format(new Date());
	try {
	    strDate = sdf.parse(data);
		    strDate1 = sdf.parse(currentDateandTime);
	} catch (ParseException e) {
	}
	if (strDate1.after(strDate)) {
	  
SharedPreferences settingsqirt=PreferenceManager.getDefaultSharedPreferences(MyActivityGrid6list.this);
	Editor gjelpri = settingsqirt.edit();
	gjelpri.putFloat("afati",2);
	gjelpri.commit();
	}	

}
/**
 * Opens the tapped channel, choosing how by the player type string. Any value not matched below
 * falls through to the external player branch.
 */
class channelClickListener implements OnItemClickListener{

	

	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
		cancelNumber();

// The player type is copied from the preference read in onCreate, so a change to the setting
// applies only after the activity is recreated.
playerType=playerPref;
// The expiry flag is updated before the channel opens, whichever player is used.
checkExpiry();

if (playerType.equals("youtube")){
playYouTube(channelLinkList.get(arg2));
}

else if (playerType.equals("youtubepl")){
	
playYouTubePlaylist(channelLinkList.get(arg2));
}
else if (playerType.equals("web")){
	
	Intent web = new Intent(MyActivityGrid6list.this,Webbrowser.class);
	web.putExtra("url", channelLinkList.get(arg2));
	startActivity(web);
}
else if (playerType.equals("film")){
	
	Intent film = new Intent(MyActivityGrid6list.this,FViewActivity.class);
	film.putExtra("url", channelLinkList.get(arg2));
	startActivity(film);
}
else if (playerType.equals("ijk")){
	// Extras shared by the built-in players: the link, the position in the visible list, the
	// category and the full name and link lists, so the player can switch between neighbouring
	// channels.
	Intent i=new Intent(MyActivityGrid6list.this,VideoActivity.class);
	i.putExtra("url",channelLinkList.get(arg2));
	// The position is sent as a string. For example, a tap on the third tile sends "2".
	i.putExtra("numrikanalit",arg2+""); 
	i.putExtra("emrikategoris",currentCategory+""); 

	i.putStringArrayListExtra("emrim3u1", channelNameList); // ArrayList is already a Serializable
	i.putStringArrayListExtra("linkum3u1", channelLinkList); // ArrayList is already a Serializable

	startActivity(i);
	
				}
else if (playerType.equals("ijkpaads")){
	Intent i=new Intent(MyActivityGrid6list.this,VideoActivitypaads.class);
	i.putExtra("url",channelLinkList.get(arg2));
	i.putExtra("numrikanalit",arg2+""); 
	i.putExtra("emrikategoris",currentCategory+""); 

	// These two players also write "pref.player" as "2" before launching.
	SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(MyActivityGrid6list.this);
	
	Editor editor = settings.edit();
	editor.putString("pref.player","2");
	editor.commit();
	
	i.putStringArrayListExtra("emrim3u1", channelNameList); // ArrayList is already a Serializable
	i.putStringArrayListExtra("linkum3u1", channelLinkList); // ArrayList is already a Serializable

	startActivity(i);
	
	
}else if (playerType.equals("ijkua")){
	Intent i=new Intent(MyActivityGrid6list.this,VideoActivityua.class);
	i.putExtra("url",channelLinkList.get(arg2));
	i.putExtra("numrikanalit",arg2+""); 
	i.putExtra("emrikategoris",currentCategory+""); 
	
	SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(MyActivityGrid6list.this);
	
	Editor editor = settings.edit();
	editor.putString("pref.player","2");
	editor.commit();
	
	i.putStringArrayListExtra("emrim3u1", channelNameList); // ArrayList is already a Serializable
	i.putStringArrayListExtra("linkum3u1", channelLinkList); // ArrayList is already a Serializable

	startActivity(i);
	
	
}else if (playerType.equals("ijkads")){
	Intent i=new Intent(MyActivityGrid6list.this,VideoActivitymeadssek.class);
	i.putExtra("url",channelLinkList.get(arg2));
	i.putExtra("numrikanalit",arg2+""); 
	i.putExtra("emrikategoris",currentCategory+""); 

	i.putStringArrayListExtra("emrim3u1", channelNameList); // ArrayList is already a Serializable
	i.putStringArrayListExtra("linkum3u1", channelLinkList); // ArrayList is already a Serializable

	startActivity(i);
	
	
}
else if (playerType.equals("aplayer")){
	// This player gets no extras; the link and name are written into default preferences under
	// "urlja" and "emri" before it starts.
	Editor editor = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid6list.this).edit();
	editor.putString( "urlja",channelLinkList.get(arg2));
	editor.putString("emri", channelNameList.get(arg2));
	editor.commit();

	startActivity(new Intent(MyActivityGrid6list.this, Aplayer.class));
	
				}

else if (playerType.equals("vlc")){
	try{
		// An explicit component targets one external player package. If it is not installed,
		// startActivity throws ActivityNotFoundException and the catch opens that package's store
		// listing instead.
		Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setComponent(new ComponentName("org.videolan.vlc","org.videolan.vlc.gui.video.VideoPlayerActivity"));
          intent.setData(Uri.parse(channelLinkList.get(arg2)));
          startActivity(intent);
      
	} catch (ActivityNotFoundException anfe) {

	
		Intent intent = new Intent(Intent.ACTION_VIEW);
		 intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=org.videolan.vlc"));
         startActivity(intent);
	}
}

else if (playerType.equals("njoftim")){
	
	// Shows the link text as a notice instead of playing it.
	String link=channelLinkList.get(arg2);
	showNotice(link);
	
}
else{

	// Builds intents for two external player packages and tries the first one, then the second. If
	// neither is installed, a dialog offers to open the store listing.
	String link=channelLinkList.get(arg2);
	
	Intent mxPlayer = new Intent(Intent.ACTION_VIEW);
		   mxPlayer.setComponent(new ComponentName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen"));
	
	// "jo" disables the user agent. Otherwise it is appended to the link: with link "L" and user
	// agent "X", the data becomes "L|user-agent=X". With the default empty user agent, the suffix
	// is still appended with nothing after "=".
	if (userAgent.equals("jo")){
		
			   mxPlayer.setData(Uri.parse(link));
		
	}else {
			   mxPlayer.setData(Uri.parse(link+userAgentSuffix+userAgent));
	}
		   Intent mxPlayerPro = new Intent(Intent.ACTION_VIEW);
		   mxPlayer.putExtra("secure_uri", true);
		   
			mxPlayerPro.setComponent(new ComponentName("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen"));
		  
			if (userAgent.equals("jo")){
				
				  mxPlayerPro.setData(Uri.parse(link));
			}else {
				  mxPlayerPro.setData(Uri.parse(link+userAgentSuffix+userAgent));
			}
		  mxPlayerPro.putExtra("secure_uri", true);
		   
		// isPackageInstalled is checked first so startActivity is only called for a package that
		// exists.
		if(isPackageInstalled("com.mxtech.videoplayer.ad")){
			startActivity(mxPlayer);				
		}
		else{	if(isPackageInstalled("com.mxtech.videoplayer.pro")){
		startActivity(mxPlayerPro);
				}
		else{
	AlertDialog.Builder builder = new AlertDialog.Builder(MyActivityGrid6list.this);
	builder.setMessage("To watch channels please instal MXplayer from PlayStore");
	builder.setCancelable(true);

	builder.setPositiveButton(
	    "Yes", 
	    new InstallMxPlayerListener());

	builder.setNegativeButton(
	    "No", 
	    new NoOpCancelListener());

	AlertDialog MxplayerAlert = builder.create();
	MxplayerAlert.show();
		}
			}

}
	}
	/**
	 * "No" in the install prompt does nothing beyond the dialog's default dismissal.
	 */
	class NoOpCancelListener implements DialogInterface.OnClickListener {
		  public void onClick(DialogInterface dialog, int id){
			 
		  }
		}
		/**
		 * Opens the store page of the first player package by its package id.
		 */
		class InstallMxPlayerListener implements DialogInterface.OnClickListener {
			  public void onClick(DialogInterface dialog, int id) {
			    
				  Intent i = new Intent(Intent.ACTION_VIEW);
			    i.setData(Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
			    startActivity(i);
			  }
			}
}
/**
 * True during touch scrolling and flings, false once the view is idle; isScrolling exposes it.
 */
private boolean scrolling = false;

/**
 * When scrolling stops, the adapter is told to refresh so its views redraw at rest.
 */
@Override
public void onScrollStateChanged(AbsListView view, int scrollState) {
 switch(scrollState) {
 case OnScrollListener.SCROLL_STATE_IDLE:
  scrolling = false;
  productAdapter.notifyDataSetChanged();
  break;

 case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
  scrolling = true;
  break;

 case OnScrollListener.SCROLL_STATE_FLING:
  scrolling = true;
  break;
 }
}

@Override
public void onScroll(
 AbsListView view, int firstVisibleItem, 
 int visibleItemCount, int totalItemCount) {
}

public boolean isScrolling() {
 return scrolling;
}

/**
 * The root layout whose background BackgroundLoadTask replaces.
 */
private LinearLayout backgroundLayout;

/**
 * Downloads an image from backgroundUrl and sets it as the layout background. sourceName is only
 * the name given to Drawable.createFromStream.
 */
private class BackgroundLoadTask extends AsyncTask<String, Void, Drawable>{
    private String urlString, sourceName;


    public BackgroundLoadTask(String url, String sourceName) {
  this.urlString = url;
  this.sourceName = sourceName;
    }

@Override
protected void onPreExecute()  {
 super.onPreExecute();
    }

@Override
protected Drawable doInBackground(String... urls) {
    try {    	
    	
        // URL.getContent returns a content object whose type depends on the response; the cast
        // expects an InputStream. On an IOException the task returns null.
        return Drawable.createFromStream((InputStream)this.fetchContent(this.urlString), this.sourceName);
    } catch (MalformedURLException e) { e.printStackTrace(); }
catch (IOException e) { e.printStackTrace(); }
    
    return null;
}
private Object fetchContent(String urlString) throws MalformedURLException, IOException{
    return new URL(urlString).getContent();
} 
@Override
protected void onPostExecute(Drawable result)  {
           this.applyBackground(result);    
    }

protected void applyBackground(Drawable d)  {
 super.onPostExecute(d);
   
 // setBackgroundDrawable runs on the UI thread from onPostExecute. A null result from a failed
 // download is passed through unchanged.
 backgroundLayout.setBackgroundDrawable(d);

}
}
String favNames;
String favLinks;
String favLogos;

/**
 * Working copies of the three saved favourites strings, parallel by index and rebuilt on each long
 * press.
 */
List<String> favNameList =new ArrayList< String>();
/**
 * Name list of the currently shown category, parallel with channelLogoList and channelLinkList.
 * Names carry an "n." number prefix once a category has been shown.
 */
ArrayList<String> channelNameList =new ArrayList< String>();
ArrayList<String> channelLogoList = new ArrayList<String>();
String[] favNameArr;
String[] favLinkArr;
String[] favLogoArr;
String channelLogos=",";
List<String> favLogoList = new ArrayList<String>();

/**
 * Downloads the playlist text with a GET request while a modal progress dialog is shown. The
 * dialog stays up until PlaylistParseTask finishes, and its two buttons either reopen the login
 * dialog or close the activity.
 */
private class PlaylistDownloadTask extends AsyncTask<String, Void, Void> {
	
	/**
	 * A new client is created per task instance, so each download uses a fresh connection state.
	 */
	private final HttpClient httpClient = new DefaultHttpClient();
	private String errorMessage = null;
	
	@Override
	protected void onPreExecute() {
		
		try{
		progressDialog =  new ProgressDialog(MyActivityGrid6list.this);
		progressDialog.setMessage("Download Chennel...");
		progressDialog.setCancelable(false);
		// These buttons are the only way to leave the progress dialog while it shows, because it
		// is not cancelable.
		progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ndrysho URL", new RetryUrlListener());
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Mbyll", new DismissDialogListener());
		progressDialog.show();
		}
		catch(Exception e){

		}
		
	}

	@Override
	protected Void doInBackground(String... params) {
		try {
			
			HttpGet request = new HttpGet(params[0]); 
			// The "useragenti" preference is sent as the User-Agent header; it is separate from
			// the user agent appended to player links.
			request.setHeader("User-Agent", userAgentAlt);
          
			ResponseHandler<String> handler = new BasicResponseHandler();
			
			// BasicResponseHandler returns the body as a string for 2xx responses and throws for
			// other statuses, which lands in the ClientProtocolException branch.
			downloadedPlaylist = httpClient.execute(request, handler);
		} catch (ClientProtocolException e) {
			errorMessage = e.getMessage();
		} catch (IOException e) {
			errorMessage = e.getMessage();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
try{
		// errorMessage is set only in the catch blocks, so any caught exception that carries a
		// message counts as a failed download.
		if (errorMessage != null) {
			Toast.makeText(getApplicationContext(), "Error, Database not downloaded. Please try again later.", Toast.LENGTH_LONG).show();
		} else {
			// The raw text is handed to the parse task through the playlistText field rather than
			// as an argument.
			playlistText = downloadedPlaylist;
			new PlaylistParseTask().execute("");
		}
}catch(Exception e) {}
	}
	
	class RetryUrlListener implements DialogInterface.OnClickListener {
	    public void onClick(DialogInterface dialog, int whichButton) {
	        showLoginDialog();
	    }
	}
	
	class DismissDialogListener implements DialogInterface.OnClickListener {
	    public void onClick(DialogInterface dialog, int whichButton) {
	    	progressDialog.dismiss();
	        finish();
	    }
	}
}



/**
 * Looks up the package by name; NameNotFoundException means it is not installed.
 */
public boolean isPackageInstalled(String packagename) {
    try {
        getPackageManager().getPackageInfo(packagename,
            PackageManager.GET_META_DATA);
        return true;
    } catch (PackageManager.NameNotFoundException e) {
        return false;
    }
}

/**
 * Group of each parsed entry: index 0 is "FAVORITE" and index k (k ≥ 1) is the group of the k-th
 * channel, aligned with channelNameArr, channelLinkArr and channelLogoArr.
 */
String[] groupNames;
/**
 * Distinct group names in first-seen order, starting with "FAVORITE", then numbered in place by
 * showGroupGrid.
 */
List<String> groupList;
String currentGroup;


/**
 * Returns the quoted value after group-title=, or "" if there is none. For example, an attribute
 * line with group-title="News" before its comma returns "News". The result is also stored in
 * currentGroup.
 */
public String extractGroup(String attribute){
	try{
		currentGroup="";
String regexStart=Pattern.quote("group-title=")+"\"";	
String regexEnd=Pattern.quote("\"");
Pattern pattern=Pattern.compile(regexStart+"(.*?)"+regexEnd);
Matcher matcher=pattern.matcher(attribute);
// The non-greedy (.*?) stops at the next quote. With several group-title attributes, the loop
// keeps the last one.
while(matcher.find()){
	currentGroup=matcher.group(1);

}

return currentGroup;
	}catch(Exception e){
		
	// Only reached if the regex code throws; the same fallback name is used for lines with no
	// group.
	return "Te tjera";
	}
	}

/**
 * The channel name is the text after the last comma. For example, a line ending with ",Channel
 * One" returns "Channel One". With no comma at all, the whole line is returned.
 */
public String extractChannelName(String attribute){
String[] groupSplit = attribute.split(",");

return groupSplit[groupSplit.length-1];

	}
/**
 * Returns the quoted tvg-logo value, with the last match winning, or "skafoto" when the attribute
 * is absent or empty.
 */
public String extractLogo(String attribute){
	try{
		String logo="";
String regexStart=Pattern.quote("tvg-logo=")+"\"";	
String regexEnd=Pattern.quote("\"");
Pattern pattern=Pattern.compile(regexStart+"(.*?)"+regexEnd);
Matcher matcher=pattern.matcher(attribute);
while(matcher.find()){
	logo=matcher.group(1);

}
// An empty value such as tvg-logo="" also yields "skafoto", so logo entries are never empty
// strings in the comma lists.
if (! logo.equals(""))
{

	return logo;
	}else{
		return "skafoto";
		
	}
	}catch(Exception e){
	
	return "skafoto";
	}
	
}
String playerType;
String playerPref="";
String password;
String userPassDb;
String passwordDb;
String backgroundUrl;
String userAgentAlt;

/**
 * Comma-separated link accumulator, started with a comma for the same index-0 alignment as
 * channelNames.
 */
String channelLinksStr=",";
String playlistUrl;
String playlistTitle;
String favNamesStr="";
String favLinksStr="";
String favLogosStr="";
String pendingName="";
String pendingLink="";
String pendingLogo="";
String pendingGroup="";

/**
 * Turns playlistText into the aligned group, name, link and logo arrays plus the distinct
 * groupList. It returns null on any exception, and onPostExecute then builds the first category's
 * channel list.
 */
private class PlaylistParseTask extends AsyncTask<String, Void, String> {
	
	
	@Override
	protected void onPreExecute() {
		
		
	}

	@Override
	protected String doInBackground(String... params) {
	
		try{
			
			// The multiline regex first deletes lines made only of spaces or tabs, so blank lines
			// cannot break the header, attribute, URL pairing. Both Unix and Windows line ends are
			// then split on.
			String[] lines = playlistText.replaceAll("(?m)^[ \t]*\r?\n", "").split("\\r?\\n");

			// Line 0 is skipped as the header and the rest are read in pairs: an attribute line at
			// the odd index, then its stream URL at the next index. For example, with lines
			// [header, info1, url1, info2, url2], i takes the values 1 and 3. A last attribute line
			// without its URL is skipped. A new download starts the lists over.
			groupsStr="FAVORITE,";
			// Each accumulator gets one entry per pair, so after splitting, index k ≥ 1 of every
			// array describes the same channel.
			channelNames=channelLinksStr=channelLogos=",";
			for(int i = 1; i + 1 < lines.length; i+=2) {
				
				// A line without group-title is filed under the fallback group, keeping groupsStr
				// one entry per channel.
				if (extractGroup(lines[i]).equals("")){
					groupsStr=groupsStr+"Te tjera"+",";
				} else{
				
				groupsStr=groupsStr+extractGroup(lines[i])+",";
				}
				channelNames=channelNames+extractChannelName(lines[i])+",";
				// The line after each attribute line is taken as the stream URL as it stands.
				channelLinksStr=channelLinksStr+lines[i + 1]+",";
				channelLogos=channelLogos+extractLogo(lines[i])+",";
			}
			
			// Splitting on commas drops trailing empty strings but keeps the leading empty entry,
			// so the arrays stay aligned by index as described at their accumulators.
			groupNames= groupsStr.split(",");

			channelLinkArr= channelLinksStr.split(",");
			channelNameArr = channelNames.split(",");	
			channelLogoArr = channelLogos.split(",");
			List<String> tempList = Arrays.asList(groupNames);
			
			groupList = new ArrayList<String>();
			
			for(int i = 0; i < tempList.size(); i++)
			{
			    groupList.add(tempList.get(i));
			}
					
			Object[] snapshot=groupList.toArray();	   	   

			//If there are duplicates delete only one instance
			for (Object group : snapshot) {
			    // The snapshot has as many copies of a repeated group as the list, so each copy
			    // removes one later duplicate until only the first occurrence remains. For
			    // example, [FAVORITE, News, Sport, News, News] ends as [FAVORITE, News, Sport].
			    if(groupList.indexOf(group)!=groupList.lastIndexOf(group))
			       groupList.remove(groupList.lastIndexOf(group));
			}
	
				// Any non-null result is only a marker; onPostExecute does not check it.
				return "Executed";	
			} catch (Exception e){
		
				// Any failure, such as an empty playlist, returns null with the arrays left partly
				// built.
				return null;
			}

	}	

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@Override
	protected void onPostExecute(String result) {
try{
		// The group grid is built first; a failure in what follows still leaves it shown.
		showGroupGrid(); 
		channelNameList.clear();
		channelLogoList.clear();
		channelLinkList.clear();
		for(int u=0;u<groupNames.length;u++){
		 // The first category shown is the group of the first channel, groupNames[1]. An empty
		 // playlist makes this index throw, which lands in the toast below.
		 if(groupNames[u].equals(groupNames[1])){
				channelNameList.add(channelNameArr[u]);
			channelLogoList.add(channelLogoArr[u]);
					 channelLinkList.add(channelLinkArr[u]);

		 }
	}
		// currentCategory is passed to players as "emrikategoris", so it must match the list being
		// shown.
		currentCategory=groupNames[1];

	
	String name;
	 String numbered;
	 for(int d=0;d<channelNameList.size();++d){
		 name=(channelNameList.get(d));
		  // Numbering is 1-based. For example, "Channel One" at index 0 becomes "1.Channel One",
		  // matching what the number keys dial.
		  numbered = d+1+"."+name;
		  channelNameList.set(d,numbered);
	 }
		
		showProductGrid();
		// Dismissed only after the channel grid is shown. On the exception path the toast appears
		// instead.
		progressDialog.dismiss();
}catch(Exception e){
	Toast.makeText(getApplicationContext(), "Error, Database not downloaded. Please try again later.", Toast.LENGTH_LONG).show();
}
		
	}
}

/**
 * The favourites group is placed first so it always gets position 0 in groupList and on the grid.
 */
String groupsStr="FAVORITE,";

String currentCategory;


/**
 * Rebuilds the visible channel lists for the tapped group, adds the saved favourites for position
 * 0, numbers the entries and refreshes the channel grid.
 */
class groupClickListener implements OnItemClickListener{

	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	
	cancelNumber();
		
	// groupList entries carry the "n." prefix added by showGroupGrid.
	String label= groupList.get(arg2);
	// nameParts[1] is the group name without its number prefix, with any dots of its own.
	String[] nameParts=label.split("\\.", 2);

channelNameList.clear();
channelLogoList.clear();
channelLinkList.clear();
	
	

		
	// A linear scan over all channels collects those whose group matches, keeping their playlist
	// order.
	for(int u=0;u<groupNames.length;u++){

		if(groupNames[u].equals(nameParts[1])){
			
			channelNameList.add(channelNameArr[u]);
			channelLogoList.add(channelLogoArr[u]);
			channelLinkList.add(channelLinkArr[u]);
		
	}
		
	}
		// Position 0 is "FAVORITE". Its match in the scan above is index 0 of the arrays, an empty
		// placeholder entry that each branch below removes.
		if(arg2==0){
			
				SharedPreferences savedPrefs = PreferenceManager.getDefaultSharedPreferences(MyActivityGrid6list.this);
				favNames=savedPrefs.getString("emratsave3", "");
				favLinks=savedPrefs.getString("linqetsave3", "");
				favLogos=savedPrefs.getString("fototsave3", "");
		
		// With no favourites, one notice entry is added after the placeholder. Removing index 0
		// then leaves only the notice, so the list is ["Asnje kanal ne Favorite"].
		if (favNames.equals("")){

			channelNameList.add("Asnje kanal ne Favorite");
			channelLinkList.add("Asnje kanal ne Favorite");
			channelLogoList.add("Asnje kanal ne Favorite");
			
			// Index 0 here is the empty placeholder from groupNames[0], not the notice just added.
			channelNameList.remove(0);
			channelLinkList.remove(0);
			channelLogoList.remove(0);
		} 
		else{
				String[] name= favNames.split(",");
			String[] link = favLinks.split(",");
			String[] logo = favLogos.split(",");
			for(int i=0;i<name.length;i++){
			channelNameList.add(name[i]);
			
			channelLinkList.add(link[i]);
			channelLogoList.add(logo[i]);

			}

			// With saved "A,B,", the lists go from ["", A, B] to [A, B] after this removal.
			channelNameList.remove(0);
			channelLinkList.remove(0);
			channelLogoList.remove(0);

		}
		}
		
	// Favourites are numbered like any other group, so a favourite "A" is shown as "1.A".
	for(int d=0;d<channelNameList.size();++d){
		  String numbered = d+1+"."+channelNameList.get(d);
		  channelNameList.set(d,numbered);
	 }
	
currentCategory=nameParts[1];
	
	showProductGrid();

}


}
/**
 * Digits typed so far; the digits accumulate until the dialing timer finishes, which clears them.
 */
String numberInput="";


/**
 * Handles the digit keys 0 to 9 only: each appends its digit and shows or extends the dialing
 * toast. All other keys go to the default handling.
 */
@SuppressWarnings("unchecked")
@Override
public boolean onKeyDown(int keyCode,KeyEvent event){

	switch (keyCode) { 
	 case KeyEvent.KEYCODE_0:
		 
		 numberInput = numberInput+"0";
		 toastNumbersCanaDialer();

	    return true;
	    
	 case KeyEvent.KEYCODE_1:
      	numberInput = numberInput+"1";
      	toastNumbersCanaDialer();
	    
		return true;

		case KeyEvent.KEYCODE_2:
      	numberInput = numberInput+"2";
      toastNumbersCanaDialer();
   	
		return true;
		
		case KeyEvent.KEYCODE_3:
      numberInput = numberInput+"3";
      toastNumbersCanaDialer();
	
		return true;
		
		case KeyEvent.KEYCODE_4:
      numberInput = numberInput+"4";
      toastNumbersCanaDialer();
		
		return true;

		case KeyEvent.KEYCODE_5:
      numberInput = numberInput+"5";
      toastNumbersCanaDialer();
			
		return true;
		
		case KeyEvent.KEYCODE_6:
      numberInput = numberInput+"6";
      toastNumbersCanaDialer();
			
		return true;
		
		case KeyEvent.KEYCODE_7:
      numberInput = numberInput+"7";
      toastNumbersCanaDialer();
	
		return true;
		
		case KeyEvent.KEYCODE_8:
      numberInput = numberInput+"8";
      toastNumbersCanaDialer();
	
		return true;
		
		case KeyEvent.KEYCODE_9:
      numberInput = numberInput+"9";
      toastNumbersCanaDialer();

		return true;
		
	default: 
	return super.onKeyDown(keyCode, event);

	}
	
}
boolean numberKeyPress=false;

/**
 * The first digit starts a 3-second timer; while it runs, later digits only update the toast, so
 * digits typed within that window form one number.
 */
public void toastNumbersCanaDialer(){
	
          // numberKeyPress is set by the timer's ticks, so it is true exactly while a dialing
          // window is open.
          if(numberKeyPress){

            CharSequence text = numberInput;
        	Toast toast = Toast.makeText(this, numberInput, Toast.LENGTH_SHORT);

            // The toast text is set through a fallback path guarded by a try block; a failure
            // there is ignored and the toast still shows.
            try {
                toast.getView().isShown();
                toast.setText(text);
            } catch (Exception e) {
            }
            TextView messageView = (TextView) toast.getView().findViewById(android.R.id.message);
            messageView.setTextSize(30);


            toast.show();

          } else{
        	  CharSequence text = numberInput;
      		Toast toast = Toast.makeText(this, numberInput, Toast.LENGTH_SHORT);

              try {
                  toast.getView().isShown();
                  toast.setText(text);
              } catch (Exception e) {
              }
              TextView messageView = (TextView) toast.getView().findViewById(android.R.id.message);
              messageView.setTextSize(30);
              toast.show();

          // after 3 seconds open the channel whose number was typed
          numberTimer = new CountDownTimer(3000, 100){
                   
              @Override
              public void onTick(long millisUntilFinished) {
            	  
              	// The first tick fires immediately on start, so the flag is raised before a second
              	// digit can arrive.
              	numberKeyPress=true;
              }
          
              @Override
             public void onFinish() {
            	  // The flag is cleared first so the next digit after this point starts a new
            	  // window.
            	  numberKeyPress=false;
              	// A lone "0" skips this block and numberInput is not cleared, so a following 5
              	// yields "05", which opens position 5.
              	if (!numberInput.equals("0")){
              		// The typed number is 1-based against the visible list. For example, "3" opens
              		// index 2, "0" is ignored, and "00" is no such channel.
              		if (Integer.parseInt(numberInput)>=1 && Integer.parseInt(numberInput)<=channelNameList.size()){

        				Intent i=new Intent(MyActivityGrid6list.this,VideoActivity.class);
        		
        		i.putExtra("url",channelLinkList.get(Integer.parseInt(numberInput)-1));
        		i.putExtra("numrikanalit",(Integer.parseInt(numberInput)-1)+"");
        		i.putExtra("emrikategoris",currentCategory+""); 
        		i.putStringArrayListExtra("emrim3u1", channelNameList); // ArrayList is already a Serializable
        		i.putStringArrayListExtra("linkum3u1", channelLinkList); // ArrayList is already a Serializable
        		startActivity(i);
        			// Number dialing always opens the built-in VideoActivity, whatever the player
        			// preference.
        			numberInput="";
        		
        	}
              				else{
         		
         		Toast toast = Toast.makeText(MyActivityGrid6list.this, "Ky kanal nuk egziston", Toast.LENGTH_SHORT);
         		TextView messageView = (TextView) toast.getView().findViewById(android.R.id.message);
         	    messageView.setTextSize(25);
         	    toast.show();

         		numberInput="";
         	}
             
         
              	}
       
              }
          }.start();
     
              }
           

}
public void cancelNumber(){
}
/**
 * downloadedPlaylist is written by the download task; playlistText is the copy the parse task
 * reads.
 */
String downloadedPlaylist,playlistText;
String pendingLabel="";
/**
 * Links of the visible category, parallel with channelNameList. Both are passed to the players as
 * extras.
 */
ArrayList<String> channelLinkList =new ArrayList< String>();



List<String> favLinkList =new ArrayList< String>();

GridView groupGrid ;

/**
 * Default shared preferences, set in onCreate before any listener can use them.
 */
SharedPreferences prefs;
EditText urlInput;String userAgent="";
/**
 * Joined between a link and userAgent when building the external player's data URI.
 */
String userAgentSuffix="|user-agent=";
}
