/*
 * Plays a stream in VideoActivity, then reaches the RECENT and SETTINGS screens through openTile,
 * which clicks a launcher tile, checks the class it started and builds that screen from the same
 * intent. The recent list must show the played file's name and replay it on click. The settings
 * screen must list its preferences and store a new playlist address.
 */
package com.norletra.iptvhome.example.activities;

import static com.norletra.iptvhome.example.activities.StreamServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.norletra.iptvhome.FirstActivity;
import com.norletra.iptvhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/** The launcher's RECENT and SETTINGS tiles and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class RecentAndSettingsTest {

    /** Clicks a launcher tile and starts the screen it asks for. */
    private static <T extends Activity> T openTile(int position, Class<T> screen) {
        // A fresh launcher per call; its started intent is reused, so the new screen sees whatever
        // extras the launcher put in.
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        GridView grid = first.findViewById(R.id.grid);
        grid.performItemClick(null, position, position);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void playedUrlIsListedAndAClickReplaysIt() throws Exception {
        StreamServer server = new StreamServer();
        try {
            String url = server.url("/live/news.m3u8");
            ArrayList<String> links = new ArrayList<>(Collections.singletonList(url));
            Intent played = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                    .putExtra("url", url).putExtra("numrikanalit", "0")
                    .putStringArrayListExtra("emrim3u1", new ArrayList<>(Collections.singletonList("1.News")))
                    .putStringArrayListExtra("linkum3u1", links);
            // The test expects this full lifecycle run to put the url on the list that the recent
            // screen reads.
            Robolectric.buildActivity(VideoActivity.class, played).setup().pause().stop().destroy();

            RecentMediaActivity recent = openTile(3, RecentMediaActivity.class);
            ListView list = recent.findViewById(R.id.file_list_view);
            // The list fills later, so the wait covers both a missing adapter and an empty one.
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            TextView name = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
            // Only the file name part of the address, news.m3u8, is shown, not the whole URL.
            assertEquals("news.m3u8", name.getText().toString());

            // The click's intent, built into VideoActivity, must fetch the path again, bringing
            // its hits from 1 to 2.
            list.performItemClick(null, 0, list.getAdapter().getItemId(0));
            Intent replay = shadowOf(recent).getNextStartedActivity();
            Robolectric.buildActivity(VideoActivity.class, replay).setup();
            await(() -> server.hits("/live/news.m3u8") == 2);
        } finally {
            server.stop();
        }
    }

    @Test
    public void settingsTileShowsAndStoresAPreference() {
        // Position 2 is SETTINGS and position 3 is RECENT.
        SettingsActivity settings = openTile(2, SettingsActivity.class);
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        EditTextPreference playlist = fragment.findPreference("urljaplayerit");
        assertEquals("Playlist URL", playlist.getTitle().toString());
        // The list must hold one row per top-level preference, so none of them is hidden.
        assertEquals(fragment.getPreferenceScreen().getPreferenceCount(), fragment.getListView().getAdapter().getItemCount());
        // setText persists the value, so reading the same key from the default shared preferences
        // gives back the address.
        playlist.setText("http://127.0.0.1/list.m3u");
        assertEquals("http://127.0.0.1/list.m3u",
                PreferenceManager.getDefaultSharedPreferences(settings).getString("urljaplayerit", null));
    }
}
