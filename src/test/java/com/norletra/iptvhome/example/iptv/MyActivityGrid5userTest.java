/*
 * Tests MyActivityGrid5user, which asks for a playlist URL in a dialog, rejects text that is not a
 * URL, and saves a valid one under "usernamem3u" in the "vet" preferences. It then downloads the
 * list and posts the URL as "username" to upuser.php. The JVM proxy properties route that post to
 * the local server, and the @After method clears them so later tests connect directly. The tests
 * also check that MyActivityGrid6list and MyActivityGrid6user load the saved URL, and that
 * "Ndrysho URL" on the progress dialog lets a new URL replace the current list.
 */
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norletra.iptvhome.LocalServer;
import com.norletra.iptvhome.R;
import com.norletra.iptvhome.example.activities.VideoActivityua;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyActivityGrid5userTest {
    private static final String ERROR = "Error, Database not downloaded. Please try again later.";

    /**
     * Returns the dialog it typed into so a caller can check that a different one was shown next.
     */
    private static Dialog typeUrl(String url) {
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.editText1)).setText(url);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** A server that also takes the screen's username post, as the proxy of its host. */
    private static LocalServer proxy(String body) throws IOException {
        LocalServer server = new LocalServer(200, body);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    @After
    public void noProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Presses "Ndrysho URL" on the download's wait, which opens the URL dialog again. */
    private static void changeUrl(MyActivityGrid5user activity) {
        activity.progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String savedUrl() {
        // Returns null when no URL has been saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("vet", MODE_PRIVATE).getString("usernamem3u", null);
    }

    @Test
    public void invalidUrlIsRefusedAndAskedAgain() {
        start(MyActivityGrid5user.class);
        // Text with spaces is refused: the screen shows a toast, opens a new URL dialog and saves
        // nothing.
        Dialog first = typeUrl("kanalet e mia");
        assertEquals("Ky link nuk eshte ne rregull", ShadowToast.getTextOfLatestToast());
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(savedUrl());
    }

    @Test
    public void validUrlIsSavedPostedAndLoadedAndThe6ScreensReadIt() throws Exception {
        LocalServer server = new LocalServer(200, PLAYLIST);
        // The proxy is set inline here and cleared in finally, so this test also receives the post
        // to upuser.php.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        try {
            String url = server.url("/mine.m3u");
            // No URL extra is given, so the URL comes only from the dialog. "ijkua" selects
            // VideoActivityua.
            MyActivityGrid5user activity = start(MyActivityGrid5user.class, "stringuperm3u", "ijkua");
            typeUrl(url);
            ListView groups = activity.findViewById(R.id.listView1);
            ListView channels = activity.findViewById(R.id.listView2);
            // Two requests are awaited: the playlist GET and the username POST.
            LocalServer.waitFor(() -> channels.getAdapter() != null && server.requests.size() == 2);

            assertEquals(url, savedUrl());
            assertEquals("GET /mine.m3u ", server.requests.get(0));
            String post = server.requests.get(1);
            assertTrue(post, post.startsWith("POST ") && post.contains("/upuser.php "));
            // The POST body is the last space-separated part of the recorded line. Parsed as a
            // query, its "username" must equal the typed URL.
            assertEquals(url, Uri.parse("?" + post.substring(post.lastIndexOf(' ') + 1)).getQueryParameter("username"));
            assertEquals(Arrays.asList("1.FAVORITE", "2.News", "3.Sport"), shown(groups));
            groups.performItemClick(null, 1, 1);
            assertEquals(Arrays.asList("1.Alfa News", "2.Gama"), shown(channels));
            channels.performItemClick(null, 1, 1);
            assertPlays(activity, VideoActivityua.class, "http://127.0.0.1:9/gama.m3u8", 1, "News");
            assertEquals("2", setting("pref.player"));

            // Each 6 screen is started without extras and must read the saved URL. Both show News,
            // the first playlist group.
            for (Class<? extends Activity> screen : Arrays.asList(MyActivityGrid6list.class, MyActivityGrid6user.class)) {
                AdapterView<?> grid = start(screen).findViewById(R.id.grid_products);
                LocalServer.waitFor(() -> grid.getAdapter() != null);
                assertEquals(Arrays.asList("1.Alfa News", "2.Gama"), shown(grid));
            }
            // Entries 2 and 3 are one GET from each 6 screen, so each made one download from the
            // saved URL.
            assertEquals(Arrays.asList("GET /mine.m3u ", "GET /mine.m3u "), server.requests.subList(2, 4));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop();
        }
    }

    @Test
    public void failedDownloadAndListWithNoChannelsShowTheErrorAndKeepChangeUrl() throws Exception {
        LocalServer server = proxy("#EXTM3U\n");
        try {
            MyActivityGrid5user activity = start(MyActivityGrid5user.class);
            // The space after the path makes the typed text an invalid URL, so the download fails.
            typeUrl(server.url("/mine.m3u ")); // a keyboard's space after a word: no URL
            LocalServer.waitFor(() -> ERROR.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();

            changeUrl(activity);
            typeUrl(server.url("/mine.m3u"));
            LocalServer.waitFor(() -> ERROR.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
            // The progress dialog stays open after the empty list, so "Ndrysho URL" remains
            // available.
            assertTrue(activity.progressDialog.isShowing());

            changeUrl(activity);
            // Cancelling the URL dialog leaves no channels, so FAVORITE shows its placeholder row.
            ShadowDialog.getLatestDialog().cancel();
            ((ListView) activity.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
            assertEquals(Arrays.asList("1.Asnje kanal ne Favorite"), shown(activity.findViewById(R.id.listView2)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void directiveLinesAndAChangedUrlGiveOnlyTheNewListAndZeroZeroIsNoChannel() throws Exception {
        LocalServer first = new LocalServer(200, PLAYLIST);
        // Kids has a directive line in Delta's entry and an unpaired last entry, Zeta.
        LocalServer second = proxy("#EXTM3U\n"
                + "#EXTINF:-1 group-title=\"Kids\",Delta\n#EXTVLCOPT:http-user-agent=Kodi\nhttp://127.0.0.1:9/delta.m3u8\n"
                + "#EXTINF:-1 group-title=\"Kids\",Eta\nhttp://127.0.0.1:9/eta.m3u8\n#EXTINF:-1 group-title=\"Kids\",Zeta\n");
        try {
            // commit writes synchronously, so the screen finds the first URL at start and
            // downloads it without asking.
            RuntimeEnvironment.getApplication().getSharedPreferences("vet", MODE_PRIVATE).edit().putString("usernamem3u", first.url("/mine.m3u")).commit();
            MyActivityGrid5user activity = start(MyActivityGrid5user.class, "stringuperm3u", "ijkua");
            // "Ndrysho URL" is pressed while the saved list is still loading.
            changeUrl(activity);
            ListView groups = activity.findViewById(R.id.listView1);
            ListView channels = activity.findViewById(R.id.listView2);
            LocalServer.waitFor(() -> channels.getAdapter() != null);
            ListAdapter old = channels.getAdapter();
            typeUrl(second.url("/kids.m3u"));
            // The wait ends once the new list's adapter replaces the old one.
            LocalServer.waitFor(() -> channels.getAdapter() != old);

            // Only Kids is shown, so nothing from the first playlist is kept.
            assertEquals(Arrays.asList("1.FAVORITE", "2.Kids"), shown(groups));
            assertEquals(Arrays.asList("1.Delta", "2.Eta"), shown(channels));
            channels.performItemClick(null, 0, 0);
            assertPlays(activity, VideoActivityua.class, "http://127.0.0.1:9/delta.m3u8", 0, "Kids");
            activity.onKeyDown(KeyEvent.KEYCODE_0, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0));
            // idle() runs only tasks already due without advancing the clock, so the second zero
            // follows at once; the four-second idle then runs the lookup.
            shadowOf(Looper.getMainLooper()).idle();
            activity.onKeyDown(KeyEvent.KEYCODE_0, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals("Ky kanal nuk egziston", ShadowToast.getTextOfLatestToast());
        } finally {
            first.stop();
            second.stop();
        }
    }
}
