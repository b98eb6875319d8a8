package com.norletra.iptvhome.example.iptv;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norletra.iptvhome.R;
import com.norletra.iptvhome.example.activities.VideoActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts a channel screen with automatic time on and its settings written, and reads its grids. */
final class GridScreens {
    /** An M3U list: group News holds Alfa (with a logo) and Gama, group Sport holds Beta. */
    static final String PLAYLIST = "#EXTM3U\n"
            + "#EXTINF:-1 group-title=\"News\" tvg-logo=\"alfa-logo\",Alfa\nhttp://s/alfa\n\n"
            + "#EXTINF:-1 group-title=\"Sport\",Beta\nhttp://s/beta\n"
            + "#EXTINF:-1 group-title=\"News\",Gama\nhttp://s/gama\n";

    private GridScreens() {
    }

    /** settings: preference key, string value, key, value, ... */
    static <T extends Activity> T start(Class<T> screen, String... settings) {
        Context app = RuntimeEnvironment.getApplication();
        // Every channel screen here starts with automatic time on.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
        // Settings come in key/value pairs. An odd count throws ArrayIndexOutOfBoundsException on
        // settings[i + 1].
        for (int i = 0; i < settings.length; i += 2) {
            editor.putString(settings[i], settings[i + 1]);
        }
        // commit writes synchronously, so the values are stored before the screen starts.
        editor.commit();
        return Robolectric.setupActivity(screen);
    }

    /** The labels a list or grid shows, each read from the view its adapter makes. */
    static List<String> shown(Activity screen, int id) {
        AdapterView<?> grid = screen.findViewById(id);
        List<String> labels = new ArrayList<String>();
        // An adapter not yet set counts as nothing shown and gives an empty list.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            // Item views differ by screen: a bare TextView, or a layout holding R.id.title or
            // R.id.grid_text. If neither is found, a NullPointerException follows.
            TextView label = item instanceof TextView ? (TextView) item : item.findViewById(R.id.title);
            if (label == null) {
                label = item.findViewById(R.id.grid_text);
            }
            labels.add(label.getText().toString());
        }
        return labels;
    }

    static void click(Activity screen, int id, int position) {
        AdapterView<?> grid = screen.findViewById(id);
        grid.performItemClick(null, position, 0);
    }

    /** On a PLAYLIST screen in mode "ijk": a tap on Sport shows Beta alone, a tap on Beta plays it in VideoActivity. */
    static void sportTapPlaysBeta(Activity screen) {
        // Position 2 is Sport: FAVORITE is 0, News 1, Sport 2.
        click(screen, R.id.grid, 2);
        assertEquals(asList("1.Beta"), shown(screen, R.id.grid_products));

        click(screen, R.id.grid_products, 0);
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://s/beta", player.getStringExtra("url"));
        // The channel number is the 0-based index within the shown group, so Beta alone is "0".
        assertEquals("0", player.getStringExtra("numrikanalit"));
        assertEquals("Sport", player.getStringExtra("emrikategoris"));
        // The player receives the shown group's names and links as parallel lists, with names
        // numbered as displayed.
        assertEquals(asList("1.Beta"), player.getStringArrayListExtra("emrim3u1"));
        assertEquals(asList("http://s/beta"), player.getStringArrayListExtra("linkum3u1"));
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(screen).getString("pref.player", ""));
    }
}
