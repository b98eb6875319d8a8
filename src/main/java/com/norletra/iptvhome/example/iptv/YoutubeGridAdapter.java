package com.norletra.iptvhome.example.iptv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norletra.iptvhome.R;
import com.norletra.iptvhome.YoutubeVideoSelect;

import java.util.List;

/**
 * Binds ChannelEntry items to grid_itemkryesore tiles, with no letter-icon lookup.
 */
public class YoutubeGridAdapter extends ArrayAdapter<ChannelEntry> {
    // region Fields

    private Context context;
    private List<ChannelEntry> items;

    // endregion

    // region Constructors

    public YoutubeGridAdapter(Context context, List<ChannelEntry> items) {
        // The list_item id is unused for rendering, because getView inflates grid_itemkryesore.
        super(context, R.layout.list_item, items);
        this.context = context;
        this.items = items;
    }

    // endregion

    // region ArrayAdapter Impl

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The bind call takes its flag from isScrolling on a YoutubeVideoSelect context, so a
        // true value shows the spinner in place of the image, and any other context type throws
        // ClassCastException.
        ChannelEntry item = getItem(position);
        YoutubeGridViewHolder viewHolder;
        // The view is inflated only when no recycled view exists, and the holder is cached in the
        // tag.
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.grid_itemkryesore, parent, false);
            viewHolder = new YoutubeGridViewHolder();
            viewHolder.image = convertView.findViewById(R.id.image);
            viewHolder.title = convertView.findViewById(R.id.title);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (YoutubeGridViewHolder) convertView.getTag();
        }

        // Bind data to UI.
        viewHolder.bind(item, ((YoutubeVideoSelect)context).isScrolling());

        return convertView;
    }

    // endregion

    // region Nested Classes

    static class YoutubeGridViewHolder {
        // region Fields

        public ImageView image;
        public TextView title;

        // endregion

        // region Methods

        void bind(ChannelEntry item, boolean isFling) {
            title.setText(item.title);
            if (isFling) {
                // While flinging, show a placeholder instead of loading the image.
                image.setImageResource(R.drawable.spinner);
            }
            else {
                // Any imageUrl not ending in lowercase .jpg or .png gets drawable t whatever the
                // title, and a null imageUrl throws.
                if (item.imageUrl.endsWith(".jpg") || item.imageUrl.endsWith(".png")) {
                    new ImageLoader().displayImage(item.imageUrl, image);
                }else{
                    image.setImageResource(R.drawable.t);
                }
            }
        }

        // endregion
    }

    // endregion
}
