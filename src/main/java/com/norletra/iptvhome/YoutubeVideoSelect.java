/*
 * Downloads a playlist on a background task from the URL stored under urljaplayerit. It turns the
 * playlist into grid tiles plus a list of video ids kept in step with them, and opens the tapped
 * tile's id in the YouTube app. Both lists are filled in the same loop on the main thread after
 * the download. The adapter was given the very items list that grows, so one notifyDataSetChanged
 * makes the new tiles appear.
 */
package com.norletra.iptvhome;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeIntents;
import com.norletra.iptvhome.example.iptv.ChannelEntry;
import com.norletra.iptvhome.example.iptv.MyActivityGrid3;
import com.norletra.iptvhome.example.iptv.YoutubeGridAdapter;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The YOUTUBE page: a grid of the videos in the M3U playlist at the urljaplayerit setting, each
 * entry's next line a YouTube video id; a tap plays that video in the YouTube app.
 */
public class YoutubeVideoSelect extends Activity implements OnScrollListener {
    YoutubeGridAdapter videoAdapter;
    List<ChannelEntry> items = new ArrayList<ChannelEntry>();
    /**
     * Parallel to items: index i holds the video id for tile i.
     */
    ArrayList<String> videoIds = new ArrayList<String>();
    private boolean scrolling;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        getActionBar().hide();

        setContentView(R.layout.activity_first);

        GridView videoGrid = findViewById(R.id.grid);
        videoAdapter = new YoutubeGridAdapter(this, items);
        videoGrid.setAdapter(videoAdapter);
        videoGrid.setOnScrollListener(this);
        videoGrid.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tile position indexes videoIds directly, which works because each tile added
                // in onPostExecute gets its id appended in the same step.
                playYoutube(videoIds.get(position));
            }
        });

        // An unset preference gives an empty URL; the task starts after the grid is wired, so its
        // results land in an adapter already attached.
        new PlaylistTask().execute(PreferenceManager.getDefaultSharedPreferences(this)
                .getString("urljaplayerit", ""));
    }

    public void playYoutube(String id) {
        // The two true flags ask the YouTube app to play full screen and to finish when the video
        // ends.
        Intent intent = YouTubeIntents.createPlayVideoIntentWithOptions(this, id, true, true);
        startActivity(intent);
    }

    private class PlaylistTask extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog = new ProgressDialog(YoutubeVideoSelect.this);
        private final HttpClient httpClient = new DefaultHttpClient();
        private String downloadedText;
        private String errorMessage = null;

        protected void onPreExecute() {
            progressDialog.setMessage("Downloading videos...");
            progressDialog.show();
        }

        /**
         * Runs off the main thread and uses only the first URL. BasicResponseHandler returns the
         * body as text and throws an IOException subtype for an error status, so a failed status
         * takes the same path as a network failure.
         */
        protected Void doInBackground(String... urls) {
            try {
                downloadedText = httpClient.execute(new HttpGet(urls[0]), new BasicResponseHandler());
            } catch (IOException | IllegalStateException e) {
                errorMessage = e.getMessage();
            }
            return null;
        }

        protected void onPostExecute(Void unused) {
            // The dialog is closed before the error check so it goes away on both outcomes.
            progressDialog.dismiss();
            if (errorMessage != null) {
                Toast.makeText(getApplicationContext(),
                        "Error, Database not downloaded. Please try again later.", Toast.LENGTH_LONG)
                        .show();
                return;
            }
            // Blank lines are dropped; after the header line, entries come as #EXTINF/video id pairs;
            // a last #EXTINF with no id after it is skipped
            MyActivityGrid3 parser = new MyActivityGrid3();
            // For example, the text #EXTM3U, an empty line, #EXTINF:-1,Clip and abc123, each
            // ending in a newline, loses the empty line and splits into three entries. A line of
            // only spaces or tabs is removed as well, and split drops the trailing empty piece.
            String[] lines = downloadedText.replaceAll("(?m)^[ \t]*\r?\n", "").split("\\r?\\n");
            for (int i = 1; i + 1 < lines.length; i = i + 2) {
                items.add(new ChannelEntry(parser.extractChannelName(lines[i]), parser.extractLogoUrl(lines[i])));
                videoIds.add(lines[i + 1]);
            }
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        scrolling = scrollState != SCROLL_STATE_IDLE;
        if (!scrolling) {
            videoAdapter.notifyDataSetChanged();
        }
    }

    public boolean isScrolling() {
        return scrolling;
    }
}
