/*
 * Checks the icon grid screen. It downloads an M3U list from a local server and lists FAVORITE and
 * the groups on the left. It shows the picked group's channels as icons, and on a channel tap it
 * shows a toast with the stream address instead of starting a player. The second test covers a
 * playlist with no channels, one with an extra directive, and an entry without an address.
 */
package com.norletra.iptvhome.example.iptv;

import static com.norletra.iptvhome.example.iptv.M3uScreens.PLAYLIST;
import static com.norletra.iptvhome.example.iptv.M3uScreens.shown;
import static com.norletra.iptvhome.example.iptv.GridScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.norletra.iptvhome.LocalServer;
import com.norletra.iptvhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityGridIconTest {

    /**
     * Returns the drawable resource id the item's image was made from, so icons compare as
     * R.drawable ids.
     */
    private static int icon(GridView grid, int position) {
        ImageView image = grid.getAdapter().getView(position, null, grid).findViewById(R.id.android_gridview_image);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void groupsShowTheirChannelsAsIconsAndATapNamesTheStream() throws Exception {
        LocalServer server = new LocalServer(200, PLAYLIST);
        try {
            MainActivityGridIcon activity = start(MainActivityGridIcon.class, "urljaplayerit", server.url("/icons.m3u"));
            ListView groups = activity.findViewById(R.id.listView1);
            GridView grid = activity.findViewById(R.id.grid_view_image_text);
            // The grid has no adapter until the playlist has been read, so the test polls for it.
            LocalServer.waitFor(() -> grid.getAdapter() != null);

            // A GET for the configured path is expected as the first request.
            assertEquals("GET /icons.m3u ", server.requests.get(0));
            // FAVORITE comes first, then the groups in order of first appearance: News comes
            // before Sport even though Gama is listed last.
            assertEquals(Arrays.asList("1.FAVORITE", "2.News", "3.Sport"), shown(groups));
            // The first group is opened without a tap; the blank line after Alfa News adds no
            // channel.
            assertEquals(Arrays.asList("1.Alfa News", "2.Gama"), shown(grid));
            // The first and second items get different icons, a play arrow and then a folder.
            assertEquals(R.drawable.ic_theme_play_arrow, icon(grid, 0));
            assertEquals(R.drawable.ic_theme_folder, icon(grid, 1));
            // Position 2 is Sport, after FAVORITE and News.
            groups.performItemClick(null, 2, 2);
            assertEquals(Arrays.asList("1.Beta"), shown(grid));
            grid.performItemClick(null, 0, 0);
            assertEquals("GridView Item: http://127.0.0.1:9/beta.m3u8", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }

    /** Starts the screen on a local playlist and waits until its wait closes. */
    private static MainActivityGridIcon started(String playlist) throws Exception {
        LocalServer server = new LocalServer(200, playlist);
        try {
            MainActivityGridIcon activity = start(MainActivityGridIcon.class, "urljaplayerit", server.url("/icons.m3u"));
            LocalServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            return activity;
        } finally {
            server.stop();
        }
    }

    @Test
    public void playlistsWithoutChannelsOrWithOtherDirectivesShowTheirGroups() throws Exception {
        // Header only: just FAVORITE, and an empty grid until FAVORITE is tapped, which with
        // nothing saved shows one placeholder entry.
        MainActivityGridIcon empty = started("#EXTM3U\n");
        ListView groups = empty.findViewById(R.id.listView1);
        GridView grid = empty.findViewById(R.id.grid_view_image_text);
        assertEquals(Arrays.asList("1.FAVORITE"), shown(groups));
        assertEquals(0, grid.getAdapter().getCount());
        groups.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("1.Asnje kanal ne Favorite"), shown(grid));

        // A group name with dots is kept whole, and the EXTVLCOPT line between EXTINF and the
        // address is skipped. The last entry has no address, so Sport does not show as a group.
        MainActivityGridIcon activity = started("#EXTM3U\n#EXTINF:-1 group-title=\"U.K.\",Alfa\n"
                + "#EXTVLCOPT:http-user-agent=Tv\nhttp://s/alfa\n#EXTINF:-1 group-title=\"Sport\",Beta\n");
        groups = activity.findViewById(R.id.listView1);
        grid = activity.findViewById(R.id.grid_view_image_text);
        assertEquals(Arrays.asList("1.FAVORITE", "2.U.K."), shown(groups));
        assertEquals(Arrays.asList("1.Alfa"), shown(grid));
        groups.performItemClick(null, 1, 1);
        grid.performItemClick(null, 0, 0);
        assertEquals("GridView Item: http://s/alfa", ShadowToast.getTextOfLatestToast());
    }
}
