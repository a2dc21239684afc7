package com.ixsano.modules.ebooks.htmlspanner;

import android.graphics.Typeface;

/**
 * A named font family as the HTML spanner hands it out: the family's name and its regular typeface.
 */
public class FontFamily {

	private final String name;
	private final Typeface defaultTypeface;

	public FontFamily(String name, Typeface defaultTypeface) {
		this.name = name;
		this.defaultTypeface = defaultTypeface;
	}

	public String getName() {
		return name;
	}

	public Typeface getDefaultTypeface() {
		return defaultTypeface;
	}

}
