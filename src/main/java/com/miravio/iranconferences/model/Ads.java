/*
 * Holds one ad's bitmap and link, both set once in the constructor; there are no setters, so both
 * stay as given.
 */
package com.miravio.iranconferences.model;

import android.graphics.Bitmap;

/**
 * One ad: the banner image and the link that a tap on it opens.
 */
public class Ads {
	private Bitmap img;
	private String url;

	public Ads(Bitmap img, String url) {
		this.img = img;
		this.url = url;
	}

	public Bitmap getImg() {
		return img;
	}

	public String getUrl() {
		return url;
	}
}
