/*
 * Pairs a display title with an image URL; adapters read both fields.
 */
package com.norletra.iptvhome.example.iptv;

public class ChannelEntry {

	public String title;
	public String imageUrl;

	public ChannelEntry(String title, String imageUrl) {
		this.title = title;
		this.imageUrl = imageUrl;
	}

}
