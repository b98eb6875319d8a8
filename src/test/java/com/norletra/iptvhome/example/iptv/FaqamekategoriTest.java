package com.norletra.iptvhome.example.iptv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.norletra.iptvhome.LocalServer;
import com.norletra.iptvhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FaqamekategoriTest {

    @Test
    public void eachTileOpensItsScreenAndTheApkPageDownloadsTheApk() throws Exception {
        Class<?>[] screens = {MyActivityGrid.class, MyActivityGrid3.class,
                MyActivityGrid3listmefoto.class, MyActivityGrid3user.class, MyActivityGrid4user.class,
                MyActivityGrid5user.class, MyActivityGrid6list.class, MyActivityGrid6user.class,
                MainActivityGridIcon.class, shkarkoapk.class, Faqetestvideo.class};
        LocalServer server = new LocalServer(200, "PK\3\4 apk bytes");
        try {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("linku", server.url("/app.apk")).putString("fototb", server.url("/tb.jpg")).commit();
            Faqamekategori activity = Robolectric.setupActivity(Faqamekategori.class);
            GridView grid = activity.findViewById(R.id.grid);
            assertEquals(screens.length, grid.getAdapter().getCount());
            Intent apkPage = null;
            for (int i = 0; i < screens.length; i++) {
                assertEquals((i + 1) + "." + screens[i].getSimpleName(),
                        ((ChannelEntry) grid.getAdapter().getItem(i)).title);
                grid.performItemClick(null, i, i);
                Intent started = shadowOf(activity).getNextStartedActivity();
                assertEquals(screens[i].getName(), started.getComponent().getClassName());
                apkPage = i == 9 ? started : apkPage;
            }
            assertEquals(server.url("/app.apk"), apkPage.getStringExtra("linku"));

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            shkarkoapk page = Robolectric.buildActivity(shkarkoapk.class, apkPage).setup().get();
            WebView webView = page.findViewById(R.id.webView);
            assertEquals(server.url("/tb.jpg"), shadowOf(webView).getLastLoadedUrl());
            ((ViewGroup) webView.getParent()).getChildAt(0).performClick();
            Intent[] installer = new Intent[1];
            LocalServer.waitFor(() -> (installer[0] = shadowOf(page).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
            assertEquals("application/vnd.android.package-archive", installer[0].getType());
            assertArrayEquals("PK\3\4 apk bytes".getBytes("UTF-8"),
                    Files.readAllBytes(new File(installer[0].getData().getPath()).toPath()));
        } finally {
            server.stop();
        }
    }
}
