package com.norletra.iptvhome.example.iptv;

import static com.norletra.iptvhome.example.iptv.M3uScreens.PLAYLIST;
import static com.norletra.iptvhome.example.iptv.M3uScreens.assertPlays;
import static com.norletra.iptvhome.example.iptv.M3uScreens.setting;
import static com.norletra.iptvhome.example.iptv.M3uScreens.shown;
import static com.norletra.iptvhome.example.iptv.GridScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.norletra.iptvhome.LocalServer;
import com.norletra.iptvhome.R;
import com.norletra.iptvhome.example.activities.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyActivityGrid3userTest {

    @Test
    public void listsGroupsAndATappedGroupsChannelPlays() throws Exception {
        LocalServer server = new LocalServer(200, PLAYLIST);
        try {
            MyActivityGrid3user activity = start(MyActivityGrid3user.class,
                    "urljaplayerit", server.url("/tv.m3u"), "stringuperm3u", "ijk");
            ListView groups = activity.findViewById(R.id.listView1);
            ListView channels = activity.findViewById(R.id.listView2);
            LocalServer.waitFor(() -> channels.getAdapter() != null);

            assertEquals(Arrays.asList("1.FAVORITE", "2.News", "3.Sport"), shown(groups));
            assertEquals(Arrays.asList("1.Alfa News", "2.Gama"), shown(channels));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            groups.performItemClick(null, 2, 2);
            assertEquals(Arrays.asList("1.Beta"), shown(channels));
            channels.performItemClick(null, 0, 0);
            Intent played = assertPlays(activity, VideoActivity.class, "http://127.0.0.1:9/beta.m3u8", 0, "Sport");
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
            for (Class<? extends Activity> screen : Arrays.asList(MyActivityGrid3user.class, MainActivityGridIcon.class)) {
                start(screen, "urljaplayerit", server.url("/tv.m3u"));
                LocalServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
                assertFalse(screen.getName(), ShadowDialog.getLatestDialog().isShowing());
                assertEquals("Error, Database not downloaded. Please try again later.", ShadowToast.getTextOfLatestToast());
            }
            assertEquals(2, server.requests.size());
        } finally {
            server.stop();
        }
    }
}
