/*
 * Tests MyActivityGrid, which downloads an XML list of categories from the "urljaplayerit" extra.
 * The request carries "udb" and "pdb" values taken from the "userpassdb" and "puserpassdb" extras,
 * and the screen opens the first category on load. Each category links to an XML or M3U channel
 * list, chosen by its <mtreu> value. A channel tap starts the player named by the channel's <ply>
 * or by the category type, and stores the playback settings first. The start helper builds one
 * server per list and waits until the first category's channels are shown; the @After method stops
 * any servers a test created.
 */
package com.norletra.iptvhome.example.iptv;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norletra.iptvhome.LocalServer;
import com.norletra.iptvhome.R;
import com.norletra.iptvhome.example.activities.VideoActivityFilma;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyActivityGridTest {
    /**
     * XML channels are shown as "1. Alfa" with a space after the number, while M3U channels read
     * "1.Delta".
     */
    private static final List<String> NEWS = asList("1. Alfa", "2. Beta");
    private LocalServer news;
    private LocalServer sport;
    private LocalServer categories;
    private LocalServer missing;
    private LocalServer odd;

    @After
    public void stopServers() {
        // Null checks are needed because each test creates only some of these servers.
        for (LocalServer server : asList(news, sport, categories, missing, odd)) {
            if (server != null) {
                server.stop();
            }
        }
    }

    /**
     * Builds one <kategoria> element; its <radhitja> is fixed at 9, after the two built-in
     * categories.
     */
    private static String category(String name, String link, String type) {
        return "<kategoria><emri>" + name + "</emri><linku>" + link + "</linku><radhitja>9</radhitja><mtreu>" + type + "</mtreu></kategoria>";
    }

    /** News is an XML category (Alfa plays in VideoActivityFilma, Beta in PlayerVet), Sport an M3U one for Aplayer; more follow. */
    private MyActivityGrid start(String... more) throws Exception {
        news = new LocalServer(200, "<lista>"
                + "<kanali><emri>Alfa</emri><linku>http://s/alfa</linku><fotografia>alfa.png</fotografia><ply>ijk</ply></kanali>"
                + "<kanali><emri>Beta</emri><linku>http://s/beta</linku><fotografia>beta.png</fotografia><ply>aplayer</ply></kanali>"
                + "</lista>");
        sport = new LocalServer(200, "#EXTM3U\n#EXTINF:-1,Delta\nhttp://s/delta\n");
        categories = new LocalServer(200, "<lista>"
                + "<kategoria><emri>News</emri><linku>" + news.url("/news.php?k=1")
                + "</linku><radhitja>1</radhitja><mtreu>xml</mtreu></kategoria>"
                + "<kategoria><emri>Sport</emri><linku>" + sport.url("/sport.m3u")
                + "</linku><radhitja>2</radhitja><mtreu>m3u-aplayer-jo</mtreu></kategoria>"
                + String.join("", more) + "</lista>");
        // "u1" and "p1" are passed as the database user and password that appear in both request
        // URLs.
        MyActivityGrid screen = GridScreens.start(MyActivityGrid.class, "urljaplayerit", categories.url("/kat.php?id=1"),
                "userpassdb", "u1", "puserpassdb", "p1");
        // The channel grid fills only after the category list and then the first category's XML
        // have loaded.
        LocalServer.waitFor(() -> !GridScreens.shown(screen, R.id.grid_products).isEmpty());
        return screen;
    }

    @Test
    public void categoryListLoadsAndOpensTheFirstCategory() throws Exception {
        MyActivityGrid screen = start();
        assertEquals(asList("1. News", "2. Sport"), GridScreens.shown(screen, R.id.listView1));
        assertEquals(NEWS, GridScreens.shown(screen, R.id.grid_products));
        // The credentials are appended after the link's own query: "?id=1&udb=u1&pdb=p1".
        assertTrue(categories.requests.get(0).startsWith("GET /kat.php?id=1&udb=u1&pdb=p1 "));
        assertTrue(news.requests.get(0).startsWith("GET /news.php?k=1&udb=u1&pdb=p1 "));
    }

    @Test
    public void categoryTapShowsItsChannelsFromM3uOrXml() throws Exception {
        MyActivityGrid screen = start();
        // Position 1 is Sport, whose M3U list is loaded on tap.
        GridScreens.click(screen, R.id.listView1, 1);
        LocalServer.waitFor(() -> GridScreens.shown(screen, R.id.grid_products).contains("1.Delta"));
        assertEquals(asList("1.Delta"), GridScreens.shown(screen, R.id.grid_products));

        GridScreens.click(screen, R.id.listView1, 0);
        LocalServer.waitFor(() -> GridScreens.shown(screen, R.id.grid_products).equals(NEWS));
        assertEquals(NEWS, GridScreens.shown(screen, R.id.grid_products));
    }

    @Test
    public void channelTapStartsThePlayerItsTypeNames() throws Exception {
        MyActivityGrid screen = start();
        GridScreens.click(screen, R.id.grid_products, 0);
        // <ply>ijk</ply> starts VideoActivityFilma with the channel URL under "url" and sets
        // pref.player to "2".
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoActivityFilma.class.getName(), player.getComponent().getClassName());
        assertEquals("http://s/alfa", player.getStringExtra("url"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        assertEquals("2", prefs.getString("pref.player", ""));

        GridScreens.click(screen, R.id.grid_products, 1);
        assertEquals(PlayerVet.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Before PlayerVet starts, every URL of the category is saved comma-terminated in
        // "urlply", and the tapped index 1 in "numrikanalit".
        assertEquals("http://s/alfa,http://s/beta,", prefs.getString("urlply", ""));
        assertEquals(1, prefs.getInt("numrikanalit", 0));

        GridScreens.click(screen, R.id.listView1, 1);
        LocalServer.waitFor(() -> GridScreens.shown(screen, R.id.grid_products).contains("1.Delta"));
        GridScreens.click(screen, R.id.grid_products, 0);
        // An "m3u-aplayer-jo" category starts Aplayer with the URL in "urlja" and the shown name
        // in "emri".
        assertEquals(Aplayer.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("http://s/delta", prefs.getString("urlja", ""));
        assertEquals("1.Delta", prefs.getString("emri", ""));
    }

    @Test
    public void failedCategoryListShowsItsError() throws Exception {
        missing = new LocalServer(404, "");
        GridScreens.start(MyActivityGrid.class, "urljaplayerit", missing.url("/kat.php?id=1"));
        LocalServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        // A failed category list has its own message, distinct from the channel-list error.
        assertEquals("Gabim gjate shkarkimit te kategorive kontakto adminin", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedChannelListsShowTheirErrorAndOddM3uLinesStillList() throws Exception {
        missing = new LocalServer(404, "");
        // Epsilon's #EXTINF has no comma, and Zeta has no URL line after it.
        odd = new LocalServer(200, "#EXTM3U\n#EXTINF:-1 Epsilon\nhttp://s/epsilon\n#EXTINF:-1,Zeta\n");
        MyActivityGrid screen = start(category("Film", missing.url("/film.php?k=2"), "xml"),
                category("Docs", "ftp://127.0.0.1/docs.m3u", "m3u-aplayer-jo"), category("Kids", "iptv.example/kids.m3u", "m3u-aplayer-jo"),
                category("Odd", odd.url("/odd.m3u"), "m3u-aplayer-jo"));
        // Positions 2 to 4 are a 404 XML list, an ftp link and a link with no scheme. Each must
        // show the error toast and leave no progress dialog showing.
        for (int position = 2; position < 5; position++) {
            ShadowToast.reset();
            GridScreens.click(screen, R.id.listView1, position);
            LocalServer.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Error, Database not downloaded. Please try again later.", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowProgressDialog.getLatestDialog() != null && ShadowProgressDialog.getLatestDialog().isShowing());
        }
        GridScreens.click(screen, R.id.listView1, 5);
        LocalServer.waitFor(() -> !ShadowProgressDialog.getLatestDialog().isShowing());
        // Without a comma, the whole #EXTINF line becomes the name. Zeta is left out because it
        // has no URL.
        assertEquals(asList("1.#EXTINF:-1 Epsilon"), GridScreens.shown(screen, R.id.grid_products));
    }
}
