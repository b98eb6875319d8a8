/*
 * Shows the activity_faqaeores layout and nothing else, and Aplayer opens it when automatic time
 * is off.
 */
package com.norletra.iptvhome.example.iptv;

import android.app.Activity;
import android.os.Bundle;

import com.norletra.iptvhome.R;

public class Faqaeores extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faqaeores);
	}

}
