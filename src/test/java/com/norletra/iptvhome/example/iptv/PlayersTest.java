/*
 * Drives MyActivityGrid into its two channel players under Robolectric. grid() serves a category
 * list and its channel list from two LocalServers, points the urljaplayerit preference at the
 * categories and waits until the grid's adapter is set. A tap on the grid queues a player intent,
 * which start() or play() turns into a set-up player activity. Each later zap or dialog pick
 * queues the next instance the same way. The asserts read the player's VideoView URI and title,
 * the old instance's video state and the grid's preference.
 */
package com.norletra.iptvhome.example.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.norletra.iptvhome.LocalServer;
import com.norletra.iptvhome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

/** The grid's channel tap starts a player on its prefs; the player zaps and picks from its dialog. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {
    /**
     * Loopback stream URLs that are only compared with the VideoView's URI; the shadow VideoView
     * does not fetch them.
     */
    private static final String ONE = "http://127.0.0.1/one.m3u8", TWO = "http://127.0.0.1/two.m3u8";

    @Before
    public void autoTime() {
        // Runs before each test, so every player starts with the global AUTO_TIME setting at 1.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.AUTO_TIME, 1);
    }

    @Test
    public void playerVetPlaysTheTappedChannelOfAMixedCategoryZapsAndPicks() throws Exception {
        Activity grid = grid("xml", "<r>" + channel("Web", "http://127.0.0.1/page", "web")
                + channel("One", ONE, "aplayer") + channel("Two", TWO, "aplayer") + "</r>");
        // Row 0 is the web channel, so row 1 is One, the first aplayer channel of the mixed
        // category.
        tap(grid.findViewById(R.id.grid_products), 1);
        // The first controller is kept so the test can later tear down this instance itself.
        ActivityController<? extends Activity> first = start(grid, PlayerVet.class);
        Activity player = first.get();
        assertPlays(player, ONE, "One");

        // DPAD_UP zaps from One to Two; the new instance is built from the intent the old one
        // started.
        player.onKeyUp(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        player = play(player, PlayerVet.class);
        assertPlays(player, TWO, "Two");
        assertRestartsNoMoreOnceDestroyed(first);
        // DPAD_DOWN zaps back, so up and down step opposite ways through the channels.
        player.onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        player = play(player, PlayerVet.class);
        assertPlays(player, ONE, "One");

        player.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        // The picker lists all three channels of the category, the web one included, so row 2 is
        // Two.
        assertEquals(3, list.getCount());
        tap(list, 2);
        assertPlays(play(player, PlayerVet.class), TWO, "Two");
        assertGridPlaylistKept(grid);
    }

    @Test
    public void aplayerPlaysTheTappedM3uChannelAndPicksFromItsDialog() throws Exception {
        Activity grid = grid("m3u-aplayer-jo", "#EXTM3U\n#EXTINF:-1,One\n" + ONE + "\n#EXTINF:-1,Two\n" + TWO + "\n");
        tap(grid.findViewById(R.id.grid_products), 1);
        ActivityController<? extends Activity> first = start(grid, Aplayer.class);
        Activity player = first.get();
        // Row 1 of the M3U list is Two, and the player shows it as 2.Two rather than the bare
        // EXTINF name.
        assertPlays(player, TWO, "2.Two");

        player.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        // Row 0 of the picker is 2.Two, the channel already playing, so picking it starts Two
        // again in a new instance.
        assertEquals("2.Two", list.getItemAtPosition(0));
        tap(list, 0);
        assertPlays(play(player, Aplayer.class), TWO, "2.Two");
        assertRestartsNoMoreOnceDestroyed(first);
        assertGridPlaylistKept(grid);
    }

    /** Starts MyActivityGrid on a local category list whose one category (of the given type) is the given list. */
    private static Activity grid(String type, String list) throws Exception {
        LocalServer channels = new LocalServer(200, list);
        // The channel server has to exist first because its URL goes into the category's linku
        // element; mtreu carries the category type the test passes in.
        LocalServer categories = new LocalServer(200, "<r><kategoria><emri>A</emri><linku>" + channels.url("/k?")
                + "</linku><radhitja>1-a</radhitja><mtreu>" + type + "</mtreu></kategoria></r>");
        // commit() writes synchronously, so the grid reads this URL when it is set up.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("urljaplayerit", categories.url("/c?")).commit();
        Activity grid = Robolectric.setupActivity(MyActivityGrid.class);
        // Waits until the grid has set its adapter, and only then stops both servers.
        LocalServer.waitFor(() -> ((AdapterView<?>) grid.findViewById(R.id.grid_products)).getAdapter() != null);
        channels.stop();
        categories.stop();
        return grid;
    }

    private static String channel(String name, String url, String player) {
        return "<kanali><emri>" + name + "</emri><linku>" + url + "</linku><fotografia>http://127.0.0.1:1/"
                + name + ".png</fotografia><ply>" + player + "</ply></kanali>";
    }

    private static void tap(Object view, int position) {
        ((AdapterView<?>) view).performItemClick(null, position, position);
    }

    /** Sets up the last player that from started, passing over other starts (e.g. the login). */
    private static ActivityController<? extends Activity> start(Activity from, Class<? extends Activity> player) {
        Intent intent = null;
        // Drains every queued start, and the last one whose class is player wins, so a login or
        // other start queued before it is skipped; if none matches, intent stays null.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(player.getName())) {
                intent = i;
            }
        }
        return Robolectric.buildActivity(player, intent).setup();
    }

    private static Activity play(Activity from, Class<? extends Activity> player) {
        return start(from, player).get();
    }

    /** A player that has handed over to its next instance stops restarting its stream once destroyed. */
    private static void assertRestartsNoMoreOnceDestroyed(ActivityController<? extends Activity> old) {
        // The VideoView is taken before destroy so its shadow can still be read afterwards.
        VideoView video = old.get().findViewById(R.id.myVideoView);
        old.pause().stop().destroy();
        // stopPlayback sets the shadow state to STOP; idling 12 seconds then runs any delayed work
        // the old instance posted, and a restart it had scheduled would move the state away from
        // STOP.
        video.stopPlayback();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
    }

    private static void assertPlays(Activity player, String url, String title) {
        assertEquals(url, shadowOf((VideoView) player.findViewById(R.id.myVideoView)).getVideoURIString());
        assertEquals(title, ((TextView) player.findViewById(R.id.textView1)).getText().toString());
    }

    /** A player keeps out of urljaplayerit, the grid's playlist URL. */
    private static void assertGridPlaylistKept(Activity grid) {
        // grid() stored the categories URL ending in /c?, so a player that wrote its own URL into
        // this key would fail the check.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(grid)
                .getString("urljaplayerit", "").endsWith("/c?"));
    }
}
