/*
 * Loads a web page and hands the first stream address it sees to an external video player app. The
 * url comes from the "url" extra, or from saved state after recreation. The page client checks
 * every loaded resource and every navigation for stream-like endings. openInPlayer launches one of
 * two player packages once, guarded by the launched flag, then finishes, or offers a store page
 * when neither is installed. kliko replays a tap sequence at the screen centre.
 */
package com.norletra.iptvhome.example.iptv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norletra.iptvhome.R;

public class FViewActivity extends Activity {
	  private WebView webView;
	  String url;
	  
	  String title;
	  CountDownTimer timer = null;
	  /**
	   * Stays 0 until a player launch is first attempted, then 1 so later matches are ignored.
	   */
	  int launched = 0;
	  
	  @SuppressLint("SetJavaScriptEnabled")
	@Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Window features must be requested before setContentView, and the action bar is hidden at
	    // once.
	    getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
	    getActionBar().hide();
	    setContentView(R.layout.webview);  
	    
	    if (savedInstanceState == null) {
	      Bundle extras = getIntent().getExtras();
	      if( extras == null) {
	        // With no extras, url stays null and loadUrl is still called inside the try.
	        url =  null;
	      } else {
	        url = extras.getString("url");
	      }
	    } else {
	      // When restored, the url comes from saved state.
	      url = (String) savedInstanceState.getSerializable("url");
	    }
	    
	    title = "";
	    
	    webView = findViewById(R.id.webView1);
	    
	    //prep the webview
	    webView.setWebChromeClient(new WebChromeClient());
	    // Replaced below by StreamDetectWebViewClient, which is the client in effect.
	    webView.setWebViewClient(new WebViewClient());
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.getSettings().supportZoom();
	    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

	    webView.getSettings().setUseWideViewPort(true);
	    webView.getSettings().setLoadWithOverviewMode(true);
	    webView.getSettings(). setJavaScriptEnabled(true);
	    webView.getSettings(). setJavaScriptCanOpenWindowsAutomatically(true);
	    webView.getSettings().setLoadsImagesAutomatically(true);
	    // Cached content is used when present, even if expired, before the network is tried.
	    webView.getSettings(). setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	    webView.setClickable(true);
	    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
	    
	        webView.getSettings().setLightTouchEnabled(true);
	    
	    
		 try {
			webView.setWebViewClient(new StreamDetectWebViewClient());
			webView.loadUrl(url);
		} catch (Exception e) {
		}
	  }
	  
	  @Override
	  protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Stored as Serializable to match the getSerializable read in onCreate.
	    outState.putSerializable("url", url);
	  }
	  
	  private class StreamDetectWebViewClient extends WebViewClient {

	          @Override
	          public void onPageFinished(WebView view, String url) {
	           }

	          @Override
	          public void onLoadResource(WebView view, String url) {
	              	  // Matching is by suffix only, so a url with a query after ".m3u8" does not
	              	  // match, while any url ending in "=true" does.
	              	  if (url.endsWith(passThrough(".mp4")) || 
	              			  url.endsWith(passThrough(".ts")) || 
		  		  	  url.endsWith(passThrough("=true")) || 
		  		  	  url.endsWith(passThrough(".m3u8"))) {
		        	 
		            	openInPlayer(url);
		            	webView.clearCache(true);
		            }
		        }
	    

			  @Override
	          public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        	  // Navigations also match any url that contains "h264.mp4" anywhere.
	        	  if (url.endsWith(passThrough(".mp4")) || 
	        			  url.contains("h264.mp4") ||
	        			  url.endsWith(passThrough(".ts")) || 
	        		  	  url.endsWith(passThrough("=true")) || 
	        		  	  url.endsWith(passThrough(".m3u8"))) {
	        		openInPlayer(url);
	        		webView.clearCache(true);
	        	}
	        	// Returning true cancels every navigation in the WebView, matched or not, so the
	        	// page stays at its first address.
	        	return true;
	        }
	  }
    
	public void kliko(View view){
		tapScreen();
		
	    
	}
	 
	public void openInPlayer(String streamUrl) {
		
		// Only the first call does anything, because launched is set to 1 before any intent is
		// built.
		if(launched == 0){
			launched = 1;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			ComponentName cn = new ComponentName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen");
			intent.setComponent(cn);
			intent.setData(Uri.parse(streamUrl));
			
			Intent intent1 = new Intent(Intent.ACTION_VIEW);
			// Both intents end up carrying the "secure_uri" extra: this one here and the second
			// one below.
			intent.putExtra("secure_uri", true);
			cn = new ComponentName("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen");
			intent1.setComponent(cn);
			intent1.setData(Uri.parse(streamUrl));
			intent1.putExtra("secure_uri", true);
			
			// The first package is preferred and the second is tried only when the first is
			// absent. Finishing after the start closes the page so it cannot trigger more
			// launches.
			if(isPackageInstalled("com.mxtech.videoplayer.ad")){
				startActivity(intent);
				finish();
			}else if(isPackageInstalled("com.mxtech.videoplayer.pro")){
				startActivity(intent1);
				finish();
			}else {
				// Yes opens a store page and finishes, and No only finishes.
				AlertDialog.Builder builder1 = new AlertDialog.Builder(FViewActivity.this);
		        builder1.setMessage("To watch channels please instal MXplayer from PlayStore");
		        builder1.setCancelable(true);
		        builder1.setPositiveButton("Yes", new MarketClickListener());
		        builder1.setNegativeButton("No", new CancelClickListener());

		        AlertDialog alert11 = builder1.create();
		        alert11.show();
			}
		}
		    }
    
    public boolean isPackageInstalled(String packagename) {
	    PackageManager pm = getPackageManager();
	    try {
	        // getPackageInfo throws NameNotFoundException when the package is not installed, which
	        // becomes false.
	        pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
	        return true;
	    } catch (PackageManager.NameNotFoundException e) {
	        return false;
	    }
	}
    
    class CancelClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
    	   finish();
        }
        
    }
    
    class MarketClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
        	Intent intent = new Intent(Intent.ACTION_VIEW);
        	intent.setData(Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
        	startActivity(intent);
    	   finish();
        }
        
    }
   
    public String passThrough(String s) {
    	// Returns its argument unchanged, so the checks compare against the literal suffixes.
    	return s;
    }
    
    @Override
    public void onBackPressed(){
       // finish is called before super, which also finishes the activity.
       finish();
       super.onBackPressed();
    }
    
    public void tapScreen() {
    	// Sends down, two moves, up and then another down, all at the screen centre, so the last
    	// down has no matching up.
    	sendTouchAction(MotionEvent.ACTION_DOWN);
    	sendTouchAction(MotionEvent.ACTION_MOVE);
    	sendTouchAction(MotionEvent.ACTION_MOVE);
    	sendTouchAction(MotionEvent.ACTION_UP);
    	sendTouchAction(MotionEvent.ACTION_DOWN);
    }
    private void sendTouchAction(int action) {
        // Display metrics are read on every call, so the centre follows the current size and
        // orientation.
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().
           getDefaultDisplay().
           getMetrics(metrics);

        int deviceHeight = metrics.heightPixels;
        int deviceWidth = metrics.widthPixels;

        // touch in the middle of the screen
        MotionEvent event = MotionEvent.obtain(
                SystemClock.uptimeMillis(), 
                SystemClock.uptimeMillis() + 100,
                action, 
                deviceWidth/2,
                deviceHeight/2,
                0);

        // The event goes to this activity's own window, so the WebView receives it as a touch at
        // the centre.
        this.dispatchTouchEvent(event);

    }

}
