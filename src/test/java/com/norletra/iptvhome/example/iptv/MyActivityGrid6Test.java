/*
 * Runs the same five scenarios on MyActivityGrid6list and MyActivityGrid6user. Each screen shows
 * groups in R.id.grid and channels in R.id.grid_products, and both read the playlist URL saved
 * under "usernamem3u". The @Before method saves the URL of a PLAYLIST server and the @After method
 * stops it. Each scenario is a private method taking the screen class, and a pair of @Test methods
 * calls it once per screen.
 */
package com.norletra.iptvhome.example.iptv;

import static android.content.Context.MODE_PRIVATE;
import static com.norletra.iptvhome.example.iptv.M3uScreens.PLAYLIST;
import static com.norletra.iptvhome.example.iptv.M3uScreens.assertPlays;
import static com.norletra.iptvhome.example.iptv.M3uScreens.setting;
import static com.norletra.iptvhome.example.iptv.M3uScreens.shown;
import static com.norletra.iptvhome.example.iptv.GridScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.norletra.iptvhome.LocalServer;
import com.norletra.iptvhome.R;
import com.norletra.iptvhome.example.activities.VideoActivitypaads;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** MyActivityGrid6list and MyActivityGrid6user: the playlist URL saved by MyActivityGrid5user, as group and channel grids. */
@RunWith(RobolectricTestRunner.class)
public class MyActivityGrid6Test {
    /**
     * Created in savePlaylistUrl and stopped in stopServer. The scenarios that start their own
     * servers stop those themselves.
     */
    private LocalServer server;
    /**
     * The activity and grid fields are set by open, or directly in changedUrlShowsOnlyTheNewList,
     * and read by the scenario methods.
     */
    private Activity activity;
    private GridView groups;
    private GridView channels;

    @Before
    public void savePlaylistUrl() throws Exception {
        server = new LocalServer(200, PLAYLIST);
        // Saved before each test, so every screen started finds a URL without asking.
        saveUrl(server.url("/saved.m3u"));
    }

    private static void saveUrl(String url) {
        RuntimeEnvironment.getApplication().getSharedPreferences("vet", MODE_PRIVATE).edit()
                .putString("usernamem3u", url).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void open(Class<? extends Activity> screen) throws Exception {
        // "ijkpaads" under "stringuperm3u" selects VideoActivitypaads as the player.
        activity = start(screen, "stringuperm3u", "ijkpaads");
        groups = activity.findViewById(R.id.grid);
        channels = activity.findViewById(R.id.grid_products);
        LocalServer.waitFor(() -> channels.getAdapter() != null);
        // The saved URL is downloaded exactly once on start.
        assertEquals(Arrays.asList("GET /saved.m3u "), server.requests);
        assertEquals(Arrays.asList("1.FAVORITE", "2.News", "3.Sport"), shown(groups));
        assertEquals(Arrays.asList("1.Alfa News", "2.Gama"), shown(channels));
    }

    private void groupTapShowsItsChannelsAndAChannelTapPlays(Class<? extends Activity> screen) throws Exception {
        open(screen);
        groups.performItemClick(null, 2, 2);
        assertEquals(Arrays.asList("1.Beta"), shown(channels));
        channels.performItemClick(null, 0, 0);
        assertPlays(activity, VideoActivitypaads.class, "http://127.0.0.1:9/beta.m3u8", 0, "Sport");
        assertEquals("2", setting("pref.player"));
    }

    private void longPressedChannelShowsInFavorites(Class<? extends Activity> screen) throws Exception {
        open(screen);
        // Position 1 is Gama. The long press confirms with a toast that names the channel and
        // FAVORITE.
        channels.getOnItemLongClickListener().onItemLongClick(channels, null, 1, 1);
        assertEquals("Ju e shtuat kanalin ''Gama'' ne kategorine FAVORITE", ShadowToast.getTextOfLatestToast());
        groups.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("1.Gama"), shown(channels));
        channels.performItemClick(null, 0, 0);
        // A favorite plays with its index inside FAVORITE and with FAVORITE as its group.
        assertPlays(activity, VideoActivitypaads.class, "http://127.0.0.1:9/gama.m3u8", 0, "FAVORITE");
    }

    private void zeroTypedTwiceIsNoSuchChannel(Class<? extends Activity> screen) throws Exception {
        open(screen);
        for (int i = 0; i < 2; i++) {
            // Each zero is followed by a four-second idle so the delayed lookup runs before the
            // toast is read.
            activity.onKeyDown(KeyEvent.KEYCODE_0, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        assertEquals("Ky kanal nuk egziston", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void unpairedLastLineIsSkippedAndAnEmptyListSaysSo(Class<? extends Activity> screen) throws Exception {
        // The unpaired #EXTINF appended at the end must not stop the rest of PLAYLIST from
        // loading.
        LocalServer odd = new LocalServer(200, PLAYLIST + "#EXTINF:-1 group-title=\"Kids\",Delta\n");
        LocalServer empty = new LocalServer(200, "#EXTM3U\n");
        try {
            saveUrl(odd.url("/odd.m3u"));
            GridView channels = start(screen).findViewById(R.id.grid_products);
            LocalServer.waitFor(() -> channels.getAdapter() != null);
            assertEquals(Arrays.asList("1.Alfa News", "2.Gama"), shown(channels));
            // A header-only list counts as a failed download: it shows the error toast and the
            // dialog stays open.
            saveUrl(empty.url("/empty.m3u"));
            start(screen);
            LocalServer.waitFor(() -> ShadowToast.shownToastCount() > 0);
            assertEquals("Error, Database not downloaded. Please try again later.", ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            odd.stop();
            empty.stop();
        }
    }

    /** "Ndrysho URL" while the saved list loads: the new list replaces it; a group name keeps its dots. */
    private void changedUrlShowsOnlyTheNewList(Class<? extends Activity> screen) throws Exception {
        LocalServer other = new LocalServer(200,
                "#EXTM3U\n#EXTINF:-1 group-title=\"U.K.\",Delta 2.0\nhttp://127.0.0.1:9/delta.m3u8\n");
        // The proxy properties send the screen's HTTP traffic to other; they are cleared in
        // finally.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(other.port()));
        try {
            activity = start(screen);
            groups = activity.findViewById(R.id.grid);
            channels = activity.findViewById(R.id.grid_products);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog login = ShadowDialog.getLatestDialog();
            // Waiting for the saved list to load first makes the new URL replace a list that is
            // already shown.
            LocalServer.waitFor(() -> channels.getAdapter() != null);
            ((EditText) login.findViewById(R.id.editText1)).setText(other.url("/new.m3u"));
            login.findViewById(R.id.btn_login).performClick();
            // The URL dialog closes once the new list has loaded.
            LocalServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // The dots in "U.K." are kept in the group name.
            assertEquals(Arrays.asList("1.FAVORITE", "2.U.K."), shown(groups));
            groups.performItemClick(null, 1, 1);
            assertEquals(Arrays.asList("1.Delta 2.0"), shown(channels));
            // Delta 2.0 is added to favorites by long press, so FAVORITE at position 0 then lists
            // it.
            channels.getOnItemLongClickListener().onItemLongClick(channels, null, 0, 0);
            groups.performItemClick(null, 0, 0);
            assertEquals(Arrays.asList("1.Delta 2.0"), shown(channels));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            other.stop();
        }
    }

    @Test
    public void listGroupTapShowsItsChannelsAndAChannelTapPlays() throws Exception {
        groupTapShowsItsChannelsAndAChannelTapPlays(MyActivityGrid6list.class);
    }

    @Test
    public void userGroupTapShowsItsChannelsAndAChannelTapPlays() throws Exception {
        groupTapShowsItsChannelsAndAChannelTapPlays(MyActivityGrid6user.class);
    }

    @Test
    public void listLongPressedChannelShowsInFavorites() throws Exception {
        longPressedChannelShowsInFavorites(MyActivityGrid6list.class);
    }

    @Test
    public void userLongPressedChannelShowsInFavorites() throws Exception {
        longPressedChannelShowsInFavorites(MyActivityGrid6user.class);
    }

    @Test
    public void listZeroTypedTwiceIsNoSuchChannel() throws Exception {
        zeroTypedTwiceIsNoSuchChannel(MyActivityGrid6list.class);
    }

    @Test
    public void userZeroTypedTwiceIsNoSuchChannel() throws Exception {
        zeroTypedTwiceIsNoSuchChannel(MyActivityGrid6user.class);
    }

    @Test
    public void listUnpairedLastLineIsSkippedAndAnEmptyListSaysSo() throws Exception {
        unpairedLastLineIsSkippedAndAnEmptyListSaysSo(MyActivityGrid6list.class);
    }

    @Test
    public void userUnpairedLastLineIsSkippedAndAnEmptyListSaysSo() throws Exception {
        unpairedLastLineIsSkippedAndAnEmptyListSaysSo(MyActivityGrid6user.class);
    }

    @Test
    public void listChangedUrlShowsOnlyTheNewList() throws Exception {
        changedUrlShowsOnlyTheNewList(MyActivityGrid6list.class);
    }

    @Test
    public void userChangedUrlShowsOnlyTheNewList() throws Exception {
        changedUrlShowsOnlyTheNewList(MyActivityGrid6user.class);
    }
}
