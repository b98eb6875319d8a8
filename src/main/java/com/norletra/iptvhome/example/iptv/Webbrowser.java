/*
 * Shows a web page in a WebView and watches every resource it loads for video stream URLs, matched
 * by suffix or by marker substring. On a match, a dialog offers to hand the URL to an external
 * player app. The Startonce flag stops further matches from opening more dialogs until onResume or
 * a back press clears it. A link that is not a stream stays inside the WebView only when its host
 * equals that of the start page. The start URL comes from the "url" intent extra and is saved
 * across recreation under the same key.
 */
package com.norletra.iptvhome.example.iptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.norletra.iptvhome.R;

public class Webbrowser extends Activity {
	/**
	 * Holds the URL of the latest match that opened a dialog; the dialog's positive button reads
	 * it.
	 */
	public String Streamurl;
	private WebView webView;
	CountDownTimer timer = null;
	boolean doubleBackToExitPressedOnce = false;
    /**
     * 0 while a stream dialog may still be shown, 1 once one has been shown; onResume and
     * onBackPressed set it back to 0.
     */
    int Startonce = 0;
	String current_page,placeholder;
	 
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {		 
		super.onCreate(savedInstanceState);		
		// The feature request has to come before setContentView, or the platform throws; the
		// action bar is then hidden.
		this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		this.getActionBar().hide();
		setContentView(R.layout.webview1);	
		
		// Saved state takes precedence over the intent so the page survives recreation; with
		// neither source, current_page stays null.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (extras == null) {
				current_page= null;
			} else {
				current_page= extras.getString("url");
			}
		} else {
			current_page= (String) savedInstanceState.getSerializable("url");
		}
		 
	 placeholder="";
	    webView = findViewById(R.id.webView1);  
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().supportZoom();  
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);  
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);  
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setClickable(true);
		webView.getSettings().setBuiltInZoomControls(true);  
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient()); 
		
		try
		{ 
		    
		    // The WebView keeps only the last client set, so this one replaces the plain clients
		    // set above.
		    webView.setWebViewClient(new  MediaSniffClient());  
			webView.loadUrl(current_page);	
			
			final ProgressBar progressBar = findViewById(R.id.pB1); 

		     webView.setWebChromeClient(new WebChromeClient()
		     {  
		                      // Shows the bar while a load is under way and hides it at 100:
		                      // progress 40 makes it visible at 40, and 100 hides it again.
		                      public void onProgressChanged(WebView view, int progress)
		                      {
		                           if (progress < 100 && progressBar.getVisibility() == ProgressBar.GONE) {
		                        	   progressBar.setVisibility(ProgressBar.VISIBLE);
		                           }
		                           progressBar.setProgress(progress);
		                           if( progress==100)
		                           {
		                        	   progressBar.setVisibility(ProgressBar.GONE);   
		                           }
		      
		                        }

			
		     });
		}
		catch(Exception e)
		{	 	 
		}
	}
	 
	/**
	 * Takes a View so it can serve as a click handler, and ends the activity.
	 */
	public void mbyll(View v)
	{
		finish();
	} 
	public void kthehu(View v) 
	{
			webView.goBack();
	}
	
	@Override
	public void onResume() {		
		super.onResume();
		Startonce=0;   
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("url", current_page);
	}
	public void kliko(View v) 
	{
		simulateTaps();
	} 
	/**
	 * Tries the first player package, then the second, each through an explicit component. If
	 * neither is installed, a dialog offers to open the store listing for the first package.
	 */
	public void launchPlayer(String url) 
	{    
		
		Intent mxplayerintent = new Intent(Intent.ACTION_VIEW);
		mxplayerintent.setComponent(new ComponentName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen"));
		mxplayerintent.setData(Uri.parse(url));
		
		Intent mxplayerintentpro = new Intent(Intent.ACTION_VIEW);
		mxplayerintent.putExtra("secure_uri",true);
		mxplayerintentpro.setComponent(new ComponentName("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen"));
		mxplayerintentpro.setData(Uri.parse(url));
		mxplayerintentpro.putExtra("secure_uri",true);
		if (isPackageInstalled("com.mxtech.videoplayer.ad")) 
		{
			startActivity(mxplayerintent);
		}
		else if(isPackageInstalled("com.mxtech.videoplayer.pro"))
		{
		   startActivity(mxplayerintentpro);
		}
		else
		{
			 
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage("To watch channels please instal MXplayer from PlayStore");  
			dialog.setCancelable(true);         
			               
			dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {                              
			      public void onClick(DialogInterface dialog, int id) {      
			           Intent intent1 = new Intent(Intent.ACTION_VIEW);
					    intent1.setData(Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
					    startActivity(intent1);
			}
			 }); 
			 
			 
			dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			                              
			      public void onClick(DialogInterface dialog, int id) {            
			           
			
			}}); 
			
			AlertDialog alert = dialog.create();		              
			alert.show(); 
		}
		 
	}
	/**
	 * Presence is tested by asking the package manager for the package's info, and
	 * NameNotFoundException means it is absent.
	 */
	public boolean isPackageInstalled(String packageName)
	{		
		try
		{
			PackageManager pm = getPackageManager();
			pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			return true;
		} catch (PackageManager.NameNotFoundException  nfe) {
			return false;
		}
		
	}
	/**
	 * The first press goes back one page and opens a 2-second window, and a second press inside
	 * that window does the normal back. Startonce is cleared so that a stream on the page returned
	 * to can prompt again.
	 */
	@Override
	public void onBackPressed() {
		Startonce=0;
	    if (doubleBackToExitPressedOnce) {
	        super.onBackPressed();
	        return;  
	    }
	    webView.goBack(); 
	    this.doubleBackToExitPressedOnce = true;
	    Toast.makeText(this, "Kliko perseri per te dalur nga faqja", Toast.LENGTH_SHORT).show();

	    new Handler().postDelayed(new Runnable() {

	        @Override
	        public void run() {
	            doubleBackToExitPressedOnce=false;                
	        }
	    }, 2000);
	}
	
	/**
	 * Dispatches DOWN, two MOVEs, UP and one more DOWN, all at the centre of the screen.
	 */
	public void simulateTaps( ) {                           
        // Simulate a single tap in the view
        sendTouch(MotionEvent.ACTION_DOWN);  
      	sendTouch(MotionEvent.ACTION_MOVE);
      	sendTouch(MotionEvent.ACTION_MOVE);
      	sendTouch(MotionEvent.ACTION_UP);     
      	sendTouch(MotionEvent.ACTION_DOWN);
	}   
	
	/**
	 * Each event has a down time of now and an event time 100 ms later, at half the display width
	 * and height, e.g. (540, 960) on a 1080x1920 display. It goes through the activity's
	 * dispatchTouchEvent, so whatever view lies at the centre receives it.
	 */
	private void sendTouch(int action) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
     
            MotionEvent viewme_tap = MotionEvent.obtain(
                            SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, action,
                            metrics.widthPixels / 2, metrics.heightPixels / 2, 0);  
            dispatchTouchEvent(viewme_tap);     
    }
	 
	/**
	 * Returns its argument unchanged; the suffix checks below pass their literals through it.
	 */
	public String identity(String s) {
	    return s; 
	}
	
	class MediaSniffClient extends WebViewClient { 
		 
		/**
		 * Both markers are matched case-insensitively anywhere in a resource URL, while the suffix
		 * checks are case-sensitive.
		 */
		String playVideoMarker = "mime=video/mp4"; 
		String playVideoMarkerhls = "h264.mp4?validfrom"; 
		public void onLoadResource(final WebView view, final String url) 
		{     
			// Strip ad containers from the loaded page
			view.loadUrl(" javascript:(function() {  var inputs = document.getElementsByTagName(\"div\");\nfor (var i = 0; i < inputs.length; i++) {\n  if(inputs[i].id.includes(\"MarketGid\"))\n  {\n  var elem = document.getElementById(inputs[i].id);\n\telem.parentNode.removeChild(elem);\n  }\n}  })()");
			
			// Both scripts run on every resource load, not once per page.
			view.loadUrl("javascript:(function() { (elem = document.getElementById('text-4')).parentNode.removeChild(elem); })()");

			final boolean contains = url.toLowerCase() 
					.contains(playVideoMarker.toLowerCase());  
			final boolean containshls = url.toLowerCase() 
					.contains(playVideoMarkerhls.toLowerCase());
			if (   contains || url.endsWith(identity(".mp4")) || containshls||   url.endsWith(identity(".ts")) || url.endsWith(identity("?mime=true")) || url.endsWith(identity(".m3u8"))  ) 
			{
				 
				// Only the first match shows a dialog until Startonce is reset.
				if(Startonce==0)
				{
					Startonce=1;    
					Streamurl=url;

					AlertDialog.Builder dialog = new AlertDialog.Builder(Webbrowser.this);
					dialog.setMessage("Filmi eshte gati per tu shikuar");

					dialog.setCancelable(true);      

					                          
					dialog.setPositiveButton("Shiko", new DialogInterface.OnClickListener() {
					                             
					    public void onClick(DialogInterface dialog, int id) {

							dialog.cancel();

							// Hands the stored URL to the player, then clears the WebView cache
							// and goes back one page.
							launchPlayer(Streamurl);
							webView.clearCache(true); 
							webView.goBack();
							
					}
					});                               

				
					dialog.setNegativeButton("Mbyll", new DialogInterface.OnClickListener() {
					                              
					    public void onClick(DialogInterface dialog, int id) {
					      dialog.cancel();  
					}
					});    
					 
					AlertDialog alert = dialog.create();   	              
					alert.show(); 
					
				}
				

			}
 
		}
		
		@Override 
		public boolean shouldOverrideUrlLoading(WebView view,
				String url) {
			 try 
			 {  
					if (!url.endsWith(".mp4") && !url.endsWith(".ts") &&  !url.endsWith("?mime=true") && !url.endsWith(".m3u8")    ) 
					{
						// A URL without a host gives null, and calling equals on it throws into
						// the catch, which blocks the link.
						return !Uri.parse(url).getHost().equals(
								Uri.parse(current_page).getHost());
					}
					else
					{ 
						// Stream links skip both the dialog and Startonce and go straight to the
						// player.
						launchPlayer(url);
						webView.clearCache(true); 
						webView.goBack();
						return true;
					}
				
			} catch (Exception e) {  
				return true;
			} 

		}   
		
		public void onPageFinished(WebView view, final String url) 
		{ 
			  
		 	   
	    }  
		   
	}
	  
}
