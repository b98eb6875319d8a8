/*
 * Runs a two-step sign-in screen. The username and password typed into two fields are posted to
 * one server address. If the first colon-separated field of the reply matches successCode, a
 * second post with the username goes to another address, and then the next screen opens. Both
 * addresses come from string resources and pass through substitute before use. Each step is an
 * AsyncTask: its background method does the HTTP work, and its onPostExecute hands the reply text
 * back on the UI thread. The steps share the outer loginResult array and the two input fields, and
 * they keep results and credentials in the default SharedPreferences.
 */
package com.norletra.iptvhome.example.iptv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norletra.iptvhome.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Faqaepare extends Activity {
    EditText usernameField;
    EditText passwordField;
    Button loginButton;
    /**
     * Fields of the last login reply, split on ':'. LoginTask sets it and SessionTask reads it
     * again, so it must be filled before the second step runs.
     */
    String[] loginResult;
    /**
     * Compared, ignoring case, with the first field of the login reply.
     */
    String successCode = "sakte";
    ProgressDialog progressDialog = null;
    String loginUrl;
    String checkUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqaepare);
        // Both addresses are kept in their resource form and become usable URLs only when
        // substitute runs as each request is built.
        loginUrl = getResources().getString(R.string.li);
        checkUrl = getResources().getString(R.string.lo);
        loginButton = (Button) findViewById(R.id.button1);
        usernameField = (EditText) findViewById(R.id.editText1);
        passwordField = (EditText) findViewById(R.id.editText2);
    }

    /**
     * Scratch array used by every substitute call; each call replaces it and builds the returned
     * String from it.
     */
    char[] buffer;

    // Maps each listed lowercase letter through a fixed substitution table; other characters are kept.
    public String substitute(String url){
        buffer = url.toCharArray();
        // The else-if chain changes each character at most once, so a letter that is both a source
        // and a target is not mapped twice: 'p' becomes 'a' and stays 'a', even though 'a' itself
        // maps to 'g'. Uppercase letters, digits and punctuation such as ':' and '/' fall through
        // unchanged.
        for (int i = 0; i < buffer.length; i++) {
            if(buffer[i] == 'p'){
                buffer[i] = 'a';
            }
            else if(buffer[i] == 'v'){
                buffer[i] = 'b';
            }
            else if(buffer[i] == 'b'){
                buffer[i] = 'c';
            }
            else if(buffer[i] == 'm'){
                buffer[i] = 'd';
            }
            else if(buffer[i] == 'c'){
                buffer[i] = 'e';
            }
            else if(buffer[i] == 'w'){
                buffer[i] = 'f';
            }
            else if(buffer[i] == 'a'){
                buffer[i] = 'g';
            }
            else if(buffer[i] == 'e'){
                buffer[i] = 'h';
            }
            else if(buffer[i] == 'f'){
                buffer[i] = 'i';
            }
            else if(buffer[i] == 'z'){
                buffer[i] = 'j';
            }
            else if(buffer[i] == 'g'){
                buffer[i] = 'k';
            }
            else if(buffer[i] == 'x'){
                buffer[i] = 'l';
            }
            else if(buffer[i] == 'h'){
                buffer[i] = 'm';
            }
            else if(buffer[i] == 'i'){
                buffer[i] = 'n';
            }
            else if(buffer[i] == 'j'){
                buffer[i] = 'o';
            }
            else if(buffer[i] == 'k'){
                buffer[i] = 'p';
            }
            else if(buffer[i] == 'l'){
                buffer[i] = 'q';
            }
            else if(buffer[i] == 'n'){
                buffer[i] = 'r';
            }
            else if(buffer[i] == 'o'){
                buffer[i] = 's';
            }
            else if(buffer[i] == 'q'){
                buffer[i] = 't';
            }
            else if(buffer[i] == 'r'){
                buffer[i] = 'u';
            }
            else if(buffer[i] == 's'){
                buffer[i] = 'v';
            }
            else if(buffer[i] == 't'){
                buffer[i] = 'w';
            }
            else if(buffer[i] == 'u'){
                buffer[i] = 'x';
            }
            else if(buffer[i] == 'd'){
                buffer[i] = 'y';
            }
            else if(buffer[i] == 'y'){
                buffer[i] = 'z';
            }
        }
        return String.copyValueOf(buffer);
    }

    /**
     * Reads both fields as typed, untrimmed, and starts a new LoginTask; an AsyncTask instance can
     * run only once, so each press makes a fresh one.
     */
    public void kliko(View v) {
        String username = usernameField.getText().toString();
        String password = passwordField.getText().toString();
        LoginTask loginTask = new LoginTask();
        loginTask.execute(username, password);


    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    /**
     * First step: posts the credentials and, on success, saves the username and starts
     * SessionTask. Its own non-cancelable dialog is shown in onPreExecute and dismissed in
     * onLoginResult, so the screen is blocked for the whole request.
     */
    private class LoginTask extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog = new ProgressDialog(Faqaepare.this);
        HttpURLConnection connection;
        URL url = null;

        @Override
        protected String doInBackground(String... objects) {
            // Expects the username and then the password, in the order kliko passes them.
            String username = objects[0];
            String password = objects[1];
            return performLogin(username, password);
        }

        @Override
        protected void onPostExecute(String s) {
            onLoginResult(s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("\tLoading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Returns the reply body on HTTP 200 and "unsuccessful" for any other status. Returns ""
         * if reading the status or body fails, and "exception" if the URL is malformed or opening
         * the connection or writing the body fails.
         */
        protected String performLogin(String... params) {
            try {
                url = new URL(substitute(loginUrl));
                try {
                    connection = (HttpURLConnection) url.openConnection();
                    // Times are in milliseconds: 10 s to connect and 15 s between reads.
                    connection.setReadTimeout(15000);
                    connection.setConnectTimeout(10000);
                    connection.setRequestMethod("POST");
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    // The builder has no scheme or path, so getEncodedQuery yields just the form
                    // body with percent-encoded values, for example username=a%20b&password=x.
                    Uri.Builder builder = new Uri.Builder();
                    builder.appendQueryParameter("username", params[0]);
                    builder.appendQueryParameter("password", params[1]);
                    String query = builder.build().getEncodedQuery();
                    OutputStream outputStream = connection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                    writer.write(query);
                    writer.flush();
                    // The body is written and closed before connect and getResponseCode, which
                    // send the request and wait for the reply.
                    writer.close();
                    outputStream.close();
                    connection.connect();
                    try {
                        int responseCode = connection.getResponseCode();

                        if (responseCode == 200) {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                            StringBuilder sb = new StringBuilder();
                            String line = "";

                            // readLine drops line breaks, so a reply with lines "a" and "b" comes
                            // back as "ab".
                            while ((line = reader.readLine()) != null) {
                                sb.append(line);

                            }
                            return sb.toString();
                        }
                        // Non-200 statuses reach here and then fall through to the "unsuccessful"
                        // return at the end.
                        connection.disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();

                        return "";
                    } finally {
                        // Runs on every exit from the inner try, including the return of the body,
                        // so the connection is released each time.
                        connection.disconnect();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    return "exception";
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }
            return "unsuccessful";
        }

        protected void onLoginResult(String result) {
            // Runs on the UI thread; the dialog is dismissed first so it closes whatever the
            // outcome.
            progressDialog.dismiss();
            // A reply like "X:abc" gives ["X", "abc"]. The error strings and "" each give a single
            // element that does not match successCode, so nothing further happens and the user
            // stays on this screen.
            loginResult = result.split(":");
            if (loginResult[0].equalsIgnoreCase(successCode)) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Faqaepare.this);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The stored username is trimmed, while SessionTask receives the untrimmed field
                // values.
                editor.putString("username", usernameField.getText().toString().trim());
                editor.commit();
                SessionTask sessionTask = new SessionTask();
                sessionTask.execute(usernameField.getText().toString(), passwordField.getText().toString());
            }
        }
    }

    /**
     * Second step: posts the username with salogin=1 and, once the reply arrives, records the
     * session in preferences and opens Faqamekategori.
     */
    private class SessionTask extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog = new ProgressDialog(Faqaepare.this);
        HttpURLConnection connection;
        URL url = null;

        @Override
        protected String doInBackground(String... objects) {
            // Only the first argument is used; the password that onLoginResult passes is ignored
            // here.
            String username = objects[0];
            return performCheck(username);
        }

        @Override
        protected void onPostExecute(String s) {
            onCheckResult(s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("\tLoading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Same request and return rules as performLogin, but sent to checkUrl with a different
         * form body.
         */
        protected String performCheck(String... params) {
            try {
                url = new URL(substitute(checkUrl));
                try {
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setReadTimeout(15000);
                    connection.setConnectTimeout(10000);
                    connection.setRequestMethod("POST");
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    Uri.Builder builder = new Uri.Builder();
                    builder.appendQueryParameter("username", params[0]);
                    builder.appendQueryParameter("salogin", "1");
                    String query = builder.build().getEncodedQuery();
                    OutputStream outputStream = connection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                    writer.write(query);
                    writer.flush();
                    writer.close();
                    outputStream.close();
                    connection.connect();
                    try {
                        int responseCode = connection.getResponseCode();

                        if (responseCode == 200) {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                            StringBuilder sb = new StringBuilder();
                            String line = "";

                            while ((line = reader.readLine()) != null) {
                                sb.append(line);

                            }
                            return sb.toString();
                        }
                        connection.disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();

                        return "";
                    } finally {
                        connection.disconnect();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    return "exception";
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }
            return "unsuccessful";
        }

        protected void onCheckResult(String result) {
            progressDialog.dismiss();
            // The decision rests on loginResult from the login step, not on this request's reply,
            // so the next screen opens whenever the login reply matched, even if this request
            // returned "exception".
            if (loginResult[0].equalsIgnoreCase(successCode)) {


                // Each of the three blocks opens its own editor on the same default preferences
                // and commits synchronously, so all keys are written before the next activity
                // starts.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Faqaepare.this);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putFloat("loginn", 1);
                editor.commit();




                SharedPreferences sharedPreferences4 = PreferenceManager.getDefaultSharedPreferences(Faqaepare.this);
                SharedPreferences.Editor editor4 = sharedPreferences4.edit();
                // Needs the login reply to have a second colon-separated field; "X:abc" stores
                // "abc".
                editor4.putString("data", loginResult[1]);
                editor4.commit();




                SharedPreferences sharedPreferencesh = PreferenceManager.getDefaultSharedPreferences(Faqaepare.this);
                SharedPreferences.Editor editorh = sharedPreferencesh.edit();
                editorh.putFloat("afati", 0);
                // Credentials are stored trimmed, unlike the values sent in the two requests.
                editorh.putString("userpassdb", usernameField.getText().toString().trim());
                editorh.putString("puserpassdb", passwordField.getText().toString().trim());
                editorh.commit();




                // No finish call follows, so this screen stays on the back stack beneath the new
                // one.
                Intent intent = new Intent(Faqaepare.this, Faqamekategori.class);
                startActivity(intent);
            }
        }
    }
}
