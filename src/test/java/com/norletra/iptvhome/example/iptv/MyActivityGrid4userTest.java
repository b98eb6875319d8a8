package com.norletra.iptvhome.example.iptv;

import static com.norletra.iptvhome.example.iptv.M3uScreens.PLAYLIST;
import static com.norletra.iptvhome.example.iptv.M3uScreens.assertPlays;
import static com.norletra.iptvhome.example.iptv.M3uScreens.setting;
import static com.norletra.iptvhome.example.iptv.M3uScreens.shown;
import static com.norletra.iptvhome.example.iptv.GridScreens.start;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.norletra.iptvhome.LocalServer;
import com.norletra.iptvhome.R;
import com.norletra.iptvhome.example.activities.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyActivityGrid4userTest {

    @Test
    public void typedLoginFillsTheTemplateAndIsKeptForTheHost() throws Exception {
        LocalServer server = new LocalServer(200, PLAYLIST);
        try {
            String template = server.url("/get.php?username=userpass&password=userpass&type=m3u");
            MyActivityGrid4user activity = start(MyActivityGrid4user.class, "urljaplayerit", template, "stringuperm3u", "ijkx");
            Dialog login = ShadowDialog.getLatestDialog();
            ((EditText) login.findViewById(R.id.editText1)).setText("ana");
            login.findViewById(R.id.btn_login).performClick();
            ListView groups = activity.findViewById(R.id.listView1);
            ListView channels = activity.findViewById(R.id.listView2);
            LocalServer.waitFor(() -> channels.getAdapter() != null);

            assertEquals(Arrays.asList("GET /get.php?username=ana&password=ana&type=m3u "), server.requests);
            assertEquals(Arrays.asList("1.Alfa News", "2.Gama"), shown(channels));
            groups.performItemClick(null, 2, 2);
            assertEquals(Arrays.asList("1.Beta"), shown(channels));
            channels.performItemClick(null, 0, 0);
            assertPlays(activity, VideoActivity.class, "http://127.0.0.1:9/beta.m3u8", 0, "Sport");
            assertEquals("3", setting("pref.player"));

            MyActivityGrid4user again = start(MyActivityGrid4user.class);
            ListView loaded = again.findViewById(R.id.listView2);
            LocalServer.waitFor(() -> loaded.getAdapter() != null);
            assertEquals(server.requests.get(0), server.requests.get(1));
        } finally {
            server.stop();
        }
    }
}
