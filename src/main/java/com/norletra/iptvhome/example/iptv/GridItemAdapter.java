/*
 * Supplies grid cells from two parallel lists, a list of labels and a list of drawable resource
 * ids, both read at the same position. The item count comes from labels alone, and each cell shows
 * the label as text and the drawable as its image.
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

import java.util.ArrayList;

public class GridItemAdapter extends BaseAdapter {
	private Context context;

	/**
	 * Parallel to imageIds, so position i pairs labels.get(i) with imageIds.get(i). imageIds must
	 * be at least as long as labels, or getView throws at the first position it lacks.
	 */
	ArrayList<String> labels;
	ArrayList<Integer> imageIds;

	public GridItemAdapter(Context context, ArrayList<String> labels,
			ArrayList<Integer> imageIds) {
		super();
		this.context = context;
		this.imageIds = imageIds; 
		this.labels = labels;
	}
	    @Override
	    public int getViewTypeCount() {
	        // Zero labels still give one type; the framework rejects an adapter with fewer than one
	        // view type.
	        return Math.max(getCount(), 1);
	    }  

	    @Override
	    public int getItemViewType(int position) {
	        // Giving every position its own view type means the framework only offers a recycled
	        // cell back to the position it was built for.
	        return position;
	    }
	
	@Override
	public int getCount() {
		return labels.size();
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
	public View getView(int position, View view, ViewGroup viewGroup) {
 
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

     	// Because the view type equals the position, a non-null view was inflated for this same
     	// position and already shows its label and image.
     	if (view != null) {
            return view;
        }  
     	 
 



		view = layoutInflater.inflate(R.layout.gridview_layout, null);
	 

		ImageView imageView = view.findViewById(R.id.android_gridview_image);

		TextView textView = view.findViewById(R.id.android_gridview_text);
		textView.setText(labels.get(position));

		imageView.setImageResource( imageIds.get(position) );
		 

		return view;
	} 

}
