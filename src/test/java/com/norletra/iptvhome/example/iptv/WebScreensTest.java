/*
 * Checks how the four web screens handle a page whose requests include an m3u8 stream. Each test
 * opens a screen with open(), confirms through pageOf() that it loaded PAGE, and then feeds it
 * resources with request(). If installMxPlayer() registered an MX Player package, the screen hands
 * the stream over, and assertHandedToPlayer() reads that from the queued intent. Otherwise it
 * shows an AlertDialog, which answer() clicks. Idling the main looper after each call lets work
 * the screens post run before the asserts.
 */
package com.norletra.iptvhome.example.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.norletra.iptvhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/**
 * The web screens the channel grids start with a "url" extra. Robolectric's WebView loads nothing,
 * so the tests play the page's part by calling the WebViewClient each screen set with the
 * resources the page would request.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * Loopback addresses on port 8 that are only compared, never fetched, since the WebView loads
     * nothing.
     */
    private static final String PAGE = "http://127.0.0.1:8/channel.html";
    private static final String STREAM = "http://127.0.0.1:8/live/index.m3u8";

    private static <T extends Activity> T open(Class<T> screen, String url) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("url", url)).setup().get();
    }

    private static WebView pageOf(Activity activity) {
        WebView webView = activity.findViewById(R.id.webView1);
        // Every screen must have loaded its url extra into the WebView, so a screen that ignored
        // the extra fails here.
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        return webView;
    }

    private static void request(WebView webView, String resource) {
        shadowOf(webView).getWebViewClient().onLoadResource(webView, resource);
        // Idling runs work the client posted to the main thread, such as a dialog or a started
        // intent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void installMxPlayer(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Both package names are set so that lookups by package find the installed player.
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fails if no dialog is open, so a screen that finished or handed over early is caught.
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertHandedToPlayer(Activity activity, String pkg) {
        // Reads the oldest start still queued, so an unexpected earlier start makes this check
        // fail.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(pkg, started.getComponent().getPackageName());
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(STREAM, started.getDataString());
    }

    @Test
    public void fviewHandsStreamToMxPlayerAndCloses() {
        // Only the pro package is installed, so the hand-off shows the screen accepts it as well
        // as the free one used elsewhere.
        installMxPlayer("com.mxtech.videoplayer.pro");
        FViewActivity activity = open(FViewActivity.class, PAGE);
        request(pageOf(activity), STREAM);
        assertHandedToPlayer(activity, "com.mxtech.videoplayer.pro");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fviewInstallPromptStaysUntilAnswered() {
        FViewActivity activity = open(FViewActivity.class, PAGE);
        request(pageOf(activity), STREAM);
        // With no player installed, the screen waits on its install prompt instead of finishing.
        assertFalse(activity.isFinishing());
        answer(AlertDialog.BUTTON_POSITIVE);
        // The positive button opens the store page of the free MX Player package.
        assertEquals(Uri.parse("market://details?id=com.mxtech.videoplayer.ad"),
                shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void m3u8ScreenPromptOutlivesFurtherStreamsAndHandsOffOnceInstalled() {
        Webbrowserm3u8 activity = open(Webbrowserm3u8.class, PAGE);
        WebView webView = pageOf(activity);
        // A second stream request, after one with a query string, must not close the screen while
        // the prompt is up.
        request(webView, STREAM + "?token=1");
        request(webView, STREAM);
        assertFalse(activity.isFinishing());
        // Declining the prompt closes the screen.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());

        // Once the free package is installed, a fresh screen hands off at once without a prompt.
        installMxPlayer("com.mxtech.videoplayer.ad");
        activity = open(Webbrowserm3u8.class, PAGE);
        request(pageOf(activity), STREAM);
        assertHandedToPlayer(activity, "com.mxtech.videoplayer.ad");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void browserOffersFoundStreamToMxPlayer() {
        installMxPlayer("com.mxtech.videoplayer.ad");
        Webbrowser activity = open(Webbrowser.class, PAGE);
        WebView webView = pageOf(activity);
        request(webView, "http://127.0.0.1:8/style.css");
        // A stylesheet request is not a stream, so no dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        request(webView, STREAM);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertHandedToPlayer(activity, "com.mxtech.videoplayer.ad");
        // Unlike the FView and m3u8 screens, the browser stays open after the hand-off.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fullBrowserLoadsThePage() {
        pageOf(open(Webbrowserfull.class, PAGE));
    }

    @Test
    public void screensLoadThePageAgainWhenRecreated() {
        for (Class<? extends Activity> screen : Arrays.asList(FViewActivity.class, Webbrowser.class,
                Webbrowserfull.class, Webbrowserm3u8.class)) {
            // recreate() rebuilds each screen from the same intent, and its new WebView must load
            // PAGE again.
            pageOf(Robolectric.buildActivity(screen, new Intent().putExtra("url", PAGE)).setup().recreate().get());
        }
    }
}
