/*
 * Builds one grid cell per string in items. Each cell shows the whole string as its label. It also
 * passes the cell's image view and the text after the first dot to
 * ChannelFlagSelector.setChannelFlag. The cell count is the size of the list.
 */
package com.norletra.iptvhome.example.iptv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norletra.iptvhome.R;

import java.util.List;

public class ChannelGridAdapter extends BaseAdapter {
    private Context context;

    private final List<String> items;
    private final int[] iconIds;

    public ChannelGridAdapter(Context context, List<String> items, int[] iconIds) {
        this.context = context;
        this.iconIds = iconIds;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView = inflater.inflate(R.layout.gridkategoria, null);

        ImageView imageView = gridView.findViewById(R.id.grid_image);
        TextView textView = gridView.findViewById(R.id.grid_text);
        textView.setText(items.get(position));

        ChannelFlagSelector flagSelector = new ChannelFlagSelector();
        // Keeps only the second dot-separated piece: "12.DE: Das Erste" gives "DE: Das Erste", and
        // "3.AL: A.B" gives "AL: A". A string with no dot, or with nothing after its first dot,
        // has no index 1 and throws ArrayIndexOutOfBoundsException.
        String title = items.get(position).split("\\.")[1];

        flagSelector.setChannelFlag(imageView, title);

        return gridView;
    }
}
