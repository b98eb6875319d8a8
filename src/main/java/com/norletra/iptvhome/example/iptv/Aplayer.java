/*
 * Plays a stream full-screen using values kept in the default shared preferences. onCreate first
 * routes to other screens when automatic time is off or the "afati" flag is 2. It then compares
 * the stored "data" date with today to set that flag, splits the comma-separated "emri" and
 * "urlja" lists and plays the "urlja" value. The channel dialog writes the chosen name and url
 * back to those keys and restarts this activity, so the next onCreate plays the new channel. A
 * countdown timer checks playback every second, restarts a stuck stream and is cancelled in
 * onDestroy.
 */
package com.norletra.iptvhome.example.iptv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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

@SuppressLint("NewApi") public class Aplayer extends Activity{

	long secondsLeft;
	/**
	 * These start far outside real values. lastStartedSecond at 999999 equals the timer's starting
	 * second count, so the first ticks (999998 down to 999991) fall inside the restart hold-off
	 * window.
	 */
	int position = 99999;
	int positionSeconds = 0;
	long lastStartedSecond = 999999;
	int previousPositionSeconds = 999999;
	String[] channelNames;
	String[] channelUrls;
	TextView infoView;
	String channelName;
	String channelUrl;
	int selectedIndex;
	CountDownTimer stallTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.playervet);

		// AUTO_TIME is 0 when device time is set by hand. Faqaeores is then opened and this
		// activity finishes, but the rest of onCreate still runs.
		int isDate=Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME, 0);
		if (isDate==0)
		{
			Intent i = new Intent(this, Faqaeores.class);
    	startActivity(i);
    	finish();
		}
		// A stored "afati" of 2 opens Faqaepare on top, and this activity is not finished here.
		float afati = PreferenceManager.getDefaultSharedPreferences(Aplayer.this).getFloat("afati", 0);
		if(afati == 2){
			startActivity(new Intent(this, Faqaepare.class));
		}

        // Dates are compared in day/month/year form, so the stored "data" string must look like
        // "25/12/2030".
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");  

        String data1 = PreferenceManager.getDefaultSharedPreferences(Aplayer.this).getString("data", "10/10/2010");
        String data2 = sdf.format(new Date());

        Date dateA = null;
        Date dateB = null;
        try {
            // Today is formatted and then parsed again, which drops the time of day, so the
            // comparison is by whole days.
            dateA = sdf.parse(data1);
            dateB = sdf.parse(data2);
        } catch (ParseException e) {
        }

        // The check is strict: when "data" equals today nothing is written. Because "afati" was
        // already read above, a flag written here takes effect on the next onCreate.
        if(dateB.after(dateA)){
    		Editor editor = PreferenceManager.getDefaultSharedPreferences(Aplayer.this).edit();
    		editor.putFloat("afati", 2);
			editor.commit();
        }

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (Aplayer.this);
		channelName = prefs.getString ("emri", "");
		channelUrl = prefs.getString ("urlja", "");
		// Both keys must list channels in the same order, since one dialog position indexes both
		// arrays. An empty string splits into a single empty element.
		channelNames = channelName.split(",");
		channelUrls = channelUrl.split(",");

		// Plays the url stored under the "urlja" key, which the channel picker below writes.
		playUrl(channelUrl);
	}
	
	private void showChannelDialog(){
	    AlertDialog.Builder builder = new AlertDialog.Builder (Aplayer.this);
	    LayoutInflater inflater = getLayoutInflater ();
	    View view = inflater.inflate (R.layout.dialoglayout, null);
	    builder.setView (view);


		//get the listview
		final ListView listView = view.findViewById(R.id.listView1);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(Aplayer.this,
		        android.R.layout.simple_list_item_1, channelNames );
		
		listView.setAdapter(adapter);
		// selectedIndex keeps its default 0 in this class, so the list opens at the top with a 7
		// px offset.
		listView.setSelectionFromTop(selectedIndex,selectedIndex+7);
	    
	    /** Attach a listener to the ListView **/
	     listView.setClickable(true);
	        listView.setOnItemClickListener (new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listView.getItemAtPosition(position);
			    Editor editor = PreferenceManager.getDefaultSharedPreferences(Aplayer.this).edit();
			    // commit writes synchronously, so the url and name are stored before the restarted
			    // activity reads them.
			    editor.putString("urlja", channelUrls[position]);
				editor.commit();
				editor = PreferenceManager.getDefaultSharedPreferences(Aplayer.this).edit();
			    editor.putString("emri", channelNames[position]);
				editor.commit();
				// Starting a fresh instance and finishing this one reruns onCreate, which plays
				// the newly stored url.
				Intent i = new Intent(Aplayer.this, Aplayer.class);
  	        	startActivity(i);
  	        	finish();
			}

		  
		}); 
		builder.create().show();
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

	    // There is no return here, so the event still reaches the
	    // switch and then super.onKeyUp.
	    if (keyCode == KeyEvent.KEYCODE_ENTER) {
	    	showChannelDialog();
	    }

	    switch(keyCode)
	    {
	        case KeyEvent.KEYCODE_DPAD_CENTER:
	        	// The centre key opens the channel dialog and consumes the event.
	        	showChannelDialog();
	        return true;

	        case KeyEvent.KEYCODE_DPAD_RIGHT:
		        // adjustVolume changes the most relevant stream, and FLAG_SHOW_UI shows the system
		        // volume panel.
		        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
					audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	        return true;
	        
	        case KeyEvent.KEYCODE_DPAD_LEFT:
		        AudioManager audioManager1 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
					audioManager1.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	        return true;
	        
	        case KeyEvent.KEYCODE_DPAD_UP:
	        // Up is consumed with no action.
	        return true;
	    }
	    return super.onKeyUp(keyCode, event);
	}

    class VideoErrorListener implements MediaPlayer.OnErrorListener {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Returning true marks the error as handled, so VideoView shows no error dialog, and
			// recovery is left to the stall timer.
			return true;
		}

    }
    
    void playUrl(String url) {
    	
    	final VideoView videoView = findViewById(R.id.myVideoView);
    	videoView.setVideoURI(Uri.parse(url));
    	videoView.requestFocus();
    	videoView.start();
    	
    	infoView = findViewById(R.id.textView1);
    	infoView.setText(channelName);
    	// The channel name is hidden 4 seconds after playback is requested.
    	infoView.postDelayed(new HideInfoRunnable(), 4000);
    	
    	videoView.setOnErrorListener(new VideoErrorListener());
    	
    	// restarts the stream when playback has stalled, at most once every few seconds
    	stallTimer = new CountDownTimer(999999000, 1000) {
    		

    	     // Runs every second, and secondsLeft counts down from about 999999.
    	     public void onTick(long millisUntilFinished) {
    	    	 secondsLeft = (millisUntilFinished / 1000);
    	    	 previousPositionSeconds = position / 1000;
    	    	 position = videoView.getCurrentPosition();
    	    	 positionSeconds = position / 1000;
    	    	 // A restart needs secondsLeft to be more than 8 below the last restart, and a
    	    	 // position of 0 or the same whole second as the previous tick. For example, a
    	    	 // restart at 500000 blocks 500000 down to 499992; at 499991, a position stuck at
    	    	 // 12 s on two ticks restarts again.
    	    	 if (!(secondsLeft == lastStartedSecond || 
    	    			 secondsLeft == (lastStartedSecond - 1) ||
    	    			 secondsLeft == (lastStartedSecond - 2) ||
    	    			 secondsLeft == (lastStartedSecond - 3) ||
    	    			 secondsLeft == (lastStartedSecond - 4) ||
    	    			 secondsLeft == (lastStartedSecond - 5) ||
    	    			 secondsLeft == (lastStartedSecond - 6) ||
    	    			 secondsLeft == (lastStartedSecond - 7) ||
    	    			 secondsLeft == (lastStartedSecond - 8)) && (position == 0 || 
    	    			 positionSeconds == previousPositionSeconds)) {
    	 	    	 // Recording this second opens the next hold-off window.
    	 	    	 lastStartedSecond = secondsLeft;
    	    	// The stream is restarted with the url captured by playUrl.
    	    	VideoView view = findViewById(R.id.myVideoView);
    	    	view.setVideoURI(Uri.parse(url));
    	    	view.requestFocus();
    	    	view.start();
    	}    	 }

    	     public void onFinish() {
    	 }
    	  }.start();

    }
    
    @Override
    protected void onDestroy() {
    	// Cancelling stops ticks that would otherwise keep looking up the video view and
    	// restarting playback after the activity is gone.
    	stallTimer.cancel();
    	super.onDestroy();
    }
    
    class HideInfoRunnable implements Runnable {

		@Override
		public void run() {
			// Only hides the text, and nothing in this class shows it again.
			infoView.setVisibility(TextView.INVISIBLE);
		}
    }
	 
}
