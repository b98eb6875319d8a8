package com.norletra.iptvhome.example.iptv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.norletra.iptvhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaqamekategoriTest {

    @Test
    public void eachTileOpensItsChannelScreen() {
        Class<?>[] screens = {MyActivityGrid.class, MyActivityGrid3.class,
                MyActivityGrid3listmefoto.class, MyActivityGrid3user.class, MyActivityGrid4user.class,
                MyActivityGrid5user.class, MyActivityGrid6list.class, MyActivityGrid6user.class,
                MainActivityGridIcon.class};
        Faqamekategori activity = Robolectric.setupActivity(Faqamekategori.class);
        GridView grid = activity.findViewById(R.id.grid);
        assertEquals(screens.length, grid.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            assertEquals((i + 1) + "." + screens[i].getSimpleName(),
                    ((ChannelEntry) grid.getAdapter().getItem(i)).title);
            grid.performItemClick(null, i, i);
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
