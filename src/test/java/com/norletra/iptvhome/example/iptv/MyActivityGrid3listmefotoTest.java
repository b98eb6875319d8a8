package com.norletra.iptvhome.example.iptv;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norletra.iptvhome.LocalServer;
import com.norletra.iptvhome.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyActivityGrid3listmefotoTest {
    private LocalServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private MyActivityGrid3listmefoto start(String mode) throws Exception {
        server = new LocalServer(200, GridScreens.PLAYLIST);
        MyActivityGrid3listmefoto screen = GridScreens.start(MyActivityGrid3listmefoto.class,
                "urljaplayerit", server.url("/list.m3u"), "stringuperm3u", mode);
        LocalServer.waitFor(() -> !GridScreens.shown(screen, R.id.grid_products).isEmpty());
        return screen;
    }

    @Test
    public void playlistShowsGroupsAndTheFirstGroupsChannels() throws Exception {
        MyActivityGrid3listmefoto screen = start("ijk");
        assertEquals(asList("1.FAVORITE", "2.News", "3.Sport"), GridScreens.shown(screen, R.id.grid));
        assertEquals(asList("1.Alfa", "2.Gama"), GridScreens.shown(screen, R.id.grid_products));
        assertEquals(asList("alfa-logo", "skafoto"), screen.channelLogoList);
    }

    @Test
    public void categoryTapShowsItsChannelsAndChannelTapStartsThePlayer() throws Exception {
        MyActivityGrid3listmefoto screen = start("ijk");
        GridScreens.sportTapPlaysBeta(screen);
    }

    @Test
    public void fullwebChannelOpensTheFullScreenBrowser() throws Exception {
        MyActivityGrid3listmefoto screen = start("fullweb");
        GridScreens.click(screen, R.id.grid_products, 1);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Webbrowserfull.class.getName(), page.getComponent().getClassName());
        assertEquals("http://s/gama", page.getStringExtra("url"));
    }
}
