/*
 * Supplies the cells of a horizontal grid of ChannelEntry items, each showing the entry's title
 * and an image. getView inflates grid_itemhorizontal only when no cell is offered for reuse,
 * caches its image and title views in a HorizontalGridViewHolder stored as the view's tag, and
 * reuses that holder later. Binding asks the hosting MyActivityGrid3listmefoto whether it is
 * scrolling, so that activity must be the context given to the constructor. While scrolling a
 * spinner is shown; otherwise a .jpg or .png URL is loaded, and any other entry gets a letter
 * drawable picked from its title.
 */
package com.norletra.iptvhome.example.iptv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norletra.iptvhome.R;

import java.util.List;

public class HorizontalGridAdapter extends ArrayAdapter<ChannelEntry> {
    // region Fields

    private Context context;
    private List<ChannelEntry> items;

    // endregion

    // region Constructors

    public HorizontalGridAdapter(Context context, List<ChannelEntry> items) {
        // The superclass gets a layout id that these cells never show, because getView inflates
        // grid_itemhorizontal; the list given here backs getItem and the item count.
        super(context, R.layout.list_item, items);
        // Held for the cast to MyActivityGrid3listmefoto in getView; any other context type throws
        // ClassCastException there.
        this.context = context;
        this.items = items;
    }

    // endregion

    // region ArrayAdapter Impl

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads from the list passed to the constructor, so position has to lie between 0 and
        // getCount() minus one.
        ChannelEntry item = getItem(position);
        HorizontalGridViewHolder viewHolder;
        // With no cell to reuse, a new one is inflated and its two child views are found once; a
        // recycled cell skips the inflate and the lookups.
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The false argument keeps the new view detached while still taking layout params from
            // parent; the grid attaches the returned view itself.
            convertView = li.inflate(R.layout.grid_itemhorizontal, parent, false);
            viewHolder = new HorizontalGridViewHolder();
            viewHolder.image = convertView.findViewById(R.id.image);
            viewHolder.title = convertView.findViewById(R.id.title);
            // The tag is how the else branch gets the holder back; a recycled view carrying any
            // other tag would fail that cast.
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (HorizontalGridViewHolder) convertView.getTag();
        }

        // Bind data to UI.
        viewHolder.bind(item, ((MyActivityGrid3listmefoto)context).isScrolling());

        // Returns the new or recycled view, now bound to the item at position.
        return convertView;
    }

    // endregion

    // region Nested Classes

    static class HorizontalGridViewHolder {
        // region Fields

        public ImageView image;
        /**
         * Filled once in getView and then reused for every later item this cell shows.
         */
        public TextView title;

        // endregion

        // region Methods

        void bind(ChannelEntry item, boolean isFling) {
            // All paths below set the title and then either set an image resource or pass the view
            // to ImageLoader, so a recycled cell is given new content on every bind.
            title.setText(item.title);
            if (isFling) {
                // While flinging, show a placeholder instead of loading the image.
                image.setImageResource(R.drawable.spinner);
            }
            else {
                // The check is case sensitive and looks only at the very end, so ".PNG" or a URL
                // with a query string goes to the letter icon; imageUrl must be non-null whenever
                // isFling is false.
                if (item.imageUrl.endsWith(".jpg") || item.imageUrl.endsWith(".png")) {
                    // A fresh ImageLoader is built on each bind and handed the URL and this cell's
                    // ImageView.
                    new ImageLoader().displayImage(item.imageUrl, image);
                }else{
                    // Pick a letter icon from the first character after the first dot of the title.
                    String[] parts = item.title.split("\\.");
                    // A title with nothing after a dot gets the launcher icon. For "5.Arena" the part
                    // is "Arena", which selects drawable a, while ".x" splits into "" and "x".
                    String part1 = parts.length > 1 ? parts[1] : "";
                    // split discards trailing empty parts, so "5." gives one part and an empty
                    // part1, and "2.Bora.HD" gives "Bora"; only part1's first character is
                    // compared, in either case.
                    if (part1.startsWith("a") || part1.startsWith("A")){
                        image.setImageResource(R.drawable.a);
                    }else if (part1.startsWith("b") || part1.startsWith("B")){
                        image.setImageResource(R.drawable.b);
                    }else if (part1.startsWith("c") || part1.startsWith("C")){
                        image.setImageResource(R.drawable.c);
                    }else if (part1.startsWith("d") || part1.startsWith("D")){
                        image.setImageResource(R.drawable.d);
                    }else if (part1.startsWith("e") || part1.startsWith("E")){
                        image.setImageResource(R.drawable.e);
                    }else if (part1.startsWith("f") || part1.startsWith("F")){
                        image.setImageResource(R.drawable.f);
                    }else if (part1.startsWith("g") || part1.startsWith("G")){
                        image.setImageResource(R.drawable.g);
                    }else if (part1.startsWith("h") || part1.startsWith("H")){
                        image.setImageResource(R.drawable.h);
                    }else if (part1.startsWith("i") || part1.startsWith("I")){
                        image.setImageResource(R.drawable.i);
                    }else if (part1.startsWith("j") || part1.startsWith("J")){
                        image.setImageResource(R.drawable.j);
                    }else if (part1.startsWith("k") || part1.startsWith("K")){
                        image.setImageResource(R.drawable.k);
                    }else if (part1.startsWith("l") || part1.startsWith("L")){
                        image.setImageResource(R.drawable.l);
                    }else if (part1.startsWith("m") || part1.startsWith("M")){
                        image.setImageResource(R.drawable.m);
                    }else if (part1.startsWith("n") || part1.startsWith("N")){
                        image.setImageResource(R.drawable.n);
                    }else if (part1.startsWith("o") || part1.startsWith("O")){
                        image.setImageResource(R.drawable.o);
                    }else if (part1.startsWith("p") || part1.startsWith("P")){
                        image.setImageResource(R.drawable.p);
                    }else if (part1.startsWith("q") || part1.startsWith("Q")){
                        image.setImageResource(R.drawable.q);
                    }else if (part1.startsWith("r") || part1.startsWith("R")){
                        image.setImageResource(R.drawable.r);
                    }else if (part1.startsWith("s") || part1.startsWith("S")){
                        image.setImageResource(R.drawable.s);
                    }else if (part1.startsWith("t") || part1.startsWith("T")){
                        image.setImageResource(R.drawable.t);
                    }else if (part1.startsWith("u") || part1.startsWith("U")){
                        image.setImageResource(R.drawable.u);
                    }else if (part1.startsWith("v") || part1.startsWith("V")){
                        image.setImageResource(R.drawable.v);
                    }else if (part1.startsWith("w") || part1.startsWith("W")){
                        image.setImageResource(R.drawable.w);
                    }else if (part1.startsWith("x") || part1.startsWith("X")){
                        image.setImageResource(R.drawable.x);
                    }else if (part1.startsWith("z") || part1.startsWith("Z")){
                        // The branches run a through x and then z, each accepting both cases of
                        // its letter.
                        image.setImageResource(R.drawable.z);
                    }else{
                        // Used for an empty part1 and for a first character with no branch above,
                        // such as a digit or y; for "4.3Sat" the part is "3Sat", which lands here.
                        image.setImageResource(R.mipmap.ic_launcher);
                    }
                }
            }
        }

        // endregion
    }

    // endregion
}
