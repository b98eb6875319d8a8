/*
 * Loads the web page named by the "fototb" extra. When shkarko is called from a view, it downloads
 * the file at the "linku" extra to external storage as 2011.apk and opens it as an Android package
 * for install. shkarko checks storage permission and starts DownloadTask, whose onPreExecute shows
 * managed dialog 0; onCreateDialog builds that dialog into progressDialog. doInBackground streams
 * bytes while publishing percentages into that dialog, and onPostExecute dismisses it and fires
 * the install intent.
 */
package com.norletra.iptvhome.example.iptv;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.norletra.iptvhome.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class shkarkoapk extends Activity {

    private ProgressDialog progressDialog;
    /**
     * Stays "" when the intent has no extras; with extras but no "linku" key, getString returns
     * null.
     */
    public String link="";
    public String imageUrl;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.shkarkoapk);

        Bundle extras = getIntent().getExtras();
        if (extras != null){
            link = extras.getString("linku");
            imageUrl = extras.getString("fototb");
        }
        webView = findViewById(R.id.webView);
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
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setClickable(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setLightTouchEnabled(true);
        webView.loadUrl(imageUrl);

    }

    /**
     * checkSelfPermission needs API 23, and it is only reached after the version test below.
     */
    @SuppressLint("NewApi")
    public void shkarko(View v){
        try{
            // SDK holds the API level as a string; if parsing or any later step throws, the catch
            // block still starts the download.
            int android_version = Integer.valueOf(Build.VERSION.SDK);
            // Below API 23 storage permission is granted at install time, so no runtime check is
            // made.
            if(android_version<Build.VERSION_CODES.M){
                new DownloadTask().execute(link);
            }else{
                int checkPermission =  checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if(checkPermission == PackageManager.PERMISSION_GRANTED){
                    new DownloadTask().execute(link);
                }else{
                    // This branch only requests the permission, with request code 1, and shows a
                    // toast. The download starts on a later call, once the permission has been
                    // granted.
                    ActivityCompat.requestPermissions(shkarkoapk.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    Toast.makeText(shkarkoapk.this, "Per ta shkarkuar aplikacionin ju duhet ti jepni leje.", Toast.LENGTH_LONG).show();
                }
            }
        }catch(Exception ex){
            new DownloadTask().execute(link);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 0 is the only dialog built. The managed-dialog mechanism calls this on the first
        // showDialog(0) and reuses the returned dialog afterwards.
        switch (id) {
            case 0:
                // set the message to display in the dialog
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Aplikacioni po shkarkohet ju lutemi prisni...");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(true);

                // display the dialog
                progressDialog.show();
                return progressDialog;
            default:
                return null;
        }
    }

    class DownloadTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // display progressdialog with id 0
            showDialog(0);
        }

        /**
         * Returns null on success and the exception's text on failure; installApk treats any
         * non-null result as a failed download.
         */
        protected String doInBackground(String... aurl) {

            try {
                // what url we want to download
                URL url = new URL(aurl[0]);

                // This connection is opened only to read the length; the body is read through a
                // separate url.openStream() below.
                URLConnection conexion = url.openConnection();
                conexion.connect();

                // Drives the percentage. A length of 0 with a non-empty body makes the division
                // below throw ArithmeticException, which ends in the failure result.
                int lenghtOfFile = conexion.getContentLength();

                // input stream to read file inside the code and outputstream
                // to stream the output file outside the code
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(Environment
                        .getExternalStorageDirectory().toString()
                        + "/2011.apk")) {

                    byte data[] = new byte[1024];

                    // A long, so total*100 does not overflow as an int would past 21,474,836
                    // bytes.
                    long total = 0;
                    int count;

                    // here we read the input stream from the url and send it to
                    // output stream
                    // also we send the information to the progress dialog about
                    // what is the progress
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // Example: for a 512000-byte file, after 5120 bytes this publishes "1"
                        // (512000/512000). Progress travels as a String and is parsed back in
                        // updateProgress.
                        publishProgress(""+(int)((total*100)/lenghtOfFile));
                        output.write(data, 0, count);
                    }

                    // we have to flush the output stream
                    // and close the both streams
                    output.flush();
                    output.close();
                    input.close();
                }
            } catch (Exception e) {
                // String.valueOf turns a null message into "null", because Log.e does not accept a
                // null message.
                Log.e("Error: ", String.valueOf(e.getMessage()));
                return String.valueOf(e);
            }

            return null;
        }

        protected void onProgressUpdate(String... progress) {
            updateProgress(progress);
        }

        protected void updateProgress(String... progress) {
            // we need to update the progress what progress we are
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        protected void onPostExecute(String error) {
            // close progress dialog and install the apk once it is downloaded
            installApk(error);
        }

        protected void installApk(String error) {
            try {
                // at the end close progress dialog
                // install the apk
                dismissDialog(0);
                if (error != null) {
                    Toast.makeText(shkarkoapk.this, "Aplikacioni nuk u shkarkua.", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(shkarkoapk.this, "Applikacioni u shkarkua.", Toast.LENGTH_LONG).show();
                // Must name the same path that doInBackground wrote to.
                File file = new File(Environment.getExternalStorageDirectory().toString()
                        + "/2011.apk");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file) : FileProvider.getUriForFile(shkarkoapk.this, getPackageName() + ".fileprovider", file),"application/vnd.android.package-archive");
                // Lets the installer read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            } catch (Exception e) {
                // Any failure above, such as no activity for the intent or a path FileProvider
                // does not cover, ends in this toast.
                Toast.makeText(shkarkoapk.this, "Aplikacioni nuk u instalua.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
