/*
 * Loads a page in a hidden WebView, hands the first stream URL it meets to an external player app,
 * and then finishes. A resource or link counts as a stream when it contains ".m3u8" or one of the
 * two markers, or when it ends with one of the other suffixes. No dialog asks first. Startonce,
 * cleared in onResume, lets launchPlayer act only once, so later matches during the same load are
 * ignored.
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

public class Webbrowserm3u8 extends Activity {
	private WebView webView;
	CountDownTimer timer = null;
	boolean doubleBackToExitPressedOnce = false;
    /**
     * 0 until launchPlayer has run once, then 1; only onResume sets it back to 0.
     */
    int Startonce = 0;
	String startUrl,placeholder;
	 
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {		 
		super.onCreate(savedInstanceState);		
		this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		this.getActionBar().hide();
		setContentView(R.layout.activity_webbrowser);	
		
		// Saved state takes precedence over the intent; with neither source, startUrl stays null.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (extras == null) {
				startUrl= null;
			} else {
				startUrl= extras.getString("url");
			}
		} else {
			startUrl= (String) savedInstanceState.getSerializable("url");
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
		            // The page itself is never shown, so the progress bar is the only sign of
		            // loading.
		            webView.setVisibility(View.GONE);  
		try
		{ 
		    
		    // The WebView keeps only the last client set, so this sniffing client replaces the
		    // plain ones above.
		    webView.setWebViewClient(new  M3u8MediaSniffClient());  
			webView.loadUrl(startUrl);	
			
			final ProgressBar progressBar = findViewById(R.id.pB1); 

		     webView.setWebChromeClient(new WebChromeClient()
		     { 
		                      // Visible below 100 and hidden at 100; progress 30 shows the bar at
		                      // 30.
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
	 
	@Override
	public void onResume() {		
		super.onResume();
		Startonce=0;   
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("url", startUrl);
	}
	public void kliko(View v) 
	{  
		simulateTaps();
	} 
	public void launchPlayer(String url) 
	{    
		// This guard covers every path below, the store dialog included, so only the first call
		// after onResume does anything.
		if( Startonce==0)
		{ 
			Startonce=1;
			Intent mxplayerintent = new Intent(Intent.ACTION_VIEW);
			mxplayerintent.setComponent(new ComponentName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen"));
			mxplayerintent.setData(Uri.parse(url));
			
			Intent mxplayerintentpro = new Intent(Intent.ACTION_VIEW);
			mxplayerintent.putExtra("secure_uri",true);
			mxplayerintentpro.setComponent(new ComponentName("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen"));
			mxplayerintentpro.setData(Uri.parse(url));
			mxplayerintentpro.putExtra("secure_uri",true);
			// Each outcome ends the activity: right after launching a player, or after either
			// dialog button.
			if (isPackageInstalled("com.mxtech.videoplayer.ad"))
			{
				startActivity(mxplayerintent);
				finish();
			}
			else if(isPackageInstalled("com.mxtech.videoplayer.pro"))
			{
			   startActivity(mxplayerintentpro);
			   finish();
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
						    finish();
				}
				 }); 
				 
				 
				dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
				                              
				      public void onClick(DialogInterface dialog, int id) {            
				           finish();
				
				}}); 
				
				AlertDialog alert = dialog.create();		              
				alert.show(); 
			}
		}
	}
	/**
	 * Asks the package manager for the package's info, and NameNotFoundException means the package
	 * is not installed.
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
	 * The first press goes back one page and opens a 2-second window, and a second press inside it
	 * does the normal back. Unlike the interactive browser, this does not clear Startonce.
	 */
	@Override
	public void onBackPressed() {
	    if (doubleBackToExitPressedOnce) {
	        super.onBackPressed();
	        return;  
	    }
	    webView.goBack(); 
	    this.doubleBackToExitPressedOnce = true;
	    Toast.makeText(this, "Kliko perseri per te dalur nga faqa", Toast.LENGTH_SHORT).show();

	    new Handler().postDelayed(new Runnable() {

	        @Override
	        public void run() {
	            doubleBackToExitPressedOnce=false;                
	        }
	    }, 2000);
	}
	
	/**
	 * Sends DOWN, two MOVEs, UP and one more DOWN at the screen centre.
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
	 * Each event spans now to 100 ms later at half the display width and height, and it reaches
	 * whatever view lies at the centre.
	 */
	private void sendTouch(int action) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
     
            MotionEvent viewme_tap = MotionEvent.obtain(
                            SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, action,
                            metrics.widthPixels / 2, metrics.heightPixels / 2, 0);  
            dispatchTouchEvent(viewme_tap);     
    }
	 
	public String identity(String s) {
	    return s;   
	} 
	
	class M3u8MediaSniffClient extends WebViewClient { 
		 
		String playVideoMarker = "mime=video/mp4"; 
		String playVideoMarkerhls = "h264.mp4?validfrom"; 
		public void onLoadResource(final WebView view, final String url) 
		{     
			final boolean contains = url.toLowerCase() 
					.contains(playVideoMarker.toLowerCase());  
			final boolean containshls = url.toLowerCase() 
					.contains(playVideoMarkerhls.toLowerCase());
			if (   contains || url.endsWith(identity(".mp4")) || containshls||   url.endsWith(identity(".ts")) || url.endsWith(identity("?mime=true")) || url.contains((".m3u8"))  ) 
			{
				        // launchPlayer does nothing after its first call, but the cache clear and
				        // goBack still run on every match.
				        launchPlayer(url); 
						webView.clearCache(true);
						webView.goBack();
			}      
 
		} 
 
		@Override  
		public boolean shouldOverrideUrlLoading(WebView view,
				String url) {
			 try   
			 {    
					// Non-stream links load only when their host equals startUrl's host, and
					// others are blocked by returning true.
					if (!url.endsWith(".mp4") && !url.endsWith(".ts") &&  !url.endsWith("?mime=true") && !url.contains(".m3u8")    ) 
					{
						// A URL without a host gives null, and the exception from calling equals
						// is caught, which blocks the link.
						return !Uri.parse(url).getHost().equals(
								Uri.parse(startUrl).getHost());
					}
					else
					{ 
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
