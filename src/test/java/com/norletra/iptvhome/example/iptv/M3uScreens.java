package com.norletra.iptvhome.example.iptv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.AdapterView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Reads what a channel screen's lists show and what it started; GridScreens starts the screen. */
final class M3uScreens {
    /** Groups News (Alfa News, Gama) and Sport (Beta), with a blank line the screens skip. */
    static final String PLAYLIST = "#EXTM3U\n"
            + "#EXTINF:-1 tvg-logo=\"\" group-title=\"News\",Alfa News\nhttp://127.0.0.1:9/alfa.m3u8\n\n"
            + "#EXTINF:-1 group-title=\"Sport\",Beta\nhttp://127.0.0.1:9/beta.m3u8\n"
            + "#EXTINF:-1 group-title=\"News\",Gama\nhttp://127.0.0.1:9/gama.m3u8\n";

    private M3uScreens() {
    }

    /** The text of each item the list's adapter draws. */
    static List<String> shown(AdapterView<?> list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The item's text is trimmed, so whitespace around labels in the layout doesn't change
            // the result.
            texts.add(shadowOf(list.getAdapter().getView(i, null, list)).innerText().trim());
        }
        return texts;
    }

    /** Checks the screen started the player with the channel's url, number and group. */
    static Intent assertPlays(Activity activity, Class<?> player, String url, int number, String group) {
        // This consumes the started intent. A second call returns the next one, or null.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(player.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("url"));
        assertEquals(String.valueOf(number), started.getStringExtra("numrikanalit"));
        assertEquals(group, started.getStringExtra("emrikategoris"));
        // number indexes the link list handed to the player. Example: channel 1 must match
        // linkum3u1.get(1).
        assertEquals(url, started.getStringArrayListExtra("linkum3u1").get(number));
        return started;
    }

    static String setting(String key) {
        // Returns null for a key never written, which differs from a stored empty string.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
    }
}
