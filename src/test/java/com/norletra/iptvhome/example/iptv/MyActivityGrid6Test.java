package com.norletra.iptvhome.example.iptv;

import static android.content.Context.MODE_PRIVATE;
import static com.norletra.iptvhome.example.iptv.M3uScreens.PLAYLIST;
import static com.norletra.iptvhome.example.iptv.M3uScreens.assertPlays;
import static com.norletra.iptvhome.example.iptv.M3uScreens.setting;
import static com.norletra.iptvhome.example.iptv.M3uScreens.shown;
import static com.norletra.iptvhome.example.iptv.GridScreens.start;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** MyActivityGrid6list and MyActivityGrid6user: the playlist URL saved by MyActivityGrid5user, as group and channel grids. */
@RunWith(RobolectricTestRunner.class)
public class MyActivityGrid6Test {
    private LocalServer server;
    private Activity activity;
    private GridView groups;
    private GridView channels;

    @Before
    public void savePlaylistUrl() throws Exception {
        server = new LocalServer(200, PLAYLIST);
        RuntimeEnvironment.getApplication().getSharedPreferences("vet", MODE_PRIVATE).edit()
                .putString("usernamem3u", server.url("/saved.m3u")).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void open(Class<? extends Activity> screen) throws Exception {
        activity = start(screen, "stringuperm3u", "ijkpaads");
        groups = activity.findViewById(R.id.grid);
        channels = activity.findViewById(R.id.grid_products);
        LocalServer.waitFor(() -> channels.getAdapter() != null);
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
        channels.getOnItemLongClickListener().onItemLongClick(channels, null, 1, 1);
        assertEquals("Ju e shtuat kanalin ''Gama'' ne kategorine FAVORITE", ShadowToast.getTextOfLatestToast());
        groups.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("1.Gama"), shown(channels));
        channels.performItemClick(null, 0, 0);
        assertPlays(activity, VideoActivitypaads.class, "http://127.0.0.1:9/gama.m3u8", 0, "FAVORITE");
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
}
