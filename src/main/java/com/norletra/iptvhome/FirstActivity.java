/*
 * Builds the launcher menu as four fixed tiles in a grid and starts one screen for each tapped
 * tile, chosen by the tile's position. It also follows the grid's scroll state: it keeps a flag
 * that isScrolling reports, and it redraws the tiles through the adapter once the grid comes to
 * rest.
 */
package com.norletra.iptvhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.norletra.iptvhome.example.activities.RecentMediaActivity;
import com.norletra.iptvhome.example.activities.SettingsActivity;
import com.norletra.iptvhome.example.iptv.ChannelEntry;
import com.norletra.iptvhome.example.iptv.Faqamekategori;
import com.norletra.iptvhome.example.iptv.MenuItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: a grid of menu tiles that open the app's screens.
 */
public class FirstActivity extends Activity implements OnScrollListener {
    MenuItemAdapter menuAdapter;
    private boolean scrolling;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this runs first and the
        // following line has an action bar to hide.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        getActionBar().hide();

        setContentView(R.layout.activity_first);
        // With readAgain false, the defaults from the settings XML are written only if they were
        // never applied before, so values the user changed are kept and later screens find a value
        // for each key.
        PreferenceManager.setDefaultValues(this, R.xml.settings, false);

        // The order of this list is the contract with the click switch below: index 0 is WATCH TV,
        // 1 YOUTUBE, 2 SETTINGS and 3 RECENT. Reordering here without changing the cases opens the
        // wrong screens.
        List<ChannelEntry> items = new ArrayList<ChannelEntry>();
        items.add(new ChannelEntry("WATCH TV", ""));
        items.add(new ChannelEntry("YOUTUBE", ""));
        items.add(new ChannelEntry("SETTINGS", ""));
        items.add(new ChannelEntry("RECENT", ""));

        GridView menuGrid = findViewById(R.id.grid);
        menuAdapter = new MenuItemAdapter(this, items);
        menuGrid.setAdapter(menuAdapter);
        menuGrid.setOnScrollListener(this);
        menuGrid.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position with no case does nothing, so a new tile needs its own case here.
                switch (position) {
                    case 0:
                        startActivity(new Intent(FirstActivity.this, Faqamekategori.class));
                        break;
                    case 1:
                        startActivity(new Intent(FirstActivity.this, YoutubeVideoSelect.class));
                        break;
                    case 2:
                        startActivity(new Intent(FirstActivity.this, SettingsActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(FirstActivity.this, RecentMediaActivity.class));
                        break;
                }
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Both touch scrolling and flinging count as scrolling; only the idle state clears the
        // flag.
        scrolling = scrollState != SCROLL_STATE_IDLE;
        if (!scrolling) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    public boolean isScrolling() {
        return scrolling;
    }
}
