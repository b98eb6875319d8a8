package com.norletra.iptvhome.example.iptv;

import static android.content.Context.MODE_PRIVATE;
import static com.norletra.iptvhome.example.iptv.M3uScreens.PLAYLIST;
import static com.norletra.iptvhome.example.iptv.M3uScreens.assertPlays;
import static com.norletra.iptvhome.example.iptv.M3uScreens.setting;
import static com.norletra.iptvhome.example.iptv.M3uScreens.shown;
import static com.norletra.iptvhome.example.iptv.GridScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.norletra.iptvhome.LocalServer;
import com.norletra.iptvhome.R;
import com.norletra.iptvhome.example.activities.VideoActivityua;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyActivityGrid5userTest {

    private static Dialog typeUrl(String url) {
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.editText1)).setText(url);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private static String savedUrl() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("vet", MODE_PRIVATE).getString("usernamem3u", null);
    }

    @Test
    public void invalidUrlIsRefusedAndAskedAgain() {
        start(MyActivityGrid5user.class);
        Dialog first = typeUrl("kanalet e mia");
        assertEquals("Ky link nuk eshte ne rregull", ShadowToast.getTextOfLatestToast());
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(savedUrl());
    }

    @Test
    public void validUrlIsSavedPostedAndLoadedAndThe6ScreensReadIt() throws Exception {
        LocalServer server = new LocalServer(200, PLAYLIST);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        try {
            String url = server.url("/mine.m3u");
            MyActivityGrid5user activity = start(MyActivityGrid5user.class, "stringuperm3u", "ijkua");
            typeUrl(url);
            ListView groups = activity.findViewById(R.id.listView1);
            ListView channels = activity.findViewById(R.id.listView2);
            LocalServer.waitFor(() -> channels.getAdapter() != null && server.requests.size() == 2);

            assertEquals(url, savedUrl());
            assertEquals("GET /mine.m3u ", server.requests.get(0));
            String post = server.requests.get(1);
            assertTrue(post, post.startsWith("POST ") && post.contains("/upuser.php "));
            assertEquals(url, Uri.parse("?" + post.substring(post.lastIndexOf(' ') + 1)).getQueryParameter("username"));
            assertEquals(Arrays.asList("1.FAVORITE", "2.News", "3.Sport"), shown(groups));
            groups.performItemClick(null, 1, 1);
            assertEquals(Arrays.asList("1.Alfa News", "2.Gama"), shown(channels));
            channels.performItemClick(null, 1, 1);
            assertPlays(activity, VideoActivityua.class, "http://127.0.0.1:9/gama.m3u8", 1, "News");
            assertEquals("2", setting("pref.player"));

            for (Class<? extends Activity> screen : Arrays.asList(MyActivityGrid6list.class, MyActivityGrid6user.class)) {
                AdapterView<?> grid = start(screen).findViewById(R.id.grid_products);
                LocalServer.waitFor(() -> grid.getAdapter() != null);
                assertEquals(Arrays.asList("1.Alfa News", "2.Gama"), shown(grid));
            }
            assertEquals(Arrays.asList("GET /mine.m3u ", "GET /mine.m3u "), server.requests.subList(2, 4));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop();
        }
    }
}
