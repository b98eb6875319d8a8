/*
 * Drives MyActivityGrid3user, and in one test MainActivityGridIcon, under Robolectric against a
 * LocalServer that serves a fixed M3U playlist or an error. Each test starts the screen with
 * GridScreens.start, passing extras as key/value pairs with the playlist address under
 * "urljaplayerit". It then waits with LocalServer.waitFor, because the download finishes off the
 * main thread. Only after that does it click the group and channel lists and check the shown rows,
 * toasts, saved settings and the started player. Every server is stopped in finally, so a failed
 * assertion still frees its port.
 */
package com.norletra.iptvhome.example.iptv;

import static com.norletra.iptvhome.example.iptv.M3uScreens.PLAYLIST;
import static com.norletra.iptvhome.example.iptv.M3uScreens.assertPlays;
import static com.norletra.iptvhome.example.iptv.M3uScreens.setting;
import static com.norletra.iptvhome.example.iptv.M3uScreens.shown;
import static com.norletra.iptvhome.example.iptv.GridScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import com.norletra.iptvhome.LocalServer;
import com.norletra.iptvhome.R;
import com.norletra.iptvhome.example.activities.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyActivityGrid3userTest {

    @Test
    public void listsGroupsAndATappedGroupsChannelPlays() throws Exception {
        LocalServer server = new LocalServer(200, PLAYLIST);
        try {
            // "ijk" under "stringuperm3u" picks the player; with it the test later expects
            // VideoActivity and pref.player "2".
            MyActivityGrid3user activity = start(MyActivityGrid3user.class,
                    "urljaplayerit", server.url("/tv.m3u"), "stringuperm3u", "ijk");
            ListView groups = activity.findViewById(R.id.listView1);
            ListView channels = activity.findViewById(R.id.listView2);
            // The adapter stays null until the download has been parsed, so this wait is what
            // orders the assertions after loading.
            LocalServer.waitFor(() -> channels.getAdapter() != null);

            // FAVORITE is always first, and the playlist's groups follow it, numbered from 1.
            assertEquals(Arrays.asList("1.FAVORITE", "2.News", "3.Sport"), shown(groups));
            assertEquals(Arrays.asList("1.Alfa News", "2.Gama"), shown(channels));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Position 2 is "3.Sport", so the channel list switches to that group's single
            // channel.
            groups.performItemClick(null, 2, 2);
            assertEquals(Arrays.asList("1.Beta"), shown(channels));
            channels.performItemClick(null, 0, 0);
            Intent played = assertPlays(activity, VideoActivity.class, "http://127.0.0.1:9/beta.m3u8", 0, "Sport");
            // The started intent also carries the shown names of the current group under
            // "emrim3u1".
            assertEquals(Arrays.asList("1.Beta"), played.getStringArrayListExtra("emrim3u1"));
            assertEquals("2", setting("pref.player"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedDownloadShowsTheMessageAndClosesTheWait() throws Exception {
        LocalServer server = new LocalServer(404, "gone");
        try {
            // Both screens share the same failure path, so one 404 server serves both passes.
            for (Class<? extends Activity> screen : Arrays.asList(MyActivityGrid3user.class, MainActivityGridIcon.class)) {
                start(screen, "urljaplayerit", server.url("/tv.m3u"));
                // The wait dialog must close on failure as well; otherwise this wait times out.
                LocalServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
                assertFalse(screen.getName(), ShadowDialog.getLatestDialog().isShowing());
                assertEquals("Error, Database not downloaded. Please try again later.", ShadowToast.getTextOfLatestToast());
            }
            // Two requests, one per screen, show that neither screen retried the failed download.
            assertEquals(2, server.requests.size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void dottedNamesMatchAndTypedZeroZeroIsNoSuchChannel() throws Exception {
        // Both the group title "U.K." and the name "Dr. Who" contain dots, which must survive
        // parsing intact.
        LocalServer server = new LocalServer(200, "#EXTM3U\n#EXTINF:-1 group-title=\"U.K.\",Dr. Who\nhttp://s/who\n");
        try {
            MyActivityGrid3user activity = start(MyActivityGrid3user.class, "urljaplayerit", server.url("/tv.m3u"));
            ListView groups = activity.findViewById(R.id.listView1);
            ListView channels = activity.findViewById(R.id.listView2);
            LocalServer.waitFor(() -> channels.getAdapter() != null);
            groups.performItemClick(null, 1, 1);
            assertEquals(Arrays.asList("1.Dr. Who"), shown(channels));
            channels.getOnItemLongClickListener().onItemLongClick(channels, null, 0, 0);
            // A long press appends the name and a trailing comma to "emratsave".
            assertEquals("Dr. Who,", setting("emratsave"));

            // The two zeros are typed 500 ms apart and form "00". The four-second idle then lets
            // the delayed lookup run, which finds no channel 0.
            activity.onKeyDown(KeyEvent.KEYCODE_0, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            activity.onKeyDown(KeyEvent.KEYCODE_0, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals("Ky kanal nuk egziston", ShadowToast.getTextOfLatestToast());
            // No player may start for a missing channel.
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }
}
