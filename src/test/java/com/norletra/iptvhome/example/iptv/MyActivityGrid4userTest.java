/*
 * Tests MyActivityGrid4user, whose playlist address is a template with "userpass" as username and
 * password. A login dialog asks for a user, and the test expects that text in both places in the
 * single request the server records. The login, changeUser and typeAndWait helpers act on the
 * latest dialog or the main looper, so each must run after the dialog it targets is shown. The
 * tests cover a keyed URL that is reused on restart, failed and empty downloads that keep "Ndrysho
 * user" reachable, a second login during a load, and the typed-number lookup.
 */
package com.norletra.iptvhome.example.iptv;

import static com.norletra.iptvhome.example.iptv.M3uScreens.PLAYLIST;
import static com.norletra.iptvhome.example.iptv.M3uScreens.assertPlays;
import static com.norletra.iptvhome.example.iptv.M3uScreens.setting;
import static com.norletra.iptvhome.example.iptv.M3uScreens.shown;
import static com.norletra.iptvhome.example.iptv.GridScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norletra.iptvhome.LocalServer;
import com.norletra.iptvhome.R;
import com.norletra.iptvhome.example.activities.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyActivityGrid4userTest {
    /**
     * Both "userpass" placeholders are replaced by the typed user; for "ana" the request is
     * "username=ana&password=ana".
     */
    private static final String TEMPLATE = "/get.php?username=userpass&password=userpass&type=m3u";
    private static final String ERROR = "Error, Database not downloaded. Please try again later.";

    /**
     * Fills editText1 of the latest dialog and presses btn_login, so that dialog must be the login
     * when this is called.
     */
    private static void login(String user) {
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.editText1)).setText(user);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Presses "Ndrysho user" on the download's wait, which opens the login again. */
    private static void changeUser(MyActivityGrid4user activity) {
        // loadingDialog is read straight from the activity; its positive button is the one that
        // reopens the login.
        activity.loadingDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The login is posted to the main looper, so it only becomes the latest dialog after this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void typeAndWait(MyActivityGrid4user activity, int key) {
        activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        // Four seconds lets the typed-number lookup, which runs after a delay, finish before the
        // caller reads the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void typedLoginFillsTheTemplateAndIsKeptForTheHost() throws Exception {
        LocalServer server = new LocalServer(200, PLAYLIST);
        try {
            String template = server.url("/get.php?username=userpass&password=userpass&type=m3u");
            // "ijkx" under "stringuperm3u" leads to pref.player "3", where "ijk" gives "2" on the
            // other screen.
            MyActivityGrid4user activity = start(MyActivityGrid4user.class, "urljaplayerit", template, "stringuperm3u", "ijkx");
            Dialog login = ShadowDialog.getLatestDialog();
            ((EditText) login.findViewById(R.id.editText1)).setText("ana");
            login.findViewById(R.id.btn_login).performClick();
            ListView groups = activity.findViewById(R.id.listView1);
            ListView channels = activity.findViewById(R.id.listView2);
            LocalServer.waitFor(() -> channels.getAdapter() != null);

            // Server records are "METHOD path " with a trailing space, and exactly one request was
            // made.
            assertEquals(Arrays.asList("GET /get.php?username=ana&password=ana&type=m3u "), server.requests);
            assertEquals(Arrays.asList("1.Alfa News", "2.Gama"), shown(channels));
            groups.performItemClick(null, 2, 2);
            assertEquals(Arrays.asList("1.Beta"), shown(channels));
            channels.performItemClick(null, 0, 0);
            assertPlays(activity, VideoActivity.class, "http://127.0.0.1:9/beta.m3u8", 0, "Sport");
            assertEquals("3", setting("pref.player"));

            // Started with no extras, the screen still downloads. The second request equals the
            // first, so the filled URL was kept for this host.
            MyActivityGrid4user again = start(MyActivityGrid4user.class);
            ListView loaded = again.findViewById(R.id.listView2);
            LocalServer.waitFor(() -> loaded.getAdapter() != null);
            assertEquals(server.requests.get(0), server.requests.get(1));
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedDownloadAndListWithNoChannelsShowTheErrorAndKeepChangeUser() throws Exception {
        // A header with no entries downloads successfully but holds no channel.
        LocalServer server = new LocalServer(200, "#EXTM3U\n");
        try {
            MyActivityGrid4user activity = start(MyActivityGrid4user.class, "urljaplayerit", server.url(TEMPLATE));
            // The trailing space makes the filled text an invalid URL, so the download fails and
            // shows ERROR.
            login("ana "); // a keyboard's space after a word: no URL
            LocalServer.waitFor(() -> ERROR.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
            // Clearing the toast makes the next wait react only to the second error.
            ShadowToast.reset();

            changeUser(activity);
            login("ana");
            LocalServer.waitFor(() -> ERROR.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
            // After an empty list the wait stays open, so its "Ndrysho user" button can still be
            // pressed.
            assertTrue(activity.loadingDialog.isShowing());

            changeUser(activity);
            // Cancelling the reopened login leaves no channels. FAVORITE at position 0 then shows
            // the placeholder row "Asnje kanal ne Favorite".
            ShadowDialog.getLatestDialog().cancel();
            ((ListView) activity.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
            assertEquals(Arrays.asList("1.Asnje kanal ne Favorite"), shown(activity.findViewById(R.id.listView2)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void directiveLinesAndASecondLoginGiveOneListAndZeroZeroIsNoChannel() throws Exception {
        // Alfa has an #EXTVLCOPT line between its #EXTINF and its URL, and the last entry, Beta,
        // has no URL line.
        LocalServer server = new LocalServer(200, "#EXTM3U\n"
                + "#EXTINF:-1 group-title=\"News\",Alfa\n#EXTVLCOPT:http-user-agent=Kodi\nhttp://s/alfa\n"
                + "#EXTINF:-1 group-title=\"News\",Gama\nhttp://s/gama\n#EXTINF:-1 group-title=\"News\",Beta\n");
        try {
            MyActivityGrid4user activity = start(MyActivityGrid4user.class, "urljaplayerit", server.url(TEMPLATE), "stringuperm3u", "ijkx");
            login("ana");
            // "Ndrysho user" is pressed while ana's list is still downloading.
            changeUser(activity);
            ListView groups = activity.findViewById(R.id.listView1);
            ListView channels = activity.findViewById(R.id.listView2);
            LocalServer.waitFor(() -> channels.getAdapter() != null);
            // The first adapter is kept so the next wait can tell when ben's list has replaced it.
            ListAdapter first = channels.getAdapter();
            login("ben");
            LocalServer.waitFor(() -> channels.getAdapter() != first);

            // A single News group shows that the second download replaced the first rather than
            // adding to it.
            assertEquals(Arrays.asList("1.FAVORITE", "2.News"), shown(groups));
            assertEquals(Arrays.asList("1.Alfa", "2.Gama"), shown(channels));
            channels.performItemClick(null, 0, 0);
            assertPlays(activity, VideoActivity.class, "http://s/alfa", 0, "News");
            typeAndWait(activity, KeyEvent.KEYCODE_0);
            typeAndWait(activity, KeyEvent.KEYCODE_0);
            assertEquals("Ky kanal nuk egziston", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
