/*
 * Tests the YoutubeVideoSelect screen. It reads a playlist address stored under "urljaplayerit" in
 * the default shared preferences and downloads it behind a progress dialog. It then fills its grid
 * with ChannelEntry items, and a click plays one of them. Each test waits until the dialog closes
 * before checking the result.
 */
package com.norletra.iptvhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.GridView;

import com.norletra.iptvhome.example.iptv.ChannelEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YoutubeVideoSelectTest {

    @Test
    public void listsThePlaylistAndATapPlaysThatVideo() throws Exception {
        // The third #EXTINF has no line after it, so the expected count of 2 shows that such an
        // entry is dropped. The first entry's title " First" is the text after its last comma,
        // with the leading space kept.
        LocalServer server = new LocalServer(200, "#EXTM3U\n"
                + "#EXTINF:-1 tvg-logo=\"logo/first.png\",News, First\nvid111\n\n"
                + "#EXTINF:-1,Second\nvid222\n#EXTINF:-1,No id\n");
        try {
            // commit writes synchronously, so the address is stored before the activity reads it
            // during setup.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                    .edit().putString("urljaplayerit", server.url("/list.m3u")).commit();
            YoutubeVideoSelect activity = Robolectric.setupActivity(YoutubeVideoSelect.class);
            GridView grid = activity.findViewById(R.id.grid);
            // waitFor idles the main looper for up to 10 seconds, and the dialog closing marks the
            // end of the download.
            LocalServer.waitFor(() -> !ShadowProgressDialog.getLatestDialog().isShowing());
            assertEquals(2, grid.getAdapter().getCount());

            ChannelEntry first = (ChannelEntry) grid.getAdapter().getItem(0);
            assertEquals(" First", first.title);
            assertEquals("logo/first.png", first.imageUrl);
            assertEquals("Second", ((ChannelEntry) grid.getAdapter().getItem(1)).title);
            grid.performItemClick(null, 1, 1);
            Intent played = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, played.getAction());
            // The started intent is ACTION_VIEW, and its URI's v parameter is the id line of the
            // clicked entry, here vid222.
            assertEquals("vid222", played.getData().getQueryParameter("v"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anEmptyPlaylistUrlEndsAsAFailedDownload() throws Exception {
        // No address is stored in this test, so the download fails: the dialog must close and the
        // error toast must appear.
        Robolectric.setupActivity(YoutubeVideoSelect.class);
        LocalServer.waitFor(() -> !ShadowProgressDialog.getLatestDialog().isShowing());
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertEquals("Error, Database not downloaded. Please try again later.", ShadowToast.getTextOfLatestToast());
    }
}
