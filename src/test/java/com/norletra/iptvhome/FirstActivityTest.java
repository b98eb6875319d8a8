/*
 * Checks the launcher screen under Robolectric: its grid adapter must offer four tiles in a fixed
 * order, and clicking the first two tiles must start the expected screens. Each test builds its
 * own activity, so the two tests share no state.
 */
package com.norletra.iptvhome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import com.norletra.iptvhome.example.iptv.Faqamekategori;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Test
    public void launcherShowsItsTiles() {
        FirstActivity activity = Robolectric.setupActivity(FirstActivity.class);
        GridView grid = activity.findViewById(R.id.grid);
        // measure(0, 0) passes UNSPECIFIED specs, and layout then gives the grid a 1000 by 1000
        // box, so the grid has a size before its adapter's views are read.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        String[] expected = {"WATCH TV", "YOUTUBE", "SETTINGS", "RECENT"};
        assertEquals(expected.length, grid.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            // A null convertView makes the adapter build a fresh tile view, and that view's title
            // text is compared with the label expected at the same position.
            TextView title = grid.getAdapter().getView(i, null, grid).findViewById(R.id.title);
            assertEquals(expected[i], title.getText().toString());
        }
    }

    @Test
    public void watchTvAndYoutubeOpenTheirScreens() {
        FirstActivity activity = Robolectric.setupActivity(FirstActivity.class);
        GridView grid = activity.findViewById(R.id.grid);
        // performItemClick with a null view calls the grid's item click listener for position 0,
        // and the shadow hands back the intent the activity started.
        grid.performItemClick(null, 0, 0);
        assertEquals(Faqamekategori.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Each getNextStartedActivity call takes one intent off the shadow's queue, so this check
        // sees only the intent from clicking position 1.
        grid.performItemClick(null, 1, 1);
        assertEquals(YoutubeVideoSelect.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
