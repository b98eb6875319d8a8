/*
 * Checks the category screen's tiles and the APK download page it leads to. The first test puts
 * the APK address and picture address in the default preferences, both on a local server, and taps
 * every tile in order. It then follows the APK tile's intent into the page, downloads the file and
 * checks that it reaches the installer through a content URI. The second test covers a download
 * that fails, an install with no installer, and the video page closing on back.
 */
package com.norletra.iptvhome.example.iptv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import androidx.core.content.FileProvider;

import com.norletra.iptvhome.LocalServer;
import com.norletra.iptvhome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FaqamekategoriTest {

    /** FileProvider keeps its roots for the process, and each test has its own storage folder. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field, so it is read with a null receiver; clearing it makes
        // FileProvider read its paths again for this test's storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void eachTileOpensItsScreenAndTheApkPageDownloadsTheApk() throws Exception {
        // Tile order: position i must open screens[i] and be titled with i+1, a dot and the simple
        // class name, e.g. position 0 is 1.MyActivityGrid.
        Class<?>[] screens = {MyActivityGrid.class, MyActivityGrid3.class,
                MyActivityGrid3listmefoto.class, MyActivityGrid3user.class, MyActivityGrid4user.class,
                MyActivityGrid5user.class, MyActivityGrid6list.class, MyActivityGrid6user.class,
                MainActivityGridIcon.class, shkarkoapk.class, Faqetestvideo.class};
        // Every request gets this body, which the test later compares byte for byte with the saved
        // file.
        LocalServer server = new LocalServer(200, "PK\3\4 apk bytes");
        try {
            // linku is the APK address the tile passes on, and fototb is the picture the APK page
            // loads; both point at the local server.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("linku", server.url("/app.apk")).putString("fototb", server.url("/tb.jpg")).commit();
            Faqamekategori activity = Robolectric.setupActivity(Faqamekategori.class);
            GridView grid = activity.findViewById(R.id.grid);
            assertEquals(screens.length, grid.getAdapter().getCount());
            Intent apkPage = null;
            for (int i = 0; i < screens.length; i++) {
                assertEquals((i + 1) + "." + screens[i].getSimpleName(),
                        ((ChannelEntry) grid.getAdapter().getItem(i)).title);
                // Each click's intent is read back before the next click, so intents from
                // different tiles are not mixed.
                grid.performItemClick(null, i, i);
                Intent started = shadowOf(activity).getNextStartedActivity();
                assertEquals(screens[i].getName(), started.getComponent().getClassName());
                // Index 9 is shkarkoapk, so its intent is kept to start that page below with the
                // same extras.
                apkPage = i == 9 ? started : apkPage;
            }
            assertEquals(server.url("/app.apk"), apkPage.getStringExtra("linku"));

            // Granted before the page starts, since the download is written to external storage,
            // as the file read below shows.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            shkarkoapk page = Robolectric.buildActivity(shkarkoapk.class, apkPage).setup().get();
            WebView webView = page.findViewById(R.id.webView);
            assertEquals(server.url("/tb.jpg"), shadowOf(webView).getLastLoadedUrl());
            ((ViewGroup) webView.getParent()).getChildAt(0).performClick();
            Intent[] installer = new Intent[1];
            // A one-element array lets the lambda store the intent it found; this polls until the
            // page has started the installer.
            LocalServer.waitFor(() -> (installer[0] = shadowOf(page).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
            assertEquals("application/vnd.android.package-archive", installer[0].getType());
            // As on Android 7 and later, where a file: URI handed to the installer throws.
            StrictMode.enableDeathOnFileUriExposure();
            // prepareToLeaveProcess is where StrictMode checks the intent's URI; with death on
            // exposure set, a file: URI would throw here, so getting past it shows a content URI
            // was used.
            installer[0].prepareToLeaveProcess(page);
            assertTrue((installer[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // The page saves the download as 2011.apk at the top of external storage.
            byte[] apk = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "2011.apk").toPath());
            assertArrayEquals("PK\3\4 apk bytes".getBytes("UTF-8"), apk);
            // Querying the URI through the resolver reaches the FileProvider, whose SIZE column
            // must match the file on disk.
            try (Cursor served = page.getContentResolver().query(installer[0].getData(), null, null, null, null)) {
                served.moveToFirst();
                assertEquals(apk.length, served.getLong(served.getColumnIndex(OpenableColumns.SIZE)));
            }
        } finally {
            // The StrictMode VM policy is process-wide, so it is reset whatever the outcome.
            StrictMode.disableDeathOnFileUriExposure();
            server.stop();
        }
    }

    @Test
    public void apkPageTellsAFailedDownloadOrInstallAndTheVideoPageLeavesOnBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 404 makes the download fail; a 200 lets it finish so the install step is reached.
        for (int status : new int[] {404, 200}) {
            LocalServer server = new LocalServer(status, "PK\3\4 apk bytes");
            try {
                // No installer on the device: starting it throws.
                shadowOf(RuntimeEnvironment.getApplication()).checkActivities(status == 200);
                shkarkoapk page = Robolectric.buildActivity(shkarkoapk.class,
                        new Intent().putExtra("linku", server.url("/app.apk"))).setup().get();
                // Calls the download handler directly, with no view.
                page.shkarko(null);
                String told = status == 404 ? "Aplikacioni nuk u shkarkua." : "Aplikacioni nuk u instalua.";
                // The toast is polled for, since it is not there right after the call returns.
                LocalServer.waitFor(() -> told.equals(ShadowToast.getTextOfLatestToast()));
                assertEquals(told, ShadowToast.getTextOfLatestToast());
                assertNull(shadowOf(page).getNextStartedActivity());
                // Whichever way it fails, the wait dialog must be closed and no activity started.
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            } finally {
                server.stop();
            }
        }

        Faqetestvideo video = Robolectric.setupActivity(Faqetestvideo.class);
        // Runs the work the video page posted at start before back is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        video.onBackPressed();
        assertTrue(video.isFinishing());
    }
}
