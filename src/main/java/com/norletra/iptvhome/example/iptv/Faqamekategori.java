/*
 * Builds a grid with one tile per class in SCREENS and starts the tapped class. Tile titles and
 * click targets are both taken from that array by index, so they stay matched. Each launch reads
 * the default shared preferences at tap time to fill its extras.
 */
package com.norletra.iptvhome.example.iptv;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.norletra.iptvhome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The category page: one tile for each screen it opens, titled "N.Name"; a tap starts that screen,
 * which reads its URL and options from the settings; the APK download page also gets the "linku"
 * and "fototb" settings as extras.
 */
public class Faqamekategori extends Activity implements OnScrollListener {
    /**
     * Array order fixes tile order and numbering, so position 0 is tile 1. Adding a class here
     * gives it a tile and a click target with nothing else to change.
     */
    static final Class<?>[] SCREENS = {MyActivityGrid.class, MyActivityGrid3.class,
            MyActivityGrid3listmefoto.class, MyActivityGrid3user.class, MyActivityGrid4user.class,
            MyActivityGrid5user.class, MyActivityGrid6list.class, MyActivityGrid6user.class,
            MainActivityGridIcon.class, shkarkoapk.class, Faqetestvideo.class};
    CategoryListAdapter categoryAdapter;
    private boolean scrolling;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        getActionBar().hide();

        setContentView(R.layout.activity_first);

        List<ChannelEntry> items = new ArrayList<ChannelEntry>();
        for (int i = 0; i < SCREENS.length; i++) {
            // For i = 0 this gives 1.MyActivityGrid, since getSimpleName drops the package.
            items.add(new ChannelEntry((i + 1) + "." + SCREENS[i].getSimpleName(), ""));
        }

        GridView categoryGrid = findViewById(R.id.grid);
        categoryAdapter = new CategoryListAdapter(this, items);
        categoryGrid.setAdapter(categoryAdapter);
        categoryGrid.setOnScrollListener(this);
        categoryGrid.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read on every tap, so a value changed in the settings screen reaches the next
                // launch without reopening this page; a missing key gives an empty string.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Faqamekategori.this);
                // Both extras are attached to every target in SCREENS, whichever of them reads
                // them.
                startActivity(new Intent(Faqamekategori.this, SCREENS[position])
                        .putExtra("linku", prefs.getString("linku", ""))
                        .putExtra("fototb", prefs.getString("fototb", "")));
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any non-idle state, touch scroll or fling, counts as scrolling.
        scrolling = scrollState != SCROLL_STATE_IDLE;
        if (!scrolling) {
            categoryAdapter.notifyDataSetChanged();
        }
    }

    public boolean isScrolling() {
        return scrolling;
    }
}
