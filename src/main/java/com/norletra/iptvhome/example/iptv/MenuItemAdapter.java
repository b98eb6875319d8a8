/*
 * Renders ChannelEntry rows for a list backed by ArrayAdapter, inflating the row layout once and
 * caching its image and title views in a holder stored as the view's tag. At bind time the adapter
 * asks the hosting activity whether it is scrolling. The holder then shows a spinner, a remotely
 * loaded image, or a fixed drawable picked by title.
 */
package com.norletra.iptvhome.example.iptv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norletra.iptvhome.FirstActivity;
import com.norletra.iptvhome.R;

import java.util.List;

public class MenuItemAdapter extends ArrayAdapter<ChannelEntry> {
	private Context context;  
	private List<ChannelEntry> items;
	 
	public MenuItemAdapter(Context context, List<ChannelEntry> items) {
		super(context, R.layout.list_item, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    
		ChannelEntry item = getItem(position);


		MenuItemViewHolder viewHolder;
		if (convertView == null) {
	    
		   LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			
			convertView = inflater.inflate(R.layout.grid_itemkryesore, parent,
					false);

			 viewHolder = new MenuItemViewHolder();
			 viewHolder.icon = convertView.findViewById(R.id.image);
			viewHolder.label = convertView.findViewById(R.id.title);
			 

			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries the holder set on first inflation, so the id lookups
			// are skipped.
			viewHolder = (MenuItemViewHolder) convertView.getTag();
		}

		

		// The adapter's context must be a FirstActivity; any other context throws
		// ClassCastException here.
		FirstActivity main = (FirstActivity) context;
	 	// While the activity reports scrolling, every row shows a spinner in place of its image.
	 	viewHolder.bind(item, main.isScrolling());

		return convertView;
	}

	static class MenuItemViewHolder {
		public ImageView icon;
		public TextView label;

		/**
		 * Picks the icon: a spinner while scrolling, a remote image for .jpg or .png URLs, and
		 * otherwise a drawable chosen by title. A null imageUrl throws when not scrolling.
		 */
		void bind(ChannelEntry item, boolean scrolling) 
        {
			label.setText(item.title);

			if (scrolling == true) 
			{
				icon.setImageResource(R.drawable.spinner);
			} 
			 
			else if(item.imageUrl.endsWith(".jpg") || item.imageUrl.endsWith(".png"))
			{
			  
				// A new loader is made for every bind. The suffix test is case-sensitive, so a URL
				// ending in ".JPG" falls through to the title branch.
				ImageLoader loader = new ImageLoader();
				loader.displayImage(item.imageUrl, icon);
			}
			else 
			{
				// Titles are compared exactly and case-sensitively, and any other title gets the
				// default drawable.
				if (item.title.equals("WATCH TV")) {
					icon.setImageResource(R.drawable.tv);
				} else if (item.title.equals("YOUTUBE")) {
					icon.setImageResource(R.drawable.youtube);
				}  
				else if (item.title.equals("INFO")) {
					icon.setImageResource(R.drawable.info);
				} 
				else {
					icon.setImageResource(R.drawable.p);
				}
				
			}

		} 
	}

}
