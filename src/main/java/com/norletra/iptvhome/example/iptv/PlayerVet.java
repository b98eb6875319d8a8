/*
 * Plays one channel in a VideoView, taking its url from the comma-separated "urlply" preference at
 * the index saved as "numrikanalit", with names from "emrply". Every channel change, whether from
 * the D-pad or the picker dialog, writes a new index and restarts this activity, so onCreate is
 * the only place a stream is chosen. A CountDownTimer that ticks once a second reloads the url
 * when playback stalls. Before playing, onCreate may open another screen when automatic time is
 * off or when "afati" marks the saved date as passed.
 */
package com.norletra.iptvhome.example.iptv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.norletra.iptvhome.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PlayerVet extends Activity {

	/**
	 * playbackPosition starts at 99999, so the first tick's previousPositionSeconds is 99 rather
	 * than 0.
	 */
	int playbackPosition = 99999, positionSeconds = 0;
	int currentIndex;
    long remainingSeconds;
	String channelUrlsCsv, channelNamesCsv, currentPlaylistUrl, favoriteName;
	String[] channelNames, channelUrls;

	/**
	 * Starting at 999999 puts the first ticks inside the 9-second reload guard, which gives the
	 * stream time to start.
	 */
	long lastRemainingSeconds = 999999;
	int previousPositionSeconds = 999999;
	TextView statusText;
	CountDownTimer countDownTimer;

	@SuppressLint("NewApi") @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playervet);

		// Automatic time is read from the global setting, where 0 means off. finish() only marks
		// the activity to close, so the rest of onCreate still runs.
		if (Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME, 0) == 0) {
			Intent myIntent = new Intent(PlayerVet.this, Faqaeores.class);
			startActivity(myIntent);
			finish();
		}
        
        SharedPreferences prefai = PreferenceManager.getDefaultSharedPreferences(this);
        float afati = prefai.getFloat("afati", 0.0f); 
               
        // This reads "afati" before the date check below can write it, so a date that has just
        // passed shows Faqaepare only from the next launch. This activity is not finished here.
        if(afati == (float) 2.0)
        {
        	Intent myIntent = new Intent(PlayerVet.this, Faqaepare.class);
        	startActivity(myIntent);
        }
        
        prefai = PreferenceManager.getDefaultSharedPreferences(this);
        String dateck = prefai.getString("data", "10/10/2010"); 
		
		  SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
		  String currentDate=sdf.format(new Date());
		  
		  Date oldDate=null;
		  Date actualDate=null;
		  try {
		   oldDate=sdf.parse(dateck);
		   actualDate=sdf.parse(currentDate);
		  } catch (ParseException e) {
		  }
		  
		  // Uses the same whole-day comparison as MainActivityGridIcon.
		  if(actualDate.after(oldDate))
		  {
		   SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
           
	         editor.putFloat("afati",(float) 2.0);
	         editor.commit();
		  }
		  
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        currentPlaylistUrl = pref.getString("urljaplayerit", ""); 
        
		currentIndex = pref.getInt("numrikanalit", 0);
        channelNamesCsv = pref.getString("emrply", ""); 
        channelUrlsCsv = pref.getString("urlply", ""); 

        // channelUrls holds the "urlply" entries and
        // is what gets played, at the index that a channel change saves to "numrikanalit".
        channelUrls = channelUrlsCsv.split(",");
        // Names are split the same way, so channelNames[i] labels channelUrls[i]. The overlay, the
        // dialog and the D-pad wraparound all use the name list.
        channelNames = channelNamesCsv.split(",");

        favoriteName = PreferenceManager.getDefaultSharedPreferences(this).getString("emrik", "");

	   // currentIndex comes from "numrikanalit" and must be within channelUrls.
	   playStream(channelUrls[currentIndex]);
        
    }
    
    public void klikodialog(View v)
	{
    	showChannelDialog();
	}
    
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

    	
		// D-pad left and right change the volume, and up and down
		// step the channel.
		if(keyCode == KeyEvent.KEYCODE_ENTER)
		{
			// ENTER is not a case in the switch, so after the picker opens it falls through to
			// super.onKeyUp.
			showChannelDialog();
		}
	    switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
            AudioManager audioManager =(AudioManager)getSystemService(Context.AUDIO_SERVICE);
           audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
           return true;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
           AudioManager audioManager1 =(AudioManager)getSystemService(Context.AUDIO_SERVICE);
           audioManager1.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
           return true;
       case KeyEvent.KEYCODE_DPAD_UP:
    	    // Wraps at the end: with 3 channels and currentIndex 2, it becomes -1 and the saved
    	    // index is 0.
    	    if(currentIndex == (channelNames.length-1))
	    	{
	    		currentIndex = -1;
	    	}
    	    
	         SharedPreferences.Editor editor2 = PreferenceManager.getDefaultSharedPreferences(this).edit();
	            
	         editor2.putInt("numrikanalit", currentIndex + 1);
	         editor2.commit();
	         
    	   // The new instance reads the saved index in onCreate. finish() closes this instance, so
    	   // its onDestroy cancels its timer.
    	   Intent myIntent = new Intent(PlayerVet.this, PlayerVet.class);
		   PlayerVet.this.startActivity(myIntent);
		   finish();
		  
           return true;
       case KeyEvent.KEYCODE_DPAD_DOWN:
    	   // Wraps at the start: index 0 becomes the length, so with 3 channels the saved index is
    	   // 2.
    	   if(currentIndex == 0)
	    	{
    		  currentIndex = channelNames.length;
	    	}

	         SharedPreferences.Editor editor2t = PreferenceManager.getDefaultSharedPreferences(this).edit();
	            
	         editor2t.putInt("numrikanalit", currentIndex - 1);
	         editor2t.commit();
	         
    	   Intent myIntent2 = new Intent(PlayerVet.this, PlayerVet.class);
		   PlayerVet.this.startActivity(myIntent2);
		   finish();
		  
           return true;
       case KeyEvent.KEYCODE_DPAD_CENTER:
    	   showChannelDialog();
          return true;
       }
	    return super.onKeyUp(keyCode, event);
	}
    
    /**
     * Starts the url, shows the channel name briefly, and starts a watchdog that reloads the same
     * url when playback stalls.
     */
    void playStream(final String myUrl){
        final VideoView videoView =  findViewById(R.id.myVideoView);
        
        //initialize the video view with video url
        videoView.setVideoURI(Uri.parse(myUrl));
        
        videoView.requestFocus();
        //begin playing the video.
        videoView.start();
        
        statusText = findViewById(R.id.textView1);
        statusText.setText(channelNames[currentIndex]);
        statusText.postDelayed(new HideStatusRunnable(), 4000);
        
        //set on error listener
        videoView.setOnErrorListener(new StreamErrorListener());
        
        // Create a new time counter
        countDownTimer = new CountDownTimer(999999 * 1000, 1000) 
        {
            public void onTick(long millisUntilFinished) 
            {
            	remainingSeconds = millisUntilFinished/1000;        	
            	previousPositionSeconds = playbackPosition/1000;
            	playbackPosition = videoView.getCurrentPosition();
            	// Positions become whole seconds, so a stall shows as the same second on two ticks
            	// in a row. A reload needs the stream at 0 or stalled, and remainingSeconds not
            	// within 0 to 8 below lastRemainingSeconds, meaning at least 9 seconds since the
            	// last reload.
            	positionSeconds = playbackPosition/1000;

            	// Enter here every 1 second
            	// Codes check for error (buffering) and automatically fix it
            	if(
            			(remainingSeconds != lastRemainingSeconds) &&
            			(remainingSeconds != lastRemainingSeconds - 1) &&
            			(remainingSeconds != lastRemainingSeconds - 2) &&
            			(remainingSeconds != lastRemainingSeconds - 3) &&
            			(remainingSeconds != lastRemainingSeconds - 4) &&
            			(remainingSeconds != lastRemainingSeconds - 5) &&
            			(remainingSeconds != lastRemainingSeconds - 6) &&
            			(remainingSeconds != lastRemainingSeconds - 7) &&
            			(remainingSeconds != lastRemainingSeconds - 8) &&
            			(playbackPosition == 0 || positionSeconds == previousPositionSeconds) )
            	{
            		// Records the reload tick for the guard. After a reload at 999990, ticks
            		// 999989 to 999982 are skipped, and a stream still stuck at 999981 is reloaded
            		// again.
            		lastRemainingSeconds = remainingSeconds;
	            	// Finds the same view by id and reloads the captured url from the start.
	            	final VideoView videoView =  findViewById(R.id.myVideoView);
	            	videoView.setVideoURI(Uri.parse(myUrl));
	            	videoView.requestFocus();
	            	videoView.start();
            	}
            }
            public void onFinish() {
            }
        }.start();
    }
    
    @Override
    protected void onDestroy() {
    	// Without this cancel, the timer would keep ticking after this activity is gone.
    	countDownTimer.cancel();
    	super.onDestroy();
    }
    
    /**
     * Has the public void (View) signature that a layout android:onClick attribute requires, and
     * opens the channel picker.
     */
    public void klik(View v){
    	showChannelDialog();
    }
    
    private void showChannelDialog()
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialoglayout, null);
        builder.setView(dialogView);
        
        final ListView listView = dialogView.findViewById(R.id.listView1);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, channelNames));
        // Puts the current channel currentIndex + 7 pixels below the top of the list.
        listView.setSelectionFromTop(currentIndex, currentIndex+7); 
        listView.setClickable(true);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
           public void onItemClick(AdapterView<?> parent, final View view,
              int position, long id) 
           {
        	   listView.getItemAtPosition(position);
  			   
	           SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(PlayerVet.this).edit();
	            
	           // The clicked row index is the channel index, because the adapter lists
	           // channelNames in order. Saving it and restarting the activity switches the stream.
	           editor1.putInt("numrikanalit", position);
	           editor1.commit();
	         
        	   Intent myIntent = new Intent(PlayerVet.this, PlayerVet.class);
        	   PlayerVet.this.startActivity(myIntent);
        	   finish();
           }
        });
        
        builder.create().show();
       
    }
    
	class StreamErrorListener implements MediaPlayer.OnErrorListener
	{
		/**
		 * Returning true marks the error as handled, so VideoView neither shows its own error
		 * dialog nor calls a completion listener. The watchdog timer is left to reload the stream.
		 */
		public boolean onError(MediaPlayer mp, int what, int extra)
        {
                    return true;
        }
	}
	
	class HideStatusRunnable implements Runnable 
	{
		public void run() 
		{
			// Runs 4 seconds after playStream posts it and hides the channel name.
			statusText.setVisibility(View.INVISIBLE);
		}
	}
}
