/*
 * Immutable entry for the home grid holding a link address, title and icon; compareTo returns 0
 * for any argument, so all entries compare as equal.
 */
package cn.bd.aide.Starvepeb.home.model;

import android.graphics.drawable.Drawable;

public final class AppEntry implements Comparable {

	private String url;
	private String title;
	private Drawable icon;

	public AppEntry(String url, String title, Drawable icon) {
		this.url = url;
		this.title = title;
		this.icon = icon;
	}

	public final String getUrl() {
		return url;
	}

	public final String getTitle() {
		return title;
	}

	public final Drawable getIcon() {
		return icon;
	}

	@Override
	public final int compareTo(Object o) {
		return 0;
	}
}
