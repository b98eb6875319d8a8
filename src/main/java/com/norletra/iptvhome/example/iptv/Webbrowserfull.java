/*
 * Shows the page from the "url" extra in a WebView with JavaScript enabled and a progress bar tied
 * to load progress. It uses the default WebViewClient, so links open inside the WebView with no
 * stream detection and no host check. Back presses use a two-press exit, and the URL is saved on
 * recreation and read back in preference to the intent.
 */
package com.norletra.iptvhome.example.iptv;

import android.annotation.SuppressLint;
import android.app.Activity;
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

public class Webbrowserfull extends Activity {
	private WebView webView;
	CountDownTimer timer = null;
	boolean doubleBackToExitPressedOnce = false;
	String current_page,placeholder; 

	@SuppressWarnings("unchecked")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {		 
		super.onCreate(savedInstanceState);		
		// The feature request must precede setContentView, or the platform throws; the action bar
		// is then hidden.
		this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		this.getActionBar().hide();
		setContentView(R.layout.webview1);	
		
		// Saved state takes precedence over the intent; if both are absent, current_page stays
		// null.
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
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);  
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK );
		webView.setClickable(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setLightTouchEnabled(true);  
		webView.loadUrl(current_page);	
	 
		final ProgressBar progressBar = findViewById(R.id.pB1); 

 
	     webView.setWebChromeClient(new WebChromeClient()
	     {  
	                      // Makes the bar visible while progress is below 100 and hides it at 100,
	                      // so a load that reaches 60 shows the bar at 60.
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
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("url", current_page);
	}
	/**
	 * Takes a View so it can act as a click handler, and feeds synthetic touches to the screen
	 * centre.
	 */
	public void kliko(View v) 
	{
		simulateTaps();
	} 
	
	public void mbyll(View v)
	{
		finish();
	} 
	public void kthehu(View v)
		{
				webView.goBack();
		}
	
	  
	/**
	 * The first press goes back one page and shows a toast, and a second press within 2 seconds
	 * does the normal back. After the delay, the flag resets and a single press only goes back
	 * again.
	 */
	@Override
	public void onBackPressed() {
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
	 * Sends DOWN, two MOVEs, UP and one more DOWN to the same central point.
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
	 * Each event runs from now to 100 ms later at the display centre, e.g. (360, 640) on 720x1280,
	 * and is routed through the activity to the view at that point.
	 */
	private void sendTouch(int action) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
     
            MotionEvent viewme_tap = MotionEvent.obtain(
                            SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, action,
                            metrics.widthPixels / 2, metrics.heightPixels / 2, 0);  
            dispatchTouchEvent(viewme_tap);     
    }
	
	  
}
