/*
 * Covers several pieces of the iptv package: Aplayer handing over to Faqaeores, the rewarded-ad
 * failure callback of Faqetestvideo, and delivery of a Firebase messaging intent to
 * MyFirebaseMessagingService. It also checks the flag helpers and the icon chosen by four view
 * holders. Each test builds its own activities or views, so they share no state.
 */
package com.norletra.iptvhome.example.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.norletra.iptvhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsMessagesFlagsTest {

    /** Records what the screen's rewarded-ad listener is told. */
    public static class RecordingTestVideo extends Faqetestvideo {
        /**
         * Failure codes are kept in arrival order, so the test can check both their count and
         * their value.
         */
        final List<Integer> failures = new ArrayList<>();

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            failures.add(i);
        }
    }

    @Test
    public void screenWithAutomaticTimeOffOpensTheTimeScreen() {
        // At start Aplayer must start Faqaeores and finish, and the Faqaeores built from that
        // intent must show some text that is not blank.
        Activity player = Robolectric.setupActivity(Aplayer.class);
        Intent started = shadowOf(player).getNextStartedActivity();
        assertEquals(Faqaeores.class.getName(), started.getComponent().getClassName());
        assertTrue(player.isFinishing());
        Activity faqaeores = Robolectric.buildActivity(Faqaeores.class, started).setup().get();
        assertFalse(shadowOf((ViewGroup) faqaeores.findViewById(android.R.id.content)).innerText().trim().isEmpty());
    }

    @Test
    public void rewardedAdReportsNoFill() {
        RecordingTestVideo activity = Robolectric.setupActivity(RecordingTestVideo.class);
        // idle runs the ad load's callback on the main looper; exactly one failure,
        // ERROR_CODE_NO_FILL, is expected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.failures.size());
        assertEquals(AdRequest.ERROR_CODE_NO_FILL, (int) activity.failures.get(0));
    }

    @Test
    public void deliveredMessageReachesOnMessageReceived() {
        Context context = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        // The manifest must register MyFirebaseMessagingService for the messaging event in this
        // package; only the first match is checked.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(event, 0);
        assertEquals(MyFirebaseMessagingService.class.getName(), services.get(0).serviceInfo.name);

        // The test expects four log lines under the service's tag: "From: /topics/news" for the
        // sender, "From: Sport" for the kategoria value, the data map holding only kategoria, and
        // the notification body.
        event.putExtra("from", "/topics/news").putExtra("kategoria", "Sport").putExtra("gcm.notification.body", "Ndeshja");
        Robolectric.buildService(MyFirebaseMessagingService.class, event).create().startCommand(0, 1);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyFirebaseMsgService")) {
            logged.add(item.msg);
        }
        assertTrue(logged.toString(), logged.contains("From: Sport") && logged.contains("From: /topics/news"));
        assertTrue(logged.contains("Message data payload: {kategoria=Sport}"));
        assertTrue(logged.contains("Message Notification Body: Ndeshja"));
    }

    @Test
    public void polishChannelsAndTurkeyGetTheirFlags() {
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        // Both helpers must map a "PL: " prefix to fpoland, and ChannelFlagSelector must map
        // "Turkey" to turqi. getCreatedFromResId reads back which resource made the drawable.
        new ChannelFlagSelector().setChannelFlag(image, "PL: Polsat");
        assertEquals(R.drawable.fpoland, shadowOf(image.getDrawable()).getCreatedFromResId());
        // Clearing the drawable makes the next check reflect only FlagResolver's call.
        image.setImageDrawable(null);
        new FlagResolver().setFlagImage(image, "PL: TVP");
        assertEquals(R.drawable.fpoland, shadowOf(image.getDrawable()).getCreatedFromResId());
        new ChannelFlagSelector().setChannelFlag(image, "Turkey");
        assertEquals(R.drawable.turqi, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    /** The drawable the view shows, which is then cleared. */
    private static int shownIcon(ImageView image) {
        // Reading then clearing keeps one bind's icon from being counted for the next.
        int id = shadowOf(image.getDrawable()).getCreatedFromResId();
        image.setImageDrawable(null);
        return id;
    }

    @Test
    public void channelTilesWithNothingAfterADotGetTheLauncherIcon() {
        Context context = RuntimeEnvironment.getApplication();
        ThumbnailGridAdapter.ThumbnailViewHolder thumbnail = new ThumbnailGridAdapter.ThumbnailViewHolder();
        HorizontalListAdapter.HorizontalListViewHolder list = new HorizontalListAdapter.HorizontalListViewHolder();
        HorizontalGridAdapter.HorizontalGridViewHolder grid = new HorizontalGridAdapter.HorizontalGridViewHolder();
        GridItemAdapter2.GridItemViewHolder item = new GridItemAdapter2.GridItemViewHolder();
        ImageView image = new ImageView(context);
        // All four holders share one ImageView and one TextView, so each bind writes into the same
        // views and shownIcon sees only the latest one.
        thumbnail.icon = list.image = grid.image = item.image = image;
        thumbnail.title = list.title = grid.title = item.title = new TextView(context);
        // "7." has nothing after its dot and "News" has no dot at all. For both, every holder must
        // show the launcher mipmap, and each assertion message names the title that failed.
        for (String title : Arrays.asList("7.", "News")) {
            ChannelEntry entry = new ChannelEntry(title, "");
            thumbnail.bind(entry, false);
            assertEquals(title, R.mipmap.ic_launcher, shownIcon(image));
            list.bind(entry, false);
            assertEquals(title, R.mipmap.ic_launcher, shownIcon(image));
            grid.bind(entry, false);
            assertEquals(title, R.mipmap.ic_launcher, shownIcon(image));
            item.bind(entry, false);
            assertEquals(title, R.mipmap.ic_launcher, shownIcon(image));
        }
    }
}
