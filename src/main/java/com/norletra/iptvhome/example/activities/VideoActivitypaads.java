/*
 * Plays a list of stream URLs passed in the launching intent through an IjkVideoView, and lets a
 * remote switch channels with the up and down keys, typed digit numbers or a channel grid dialog.
 * onCreate reads the intent extras and preferences, then either hands .mp4 and .mkv URLs to an
 * external player or calls playChannel, and shows the channel name label. channelIndex is the
 * shared position into the parallel channelNames and channelUrls lists; every switch path sets it
 * and then calls playChannel and showChannelName in that order. Player listeners toggle the
 * progress bar and error label, and the completion callback replays the current channel. onStop
 * either moves playback to the background or releases the player, depending on whether the back
 * key set the finishing flag.
 */
package com.norletra.iptvhome.example.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.norletra.iptvhome.R;
import com.norletra.iptvhome.example.iptv.ChannelGridAdapter;
import com.norletra.iptvhome.example.data.PlaylistLogger;
import com.norletra.iptvhome.example.widget.media.ActionBarHelper;
import com.norletra.iptvhome.example.widget.media.IjkVideoView;
import com.norletra.iptvhome.listener.ErrorListener;
import com.norletra.iptvhome.listener.InfoListener;
import com.norletra.iptvhome.listener.PreparedListener;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoActivitypaads extends AppCompatActivity {
	/**
	 * Channel-list dialog rebuilt by each showChannelList call; fillChannelGrid and the grid click
	 * listener read views from it, so it must exist before either runs.
	 */
	public Dialog dialog;
	
	TextView channelNumberView;
	GridView channelGrid;
	/**
	 * Zero-based position used for both channelNames and channelUrls, so the two lists must have
	 * the same length and order.
	 */
	int channelIndex;
	TextView errorView;
	ProgressBar progressBar;
	
	List<String> channelNames;
	List<String> channelUrls;
	
	private ActionBarHelper controller;
	private TableLayout hudView;

	private TextView toastTextView;
	private DrawerLayout drawerLayout;
	private ViewGroup rightDrawer;

	private IjkVideoView videoView;
	/**
	 * URL last given to playChannel; onCreate also uses it to choose between the external hand-off
	 * and playing here.
	 */
	String currentUrl;

	/**
	 * Set only by onBackPressed; onStop reads it to choose a full release over background play.
	 */
	private boolean finishing;
	/**
	 * Stream Uri from an ACTION_SEND intent; playChannel falls back to it only when currentUrl is
	 * null.
	 */
	private Uri localUri;

	public int adPopupInterval;
	/**
	 * Wrap bound for adIndex in advanceAdIndex, read from preferences with a default of 0.
	 */
	int adCount;
	public int adDurationSeconds;
	int adTimerSeconds;

	int unusedCounter = 0;
	int adIndex = 0;
	CountDownTimer numberInputTimer;
	int[] channelIcons = { R.drawable.a };
	/**
	 * True while a digit-entry countdown runs, so scheduleNumberInput updates the label instead of
	 * starting a second timer.
	 */
	boolean inputPending = false;
	int errorCount = 0;
	/**
	 * Digits typed so far; cleared once the timer accepts or rejects a number.
	 */
	String numberInput = "";
	String category;
	String userAgent;
	Toast toast = null;
	/**
	 * Placed between the URL and the user agent when the user agent is passed to the external
	 * player.
	 */
	String userAgentSeparator = "|user-agent=";
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Runs on every resume, including the one right after onCreate, whose playChannel call has
	    // already started playback.
	    videoView.start();
	}
	
	/**
	 * Called from onBackPressed, so any reset of the stored counter happens as the user leaves the
	 * player.
	 */
	public void resetErrorCount() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int toleratedErrors = prefs.getInt("nrgqtolerohen", 1000); 
		prefs.getString("m3utransporti", "test");

		// Resets the stored counter only once errorCount reaches the stored threshold, which
		// defaults to 1000.
		if ((errorCount >= toleratedErrors)) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
			editor.putInt("nrgabimeve", 0);
			editor.commit();
		} 
	}

	/**
	 * playChannel and buffering start show the bar; buffering end and the first rendered frame
	 * hide it.
	 */
	public void setLoading(boolean loading) {
		if (loading) {
			progressBar.setVisibility(ProgressBar.VISIBLE);
		} else {
			progressBar.setVisibility(ProgressBar.INVISIBLE);
		}
	}
	
	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static Activity activity;

	protected void onCreate(Bundle savedInstanceState) {
		
        // Window features must be requested before setContentView, so the no-title and fullscreen
        // settings are applied first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
		activity = this;

		errorView = findViewById(R.id.textView8);
		errorView.setText("Channes Error");
		errorView.setVisibility(View.GONE);
		progressBar = findViewById(R.id.progressBar);
		channelNumberView = findViewById(R.id.textView3);

		Intent intent = getIntent();
		String playerurl = intent.getStringExtra("url");
		// The extra must hold a decimal string; Integer.parseInt throws NumberFormatException on
		// null or non-digit text.
		channelIndex = Integer.parseInt(intent.getStringExtra("numrikanalit"));
		channelNames = intent.getStringArrayListExtra("emrim3u1");
		channelUrls = intent.getStringArrayListExtra("linkum3u1");
		category = intent.getStringExtra("emrikategoris");
		// The default "jo" is what launchExternalPlayer treats as no user agent to append.
		userAgent = PreferenceManager.getDefaultSharedPreferences(this).getString("useragent", "jo");

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		adCount = prefs.getInt("reklamanrruaj", 0);
		adPopupInterval = prefs.getInt("rekvideosekonoff", 10000);
		adDurationSeconds = prefs.getInt("rekvideosek", 10000);
		adTimerSeconds = PreferenceManager.getDefaultSharedPreferences(this).getInt("sekperijk", 10000);
		currentUrl = playerurl;
		// Files ending in .mp4 or .mkv are handed to an external player and this activity finishes
		// (after the hand-off or the install prompt) instead of playing them itself.
		boolean external = currentUrl.endsWith(".mp4") || currentUrl.endsWith(".mkv");
		// finish() inside launchExternalPlayer does not return from onCreate, so the toolbar,
		// listeners and channel label below are still set up; only playChannel is skipped.
		if (external) {
			launchExternalPlayer(currentUrl);
		}
			String scheme = null;
			Intent eintent = getIntent();
			String action = eintent.getAction();
			
			// ACTION_VIEW replaces currentUrl with the intent data; ACTION_SEND takes
			// EXTRA_STREAM, and its scheme checks run only below ICE_CREAM_SANDWICH.
			if (TextUtils.isEmpty(action)) {
				// do nothing.
			} else if (action.equals(Intent.ACTION_VIEW)) {
				currentUrl = eintent.getDataString();
			} else if (action.equals(Intent.ACTION_SEND)) {
				localUri = eintent.getParcelableExtra(Intent.EXTRA_STREAM);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					scheme = localUri.getScheme();
					if (TextUtils.isEmpty(scheme)) {
						Log.e("VideoActivity", "Null unknown scheme\n");
						finish();
						return;
					}
					if (scheme.equals(ContentResolver.SCHEME_ANDROID_RESOURCE)) {
						currentUrl = localUri.getPath();
						
					} else if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
						Log.e("VideoActivity", "Can not resolve content below Android-ICS\n");
						finish();
						return;
					} else {
						Log.e("VideoActivity", "Unknown scheme " + scheme + "\n");
						finish();
						return;
					}
				}
			}
		// Each non-empty starting URL is recorded through PlaylistLogger before playback begins.
		if (!TextUtils.isEmpty(currentUrl)) {
			new PlaylistLogger(this).saveUrl(currentUrl);
		}

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		controller = new ActionBarHelper(this, false);
		controller.setSupportActionBar(actionBar);

		toastTextView = findViewById(R.id.toast_text_view);
		hudView = findViewById(R.id.hud_view);
		drawerLayout = findViewById(R.id.drawer_layout);
		rightDrawer = findViewById(R.id.right_drawer);
		
		drawerLayout.setScrimColor(Color.TRANSPARENT);

		// Native player libraries are loaded before the video view can create a player;
		// native_profileBegin is paired with native_profileEnd in onStop.
		IjkMediaPlayer.loadLibrariesOnce(null);
		IjkMediaPlayer.native_profileBegin("libijkplayer.so");

		videoView = findViewById(R.id.video_view);
		videoView.setOnCompletionListener(new CompletionListener());
		videoView.setOnErrorListener(new PlayerErrorListener());
		videoView.setOnInfoListener(new PlayerInfoListener());

		// Plays currentUrl: the url from the intent extra, or ACTION_VIEW data above.
		if (!external) {
			playChannel(currentUrl);
		}
		// Reads channelNames at channelIndex, so the list must contain that index even when
		// playback was handed off.
		showChannelName(channelIndex);
	}

	/**
	 * Cycles adIndex through 0 to adCount - 1: with adCount 3, successive calls give 1, 2, 0, 1.
	 * With adCount 0 it stays at 0.
	 */
	public void advanceAdIndex() {
		adIndex++;
		if (adIndex >= adCount) {
			adIndex = 0;
		}
	}
	
	
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// ENTER returns nothing here, so the event still reaches super.onKeyUp after the list
		// opens.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			showChannelList();
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			showChannelList();
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
			// Up wraps past the end: with 5 channels, index 4 becomes 5 and is reset to 0.
			channelIndex++;
			if (channelIndex < channelNames.size()) {
				playChannel(channelUrls.get(channelIndex));
				showChannelName(channelIndex);
			} else {
				channelIndex = 0;
				playChannel(channelUrls.get(channelIndex));
				showChannelName(channelIndex);
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Down wraps below zero: index 0 becomes -1 and is set to the last index, 4 for 5
			// channels.
			channelIndex--;
			if (channelIndex > -1) {
				playChannel(channelUrls.get(channelIndex));
				showChannelName(channelIndex);

			} else {
				channelIndex = channelNames.size() - 1;
				playChannel(channelUrls.get(channelIndex));
				showChannelName(channelIndex);

			}
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			((AudioManager) getSystemService(AUDIO_SERVICE)).adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			((AudioManager) getSystemService(AUDIO_SERVICE)).adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			return true;

		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent, which maps to false.
	 */
	public boolean isPackageInstalled(String packagename) {
		try {
			getPackageManager().getPackageInfo(packagename, PackageManager.GET_META_DATA);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void launchExternalPlayer(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setComponent(new ComponentName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen"));
		if (userAgent.equals("jo")) {
			intent.setData(Uri.parse(url));
		} else {
			intent.setData(Uri.parse(url + userAgentSeparator + userAgent));
		}
		
		Intent intent2 = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("secure_uri", true);
		intent2.setComponent(new ComponentName("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen"));
		if (userAgent.equals("jo")) {
			intent2.setData(Uri.parse(url));
		} else {
			intent2.setData(Uri.parse(url + userAgentSeparator + userAgent));
		}
		intent2.putExtra("secure_uri", true);
		if (isPackageInstalled("com.mxtech.videoplayer.ad")) {
			startActivity(intent);
			finish();
		} else if (isPackageInstalled("com.mxtech.videoplayer.pro")) {
			startActivity(intent2);
			finish();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("To watch channels please instal MXplayer from PlayStore");
			// A cancelable dialog can be dismissed with back without calling either listener,
			// leaving this activity open.
			builder.setCancelable(true);
			builder.setPositiveButton("Yes", new OpenMarketClickListener());
			builder.setNegativeButton("No", new CancelClickListener());
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}

	/**
	 * Returns false for every info code, including the four it reacts to.
	 */
	class PlayerInfoListener implements InfoListener {
		@Override
		public boolean onInfo(IMediaPlayer mp, int what, int extra) {
			switch (what) {
				case IjkMediaPlayer.MEDIA_INFO_BUFFERING_START:
					setLoading(true);
					Log.e("VideoActivity", "start buffer \n");
					break;
				case IjkMediaPlayer.MEDIA_INFO_BUFFERING_END:
					setLoading(false);
					Log.e("VideoActivity", "end buffer \n");
					break;
				case IjkMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
					Log.e("VideoActivity", "network bendwith \n");
					break;
				case IjkMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
					setLoading(false);
					errorView.setVisibility(View.GONE);
					Log.e("VideoActivity", "video start \n");
					break;
			}
			return false;
		}

	}

	/**
	 * errorView stays visible until the next MEDIA_INFO_VIDEO_RENDERING_START hides it.
	 */
	class PlayerErrorListener implements ErrorListener {
		@Override
		public boolean onError(IMediaPlayer mp, int what, int extra) {

			Log.e("VideoActivity", "error \n");
			errorView.setVisibility(View.VISIBLE);
			return true;
		}
	}

	/**
	 * Pads the name with three spaces on each side and posts HideLabelTask to hide the label after
	 * 3000 ms.
	 */
	public void showChannelName(int index) {
		channelNumberView.setVisibility(View.VISIBLE);
		channelNumberView.setBackgroundResource(R.drawable.textibackground);
		channelNumberView.setAlpha(0.8f);
		channelNumberView.setText("   " + channelNames.get(index) + "   ");
		channelNumberView.postDelayed(new HideLabelTask(), 3000);
	}

	/**
	 * Advances the ad index and shows the progress bar before setting the source; if both
	 * currentUrl and localUri are null, it logs the error and finishes instead of starting.
	 */
	public void playChannel(String url) {
		advanceAdIndex();
		setLoading(true);
		currentUrl = url;
		videoView.setMediaController(null);
		videoView.setHudView(hudView);
		if (currentUrl != null) {
			videoView.setVideoPath(currentUrl);
		} else if (localUri != null) {
			videoView.setVideoURI(localUri);
		} else {
			Log.e("VideoActivity", "Null Data Source:\n");
			finish();
			return;
		}
		videoView.start();
		
	}

	public void kliko(View view) {
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onBackPressed() {
		// Must be set before finish() so that onStop releases the player instead of moving it to
		// the background.
		finishing = true;
		resetErrorCount();
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// keep playing in the background unless the user is leaving the player
		if (!finishing && videoView.isBackgroundPlayEnabled()) {
			videoView.enterBackground();
		} else {
			videoView.stopPlayback();
			videoView.release(true);
			videoView.stopBackgroundPlay();
		}
		IjkMediaPlayer.native_profileEnd();
	}

	/**
	 * fillChannelGrid must run after setContentView, because it looks up the title and grid inside
	 * the dialog layout.
	 */
	public void showChannelList() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.costumdialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		fillChannelGrid();
		WindowManager.LayoutParams windowParams;
		windowParams = dialog.getWindow().getAttributes();
		windowParams.gravity = Gravity.RIGHT;
		dialog.getWindow().setAttributes(windowParams);
		dialog.getWindow().getAttributes().windowAnimations = R.style.dilhiqu;
		dialog.show();
	}

	/**
	 * Clears the media controller, then opens the channel list.
	 */
	public void klik1(View view) {
		videoView.setMediaController(null);
		showChannelList();
	}

	/**
	 * The adapter is built from channelNames, so a grid position equals the channel index, and the
	 * selection opens the grid at the current channel.
	 */
	public void fillChannelGrid() {
		TextView categoryTitle = dialog.findViewById(R.id.textView2);
		categoryTitle.setText("- " + category + " -");
		ChannelGridAdapter channelAdapter = new ChannelGridAdapter(this, channelNames, channelIcons);
		channelGrid = dialog.findViewById(R.id.grid);
		channelGrid.setAdapter(channelAdapter);
		channelGrid.setSelection(channelIndex);
		channelGrid.setOnItemClickListener(new ChannelItemClickListener());
	}

	/**
	 * Only the digit keys 0 to 9 are consumed here; every other key goes to super, leaving the
	 * directional keys to onKeyUp.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_0:
			numberInput = numberInput + "0";
			scheduleNumberInput();
			return true;
		case KeyEvent.KEYCODE_1:
			numberInput = numberInput + "1";
			scheduleNumberInput();
			return true;
		case KeyEvent.KEYCODE_2:
			numberInput = numberInput + "2";
			scheduleNumberInput();
			return true;
		case KeyEvent.KEYCODE_3:
			numberInput = numberInput + "3";
			scheduleNumberInput();
			return true;
		case KeyEvent.KEYCODE_4:
			numberInput = numberInput + "4";
			scheduleNumberInput();
			return true;
		case KeyEvent.KEYCODE_5:
			numberInput = numberInput + "5";
			scheduleNumberInput();
			return true;
		case KeyEvent.KEYCODE_6:
			numberInput = numberInput + "6";
			scheduleNumberInput();
			return true;
		case KeyEvent.KEYCODE_7:
			numberInput = numberInput + "7";
			scheduleNumberInput();
			return true;
		case KeyEvent.KEYCODE_8:
			numberInput = numberInput + "8";
			scheduleNumberInput();
			return true;
		case KeyEvent.KEYCODE_9:
			numberInput = numberInput + "9";
			scheduleNumberInput();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Collects digits into one number over a 2000 ms countdown with 1000 ms ticks; for example,
	 * pressing 1 and then 2 inside the window yields "12", which selects index 11 if at least 12
	 * channels exist.
	 */
	public void scheduleNumberInput() {
		if (inputPending) {
			channelNumberView.setText("" + numberInput);
		} else {
			channelNumberView.setVisibility(View.VISIBLE);
			channelNumberView.setText("" + numberInput);
			// The two-second window restarts only after the previous countdown has finished;
			// the pending flag is set before the first tick, so later digits join this number.
			inputPending = true;
			numberInputTimer = new CountDownTimer(2000, 1000) {
				public void onTick(long millisUntilFinished) {
					inputPending = true;
				}

				public void onFinish() {
					inputPending = false;
					if (!numberInput.equals("0")) {
						channelNumberView.setVisibility(View.INVISIBLE);
						// The typed number is one-based while channelIndex is zero-based, so
						// typing "3" selects index 2. Ten digits or more are no channel.
						if (numberInput.length() < 10 && Integer.parseInt(numberInput) > 0 && Integer.parseInt(numberInput) <= channelNames.size()) {
							channelIndex = Integer.parseInt(numberInput) - 1;
							playChannel(channelUrls.get(channelIndex));
							showChannelName(channelIndex);
							numberInput = "";
						} else {
							// Out-of-range or overlong input shows this toast with 25-point
							// message text and clears the typed digits.
							Toast toast = Toast.makeText(VideoActivitypaads.this, "Ky kanal nuk egziston", Toast.LENGTH_SHORT);
							TextView view = toast.getView().findViewById(android.R.id.message);
							view.setTextSize(25);
							toast.show();
							numberInput = "";
						}
					}
				}
			}.start();
		}
	}

	/**
	 * Records the tapped position as the current channel, plays it, shows its name and closes the
	 * dialog.
	 */
	class ChannelItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			channelIndex = position;
			channelGrid.smoothScrollToPosition(channelIndex);
			playChannel(channelUrls.get(position));
			showChannelName(position);
			dialog.dismiss();
		}

	}

	/**
	 * Posted by showChannelName to hide the channel label again.
	 */
	class HideLabelTask implements Runnable {
		@Override
		public void run() {
			channelNumberView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The dialog's "No" button finishes the activity without playing anything.
	 */
	class CancelClickListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int id) {
			finish();
		}
	}

	/**
	 * The dialog's "Yes" button opens the store details page for the first player package through
	 * the market: scheme, then finishes.
	 */
	class OpenMarketClickListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int id) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
			startActivity(browserIntent);
			finish();
		}
	}

	/**
	 * Registered as the completion callback; it reloads the same channel URL, so an ended stream
	 * restarts instead of stopping.
	 */
	class CompletionListener implements PreparedListener {
		@Override
		public void onCompletion(IMediaPlayer mp) {
			playChannel(channelUrls.get(channelIndex));
		}
	}
}
