/*
 * Checks the M3U channel screen that downloads a playlist and shows FAVORITE and its groups in one
 * grid and the chosen group's channels in another. Each test goes through start, which replaces
 * the local server and writes the playlist address and player mode. It then lets GridScreens write
 * any extra settings and start the screen, and waits for the load to settle. The tests then tap,
 * long-press, type channel numbers, search, enter a PIN or watch the ad dialog, checking what is
 * shown and which player intent is started.
 */
package com.norletra.iptvhome.example.iptv;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.widget.SearchView;

import com.norletra.iptvhome.LocalServer;
import com.norletra.iptvhome.R;
import com.norletra.iptvhome.example.activities.VideoActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyActivityGrid3Test {
    /**
     * Replaced on every start; whichever one is current is stopped after each test.
     */
    private LocalServer server;
    /**
     * Playlist body read by start when it builds the server; a test may change it between starts.
     */
    private String playlist = GridScreens.PLAYLIST;

    @After
    public void stopServer() {
        server.stop();
    }

    private MyActivityGrid3 start(int status, String... settings) throws Exception {
        if (server != null) {
            server.stop();
        }
        // Cleared so a toast from a previous start cannot end the next wait early or satisfy a
        // later assertion.
        ShadowToast.reset();
        server = new LocalServer(status, playlist);
        // Committed before GridScreens.start writes its own settings, so a test can override the
        // address or the mode, e.g. urljaplayerit set to an ftp address.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("urljaplayerit", server.url("/list.m3u")).putString("stringuperm3u", "ijk").commit();
        MyActivityGrid3 screen = GridScreens.start(MyActivityGrid3.class, settings);
        // Returns once the load has settled one way or another: the wait dialog is gone or was
        // never made, a toast has shown, or channels are already listed.
        LocalServer.waitFor(() -> screen.loadingDialog == null || !screen.loadingDialog.isShowing()
                || ShadowToast.getLatestToast() != null || !GridScreens.shown(screen, R.id.grid_products).isEmpty());
        return screen;
    }

    @Test
    public void playlistShowsGroupsAndTheFirstGroupsChannelsWithLogos() throws Exception {
        MyActivityGrid3 screen = start(200);
        assertEquals(asList("1.FAVORITE", "2.News", "3.Sport"), GridScreens.shown(screen, R.id.grid));
        assertEquals(asList("1.Alfa", "2.Gama"), GridScreens.shown(screen, R.id.grid_products));
        GridView channels = screen.findViewById(R.id.grid_products);
        // Alfa carries a tvg-logo; Gama does not and gets skafoto instead.
        assertEquals("alfa-logo", ((ChannelEntry) channels.getAdapter().getItem(0)).imageUrl);
        assertEquals("skafoto", ((ChannelEntry) channels.getAdapter().getItem(1)).imageUrl);
        assertFalse(screen.loadingDialog.isShowing());
    }

    @Test
    public void categoryTapShowsItsChannelsAndChannelTapStartsThePlayer() throws Exception {
        MyActivityGrid3 screen = start(200);
        GridScreens.sportTapPlaysBeta(screen);
    }

    @Test
    public void longPressedChannelShowsInTheFavoriteGroup() throws Exception {
        MyActivityGrid3 screen = start(200);
        GridView channels = screen.findViewById(R.id.grid_products);
        // Long-pressing position 1 (Gama) saves it; tapping FAVORITE at position 0 then lists just
        // Gama and its link.
        channels.getOnItemLongClickListener().onItemLongClick(channels, null, 1, 1);
        GridScreens.click(screen, R.id.grid, 0);
        assertEquals(asList("1.Gama"), GridScreens.shown(screen, R.id.grid_products));
        assertEquals(asList("http://s/gama"), screen.visibleLinks);
    }

    @Test
    public void typedChannelNumberStartsThatChannel() throws Exception {
        MyActivityGrid3 screen = start(200);
        // Pressing 2 and letting four seconds pass opens the second channel of the shown list,
        // Gama, whose number extra is its zero-based index 1.
        screen.onKeyDown(KeyEvent.KEYCODE_2, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://s/gama", player.getStringExtra("url"));
        assertEquals("1", player.getStringExtra("numrikanalit"));

        // Two zeros are typed with the looper idled between them; 00 matches no channel, so only
        // the toast appears and no player starts.
        screen.onKeyDown(KeyEvent.KEYCODE_0, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0));
        shadowOf(Looper.getMainLooper()).idle();
        screen.onKeyDown(KeyEvent.KEYCODE_0, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("Ky kanal nuk egziston", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void dottedNamesAndALastEntryWithNoLinkListAndAnEmptyPlaylistShowsNoChannels() throws Exception {
        // Adds a group U.S.A with dotted channel names, and ends with a News entry Delta that has
        // no address line.
        playlist = GridScreens.PLAYLIST + "#EXTINF:-1 group-title=\"U.S.A\",Sky.News\nhttp://s/sky\n"
                + "#EXTINF:-1 group-title=\"U.S.A\",Sky.Sports\nhttp://s/skys\n#EXTINF:-1 group-title=\"News\",Delta\n";
        MyActivityGrid3 screen = start(200);
        // Delta is left out because it has no address.
        assertEquals(asList("1.Alfa", "2.Gama"), GridScreens.shown(screen, R.id.grid_products));
        assertFalse(screen.loadingDialog.isShowing());
        // Position 3 is U.S.A, after FAVORITE, News and Sport.
        GridScreens.click(screen, R.id.grid, 3);
        assertEquals(asList("1.Sky.News", "2.Sky.Sports"), GridScreens.shown(screen, R.id.grid_products));
        GridView channels = screen.findViewById(R.id.grid_products);
        channels.getOnItemLongClickListener().onItemLongClick(channels, null, 0, 0);
        channels.getOnItemLongClickListener().onItemLongClick(channels, null, 1, 1);
        GridScreens.click(screen, R.id.grid, 0);
        // Both favorites come back with their dots intact.
        assertEquals(asList("1.Sky.News", "2.Sky.Sports"), GridScreens.shown(screen, R.id.grid_products));

        // An empty playlist still closes the wait dialog and leaves only FAVORITE.
        playlist = "#EXTM3U\n";
        screen = start(200);
        assertEquals(asList("1.FAVORITE"), GridScreens.shown(screen, R.id.grid));
        assertFalse(screen.loadingDialog.isShowing());
    }

    @Test
    public void searchFiltersTheChannels() throws Exception {
        MyActivityGrid3 screen = start(200);
        SearchView search = screen.findViewById(R.id.action_search);
        // GA matches Gama but not Alfa, so the filter ignores case.
        search.setQuery("GA", false);
        assertEquals(asList("1.Gama"), GridScreens.shown(screen, R.id.grid_products));
    }

    @Test
    public void wrongPinClosesTheScreenWithoutDownloading() throws Exception {
        // With a passi setting a PIN is asked for before anything loads; a wrong PIN finishes the
        // screen and no request reaches the server.
        MyActivityGrid3 screen = start(200, "passi", "1234");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.userInput)).setText("0000");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click handling run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertTrue(server.requests.isEmpty());
    }

    private static void assertFailed(MyActivityGrid3 screen) {
        assertEquals("Error, Database not downloaded. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.loadingDialog.isShowing());
    }

    @Test
    public void failedPlaylistDownloadShowsTheFailureMessage() throws Exception {
        // A 404, an ftp address and an empty address all end in the same toast, with the wait
        // dialog closed.
        assertFailed(start(404));
        assertFailed(start(200, "urljaplayerit", "ftp://127.0.0.1/list.m3u"));
        assertFailed(start(200, "urljaplayerit", ""));
        // Mode ijkua with an empty user-agent setting; start may return before the toast appears,
        // so this waits for it.
        start(200, "stringuperm3u", "ijkua", "linkuiuseragentit", "");
        LocalServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Error, Database not downloaded. Please try again later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popupAdCountsDownAndClosesWhileThePlaylistLoads() throws Exception {
        // With adm-2 the ad shows at once with its close button disabled while the playlist still
        // loads behind it; after two seconds of looper time the ad is gone.
        MyActivityGrid3 screen = start(200, "aktireknekategri", "adm-2");
        assertTrue(screen.adDialog.isShowing());
        assertFalse(screen.closeButton.isEnabled());
        assertEquals(asList("1.Alfa", "2.Gama"), GridScreens.shown(screen, R.id.grid_products));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(screen.adDialog.isShowing());

        // Plain adm shows no ad dialog.
        screen = start(200, "aktireknekategri", "adm");
        assertEquals(asList("1.Alfa", "2.Gama"), GridScreens.shown(screen, R.id.grid_products));
        assertFalse(screen.adDialog.isShowing());
    }
}
