package com.norletra.iptvhome.example.activities;

import static com.norletra.iptvhome.example.activities.StreamServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.GridView;
import android.widget.TextView;

import com.norletra.iptvhome.R;
import com.norletra.iptvhome.example.widget.media.IjkVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * These four players take a channel list; VideoActivityFilma takes only a url and is tested on
     * its own.
     */
    private static final List<Class<? extends Activity>> LIST_PLAYERS = Arrays.asList(VideoActivity.class,
            VideoActivitypaads.class, VideoActivitymeadssek.class, VideoActivityua.class);

    private StreamServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for each test means every hit count starts at zero.
        server = new StreamServer();
    }

    @After
    public void stopServer() {
        // Stopping sets the server's flag, so its endless /live/ writes end as well.
        server.stop();
    }

    /** The intent the channel grids start a player with: a two-channel list, playing the first. */
    private Intent channels(Class<? extends Activity> player, String first, String second) {
        // The first link equals the "url" extra, so the player starts on 1.One, and its neighbour
        // 2.Two is found by position in the link list.
        return new Intent(RuntimeEnvironment.getApplication(), player)
                .putExtra("url", server.url(first))
                .putExtra("numrikanalit", "0")
                .putStringArrayListExtra("emrim3u1", new ArrayList<>(Arrays.asList("1.One", "2.Two")))
                .putStringArrayListExtra("linkum3u1", new ArrayList<>(Arrays.asList(server.url(first), server.url(second))))
                .putExtra("emrikategoris", "News");
    }

    private static void keyUp(Activity player, int keyCode) {
        // Calls onKeyUp directly, skipping the window and any focused view, so only the activity's
        // own key handling runs.
        player.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** A remote's key: DOWN and UP through the window, so a focused view gets it first. */
    private static void press(Activity player, int keyCode) {
        // dispatchKeyEvent routes the key through the window first.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * Each digit goes straight to onKeyDown. A positive gap advances the main looper's clock
     * between keys, and the final 3 seconds let the number countdown run out so the typed number
     * is acted on.
     */
    private static void digits(Activity player, long gapMillis, int... keyCodes) {
        for (int keyCode : keyCodes) {
            player.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            if (gapMillis > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(gapMillis));
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static String label(Activity player) {
        return ((TextView) player.findViewById(R.id.textView3)).getText().toString().trim();
    }

    @Test
    public void listPlayersZapPickAndTypeChannels() throws Exception {
        // Path names carry the class's simple name, so the counts of different players never mix.
        for (Class<? extends Activity> cls : LIST_PLAYERS) {
            String one = "/live/" + cls.getSimpleName() + "/1";
            String two = "/live/" + cls.getSimpleName() + "/2";
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, channels(cls, one, two)).setup();
            Activity player = controller.get();
            // Startup is done once the first link has been fetched and the progress bar is
            // INVISIBLE.
            await(() -> server.hits(one) == 1 && player.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE);
            assertEquals("1.One", label(player));

            // Trace with two channels: the player starts on one (1 hit). UP moves to two (1 hit),
            // UP wraps back to one (2 hits), and DOWN moves to two (2 hits).
            keyUp(player, KeyEvent.KEYCODE_DPAD_UP);
            await(() -> server.hits(two) == 1);
            assertEquals("2.Two", label(player));
            keyUp(player, KeyEvent.KEYCODE_DPAD_UP);
            await(() -> server.hits(one) == 2);
            keyUp(player, KeyEvent.KEYCODE_DPAD_DOWN);
            await(() -> server.hits(two) == 2);

            // DPAD_CENTER opens a dialog whose grid lists both channels. Clicking position 0
            // fetches one a third time and must close the dialog.
            keyUp(player, KeyEvent.KEYCODE_DPAD_CENTER);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            GridView grid = dialog.findViewById(R.id.grid);
            assertEquals(2, grid.getAdapter().getCount());
            grid.performItemClick(null, 0, 0);
            await(() -> server.hits(one) == 3);
            assertFalse(dialog.isShowing());

            // Typed numbers are 1-based: "2" is the last channel
            player.onKeyDown(KeyEvent.KEYCODE_2, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2));
            // Three seconds of looper time let the countdown for the single typed digit run out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            await(() -> server.hits(two) == 3);
            // Two digits before the countdown's first tick make one number
            digits(player, 0, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_2);
            await(() -> server.hits(two) == 4);
            // "00" names channel 0, which 1-based numbering lacks, so the toast appears and
            // nothing plays. reset clears that toast, so the next assertion can only pass on a new
            // one.
            digits(player, 0, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_0);
            assertEquals("Ky kanal nuk egziston", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            // A held key repeats its digit past what an int holds
            int[] held = new int[12];
            Arrays.fill(held, KeyEvent.KEYCODE_1);
            digits(player, 50, held);
            assertEquals("Ky kanal nuk egziston", ShadowToast.getTextOfLatestToast());
            // The count for two is still 4, so no channel was played after the overflowing number.
            assertEquals(4, server.hits(two));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void listPlayersReplayOnCompletionAndShowErrors() throws Exception {
        // Here "url" is an /end/ path, whose 3-byte body ends at once, and the second link is a
        // 404 path.
        for (Class<? extends Activity> cls : LIST_PLAYERS) {
            String ends = "/end/" + cls.getSimpleName();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, channels(cls, ends, "/missing")).setup();
            Activity player = controller.get();
            // At least 3 hits on the ending path show that the player opens it again each time it
            // completes.
            await(() -> server.hits(ends) >= 3);
            // VideoActivityua's error handler plays a fixed fallback host, which no test may call
            if (cls != VideoActivityua.class) {
                // UP moves to the 404 link, which must make textView8 VISIBLE. DOWN wraps back to
                // the working path and must set it to GONE.
                View error = player.findViewById(R.id.textView8);
                keyUp(player, KeyEvent.KEYCODE_DPAD_UP);
                await(() -> error.getVisibility() == View.VISIBLE);
                keyUp(player, KeyEvent.KEYCODE_DPAD_DOWN);
                await(() -> error.getVisibility() == View.GONE);
            }
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void homeAndBackPlaysTheChannelAgain() throws Exception {
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class,
                channels(VideoActivity.class, "/live/resume", "/live/x")).setup();
        IjkVideoView video = controller.get().findViewById(R.id.video_view);
        await(() -> server.hits("/live/resume") == 1 && video.isPlaying());
        // Pause and stop must halt playback. Restart and resume must fetch the stream a second
        // time and play again.
        controller.pause().stop();
        assertFalse(video.isPlaying());
        controller.restart().resume();
        await(() -> server.hits("/live/resume") == 2 && video.isPlaying());
        controller.pause().stop().destroy();
    }

    @Test
    public void filesGoToMxPlayerAndTheScreenEnds() throws Exception {
        for (Class<? extends Activity> cls : LIST_PLAYERS) {
            Activity player = Robolectric.buildActivity(cls, channels(cls, "/film.mp4", "/live/x")).setup().get();
            // Without MX Player installed, an .mp4 url makes each player show an AlertDialog, and
            // its negative button must finish the screen.
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(prompt.isShowing());
            assertFalse(player.isFinishing());
            prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // idle runs whatever the click queued on the main looper before isFinishing is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(player.isFinishing());
        }
        PackageInfo mxPlayer = new PackageInfo();
        mxPlayer.packageName = "com.mxtech.videoplayer.ad";
        // Once the shadow package manager reports this package as installed, each player must
        // start it with the url as data and finish during setup.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(mxPlayer);
        for (Class<? extends Activity> cls : LIST_PLAYERS) {
            Activity player = Robolectric.buildActivity(cls, channels(cls, "/film.mp4", "/live/x")).setup().get();
            Intent handOff = shadowOf(player).getNextStartedActivity();
            assertEquals("com.mxtech.videoplayer.ad", handOff.getComponent().getPackageName());
            assertEquals(server.url("/film.mp4"), handOff.getDataString());
            assertTrue(player.isFinishing());
        }
        // The 200 ms sleep gives any stray request time to arrive, so zero hits show that no
        // player fetched the file itself.
        Thread.sleep(200);
        assertEquals(0, server.hits("/film.mp4"));
    }

    @Test
    public void filmaSeeksAndCyclesTheScaleType() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivityFilma.class)
                .putExtra("url", server.url("/live/film"));
        VideoActivityFilma player = Robolectric.buildActivity(VideoActivityFilma.class, intent).setup().get();
        IjkVideoView video = player.findViewById(R.id.video_view);
        await(video::isPlaying);
        // The test expects DPAD_RIGHT to land near 60000 ms and DPAD_LEFT to return near 0, within
        // 1000 ms.
        keyUp(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(60000, video.getCurrentPosition(), 1000);
        keyUp(player, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, video.getCurrentPosition(), 1000);

        // Modes 1 to 4 take the whole view, 5 is 16:9, 6 is 4:3, then back to 1
        int[] widths = {1600, 1600, 1600, 1600, 1600, 1333, 1600};
        int[] heights = {1000, 1000, 1000, 1000, 900, 1000, 1000};
        // The video view's first child is measured after each mode change, and its size shows the
        // mode in effect.
        View render = video.getChildAt(0);
        for (int i = 0; i < widths.length; i++) {
            // Worked numbers in a 1600 by 1000 box: 16:9 keeps the width, giving 1600 × 9 / 16 =
            // 900 high, and 4:3 keeps the height, giving 1000 × 4 / 3 = 1333 wide.
            press(player, KeyEvent.KEYCODE_ENTER);
            video.measure(MeasureSpec.makeMeasureSpec(1600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY));
            assertEquals(widths[i], render.getMeasuredWidth());
            assertEquals(heights[i], render.getMeasuredHeight());
        }
    }

    @Test
    public void playersPlayTheStreamOfAViewIntent() throws Exception {
        List<Class<? extends Activity>> players = new ArrayList<>(LIST_PLAYERS);
        players.add(VideoActivityFilma.class);
        for (Class<? extends Activity> cls : players) {
            String view = "/live/view/" + cls.getSimpleName();
            // The list players still get channel extras, yet /live/x1 must get no hit: the VIEW
            // intent's data URI wins over the "url" extra.
            Intent intent = cls == VideoActivityFilma.class ? new Intent(RuntimeEnvironment.getApplication(), cls)
                    : channels(cls, "/live/x1", "/live/x2");
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(server.url(view)));
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            await(() -> server.hits(view) == 1);
            assertEquals(0, server.hits("/live/x1"));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void filmaRetriesNoFailedStreamWhileStoppedAndPlaysItOnResume() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivityFilma.class)
                .putExtra("url", server.url("/missing"));
        ActivityController<VideoActivityFilma> controller = Robolectric.buildActivity(VideoActivityFilma.class, intent).setup();
        // The 404 path brings a toast. While stopped, 6 seconds of looper time and 300 ms of real
        // time must bring no second request, and resume must bring exactly one.
        await(() -> "Provoni me vone,problem ne server".equals(ShadowToast.getTextOfLatestToast()));
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Thread.sleep(300);
        assertEquals(1, server.hits("/missing"));
        controller.restart().resume();
        await(() -> server.hits("/missing") == 2);
        controller.pause().stop().destroy();
    }

    @Test
    public void adTimersAndPopupsEndWithTheScreen() throws Exception {
        // With these three preferences set to 1, an ad dialog must show within 1.5 s, and after
        // 1.5 s more, clicking its textView5 must dismiss it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("sekperijk", 1).putInt("rekvideosekonoff", 1).putInt("rekvideosek", 1).commit();
        ActivityController<VideoActivitymeadssek> controller = Robolectric.buildActivity(VideoActivitymeadssek.class,
                channels(VideoActivitymeadssek.class, "/live/ad", "/live/x")).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ad.findViewById(R.id.textView5).performClick();
        assertTrue(shadowOf(ad).hasBeenDismissed());
        controller.pause().stop().destroy();

        // A hand-off to MX Player finishes in onCreate, after which a device calls onDestroy alone
        PackageInfo mxPlayer = new PackageInfo();
        mxPlayer.packageName = "com.mxtech.videoplayer.ad";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(mxPlayer);
        for (Class<? extends Activity> cls : Arrays.asList(VideoActivity.class, VideoActivitymeadssek.class, VideoActivityua.class)) {
            // Only create runs before destroy, with no pause or stop, as the comment above
            // describes.
            ActivityController<? extends Activity> handOff = Robolectric.buildActivity(cls, channels(cls, "/film.mp4", "/live/x")).create();
            assertTrue(handOff.get().isFinishing());
            handOff.destroy();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After every screen is destroyed and 5 s are idled, a next task time of Duration.ZERO
        // means the main looper has nothing left queued, so no timer outlived its screen.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
