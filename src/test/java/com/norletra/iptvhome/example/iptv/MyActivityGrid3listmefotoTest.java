/*
 * Checks the channel screen that keeps a list of channel logos beside its grids, using the shared
 * playlist from GridScreens. start serves a playlist from a local server in a chosen player mode
 * and waits until channels show or the wait dialog closes. The tests then cover taps in ijk and
 * fullweb modes, a failed download, dotted names saved as favorites and typed channel numbers.
 */
package com.norletra.iptvhome.example.iptv;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.GridView;

import com.norletra.iptvhome.LocalServer;
import com.norletra.iptvhome.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyActivityGrid3listmefotoTest {
    private LocalServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private MyActivityGrid3listmefoto start(String mode) throws Exception {
        // The usual case: status 200, the shared playlist and the given mode.
        return start(200, GridScreens.PLAYLIST, mode);
    }

    private MyActivityGrid3listmefoto start(int status, String body, String mode) throws Exception {
        // Kept in the field so the After method stops it.
        server = new LocalServer(status, body);
        MyActivityGrid3listmefoto screen = GridScreens.start(MyActivityGrid3listmefoto.class,
                "urljaplayerit", server.url("/list.m3u"), "stringuperm3u", mode);
        // The wait ends when channels are listed or the wait dialog closes, which covers both
        // success and failure.
        LocalServer.waitFor(() -> !GridScreens.shown(screen, R.id.grid_products).isEmpty() || !screen.progressDialog.isShowing());
        return screen;
    }

    @Test
    public void playlistShowsGroupsAndTheFirstGroupsChannels() throws Exception {
        MyActivityGrid3listmefoto screen = start("ijk");
        assertEquals(asList("1.FAVORITE", "2.News", "3.Sport"), GridScreens.shown(screen, R.id.grid));
        assertEquals(asList("1.Alfa", "2.Gama"), GridScreens.shown(screen, R.id.grid_products));
        // One logo per channel of the shown group, with skafoto where the entry has none.
        assertEquals(asList("alfa-logo", "skafoto"), screen.channelLogoList);
    }

    @Test
    public void categoryTapShowsItsChannelsAndChannelTapStartsThePlayer() throws Exception {
        MyActivityGrid3listmefoto screen = start("ijk");
        GridScreens.sportTapPlaysBeta(screen);
    }

    @Test
    public void fullwebChannelOpensTheFullScreenBrowser() throws Exception {
        // In fullweb mode a channel tap opens Webbrowserfull with the channel's address instead of
        // a player.
        MyActivityGrid3listmefoto screen = start("fullweb");
        GridScreens.click(screen, R.id.grid_products, 1);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Webbrowserfull.class.getName(), page.getComponent().getClassName());
        assertEquals("http://s/gama", page.getStringExtra("url"));
    }

    @Test
    public void failedDownloadClosesTheWaitAndShowsTheMessage() throws Exception {
        MyActivityGrid3listmefoto screen = start(404, "gone", "ijk");
        assertFalse(screen.progressDialog.isShowing());
        assertEquals("Error, Database not downloaded. Please try again later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupAndChannelNamesKeepTheirDots() throws Exception {
        // A single entry whose group and channel names both contain dots; the group sits at
        // position 1, after FAVORITE.
        MyActivityGrid3listmefoto screen = start(200, "#EXTM3U\n#EXTINF:-1 group-title=\"U.K.\",Dr. Who\nhttp://s/who\n", "ijk");
        GridScreens.click(screen, R.id.grid, 1);
        assertEquals(asList("1.Dr. Who"), GridScreens.shown(screen, R.id.grid_products));
        GridView channels = screen.findViewById(R.id.grid_products);
        channels.getOnItemLongClickListener().onItemLongClick(channels, null, 0, 0);
        // The favorite is saved by name, followed by a comma.
        assertEquals("Dr. Who,", PreferenceManager.getDefaultSharedPreferences(screen).getString("emratsave1", ""));
    }

    @Test
    public void typedZeroZeroIsNoSuchChannel() throws Exception {
        MyActivityGrid3listmefoto screen = start("ijk");
        // The second zero comes half a second after the first, and the pair matches no channel, so
        // no player starts.
        screen.onKeyDown(KeyEvent.KEYCODE_0, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        screen.onKeyDown(KeyEvent.KEYCODE_0, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("Ky kanal nuk egziston", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
