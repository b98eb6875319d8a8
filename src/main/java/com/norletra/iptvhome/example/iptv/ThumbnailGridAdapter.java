/*
 * Adapts ChannelEntry items to grid_item cells, reusing recycled views through a
 * ThumbnailViewHolder kept in each view's tag. The holder shows a spinner while the hosting
 * MyActivityGrid3 reports scrolling. It loads URLs ending in .jpg or .png through a fresh
 * ImageLoader, and otherwise hands a piece of the title to FlagResolver.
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

public class ThumbnailGridAdapter extends ArrayAdapter<ChannelEntry> {

	private Context context;
	private List<ChannelEntry> items;

	public ThumbnailGridAdapter(Context context, List<ChannelEntry> items) {
		super(context, R.layout.list_item, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThumbnailViewHolder holder;
		ChannelEntry entry = getItem(position);

		// Views are inflated and looked up only for a null convertView; a recycled view brings its
		// holder in the tag.
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.grid_item, parent, false);

			holder = new ThumbnailViewHolder();

			holder.icon = convertView.findViewById(R.id.image);
			holder.title = convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ThumbnailViewHolder) convertView
					.getTag();
		}

		// The adapter's context must be a MyActivityGrid3, or this cast throws ClassCastException.
		holder.bind(entry, ((MyActivityGrid3) context).isScrolling());

		return convertView;
	}

	static class ThumbnailViewHolder {

		public ImageView icon;
		public TextView title;

		void bind(ChannelEntry entry, boolean isScrolling) {
			title.setText(entry.title);
			// Each branch sets the icon, so a recycled cell never keeps an earlier entry's
			// picture.
			if (isScrolling) {
				icon.setImageResource(R.drawable.spinner);
			} else if (entry.imageUrl.endsWith(".jpg")
					|| entry.imageUrl.endsWith(".png")) {
				ImageLoader loader = new ImageLoader();
				loader.displayImage(entry.imageUrl, icon);
			} else {
				// The escaped dot is needed because split takes a regex; "3.Sport" yields ["3",
				// "Sport"].
				String[] flag = entry.title.split("\\.");
				FlagResolver resolver = new FlagResolver();
				// The text after the first dot goes to FlagResolver, which sets the icon; a title
				// with nothing after a dot gets the launcher icon.
				resolver.setFlagImage(icon, flag.length > 1 ? flag[1] : "");
			}
		}

	}

}
