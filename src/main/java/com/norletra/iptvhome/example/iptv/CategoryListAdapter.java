/*
 * Binds a list of ChannelEntry items to recycled grid cells that each show a title and an icon.
 * getView inflates a cell only when no recycled view is offered. It keeps the cell's two child
 * views in a CategoryViewHolder stored as the view's tag, then has the holder bind the entry. The
 * holder picks the icon on every bind from one of three sources: a spinner, an ImageLoader
 * download for .jpg or .png URLs, or a drawable chosen by the first letter of the title's second
 * dot-separated piece.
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

public class CategoryListAdapter extends ArrayAdapter<ChannelEntry> {

	private Context context;
	private List<ChannelEntry> items;

	public CategoryListAdapter(Context context, List<ChannelEntry> items) {
		super(context, R.layout.list_item, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;
		// getItem reads from the backing list handed to the constructor, so position must lie
		// inside its current size.
		ChannelEntry entry = getItem(position);

		// A null convertView means there is no cell to reuse. A recycled view already carries its
		// holder in the tag, so findViewById runs once per inflated cell rather than on every
		// bind.
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.grid_itemkryesore, parent, false);

			holder = new CategoryViewHolder();

			// The inflated layout must contain views with both ids, or the holder fields stay null
			// and bind fails on them.
			holder.icon = convertView.findViewById(R.id.image);
			holder.title = convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView
					.getTag();
		}

		// The context passed to the constructor must be a Faqamekategori, or this cast throws
		// ClassCastException; isScrolling is read again on each getView.
		holder.bind(entry, ((Faqamekategori) context).isScrolling());

		return convertView;
	}

	static class CategoryViewHolder {

		public ImageView icon;
		public TextView title;

		/**
		 * Every branch sets the icon, so a recycled cell never keeps the previous entry's picture.
		 * Setting a resource also replaces any DownloadingDrawable on the view, so an earlier
		 * ImageLoader task no longer matches the view's task and does not write its bitmap here
		 * when it finishes.
		 */
		void bind(ChannelEntry entry, boolean scrolling) {
			title.setText(entry.title);
			// While the activity reports scrolling, every item shows the spinner and no image is
			// fetched.
			if (scrolling) {
				icon.setImageResource(R.drawable.spinner);
			} else if (entry.imageUrl.endsWith(".jpg")
					|| entry.imageUrl.endsWith(".png")) {
				// A new ImageLoader per bind starts with an empty hard cache, so displayImage
				// downloads. Its default mode puts a black placeholder tied to the task on the
				// view, and a later bind with a different URL cancels that task.
				ImageLoader loader = new ImageLoader();
				loader.displayImage(entry.imageUrl, icon);
			} else {
				// split takes a regex, hence the escaped dot. For the title "12.Kanal", flag[1] is
				// "Kanal", and its first letter, in either case, selects R.drawable.k.
				String[] flag = entry.title.split("\\.");
				if (flag[1].startsWith("a") || flag[1].startsWith("A")) {
					icon.setImageResource(R.drawable.a);
				} else if (flag[1].startsWith("b") || flag[1].startsWith("B")) {
					icon.setImageResource(R.drawable.b);
				} else if (flag[1].startsWith("c") || flag[1].startsWith("C")) {
					icon.setImageResource(R.drawable.c);
				} else if (flag[1].startsWith("d") || flag[1].startsWith("D")) {
					icon.setImageResource(R.drawable.d);
				} else if (flag[1].startsWith("e") || flag[1].startsWith("E")) {
					icon.setImageResource(R.drawable.e);
				} else if (flag[1].startsWith("f") || flag[1].startsWith("F")) {
					icon.setImageResource(R.drawable.f);
				} else if (flag[1].startsWith("g") || flag[1].startsWith("G")) {
					icon.setImageResource(R.drawable.g);
				} else if (flag[1].startsWith("h") || flag[1].startsWith("H")) {
					icon.setImageResource(R.drawable.h);
				} else if (flag[1].startsWith("i") || flag[1].startsWith("I")) {
					icon.setImageResource(R.drawable.i);
				} else if (flag[1].startsWith("j") || flag[1].startsWith("J")) {
					icon.setImageResource(R.drawable.j);
				} else if (flag[1].startsWith("k") || flag[1].startsWith("K")) {
					icon.setImageResource(R.drawable.k);
				} else if (flag[1].startsWith("l") || flag[1].startsWith("L")) {
					icon.setImageResource(R.drawable.l);
				} else if (flag[1].startsWith("m") || flag[1].startsWith("M")) {
					icon.setImageResource(R.drawable.m);
				} else if (flag[1].startsWith("n") || flag[1].startsWith("N")) {
					icon.setImageResource(R.drawable.n);
				} else if (flag[1].startsWith("o") || flag[1].startsWith("O")) {
					icon.setImageResource(R.drawable.o);
				} else if (flag[1].startsWith("p") || flag[1].startsWith("P")) {
					icon.setImageResource(R.drawable.p);
				} else if (flag[1].startsWith("q") || flag[1].startsWith("Q")) {
					icon.setImageResource(R.drawable.q);
				} else if (flag[1].startsWith("r") || flag[1].startsWith("R")) {
					icon.setImageResource(R.drawable.r);
				} else if (flag[1].startsWith("s") || flag[1].startsWith("S")) {
					icon.setImageResource(R.drawable.s);
				} else if (flag[1].startsWith("t") || flag[1].startsWith("T")) {
					icon.setImageResource(R.drawable.t);
				} else if (flag[1].startsWith("u") || flag[1].startsWith("U")) {
					icon.setImageResource(R.drawable.u);
				} else if (flag[1].startsWith("v") || flag[1].startsWith("V")) {
					icon.setImageResource(R.drawable.v);
				} else if (flag[1].startsWith("w") || flag[1].startsWith("W")) {
					icon.setImageResource(R.drawable.w);
				} else if (flag[1].startsWith("x") || flag[1].startsWith("X")) {
					icon.setImageResource(R.drawable.x);
				} else if (flag[1].startsWith("z") || flag[1].startsWith("Z")) {
					icon.setImageResource(R.drawable.z);
				} else {
					// This branch is reached when flag[1] starts with a character that no test
					// above checks. Examples are a space, as in "7. Alpha", a digit, or an empty
					// piece, as in "a..b".
					icon.setImageResource(R.mipmap.ic_launcher);
				}
			}
		}

	}
}
