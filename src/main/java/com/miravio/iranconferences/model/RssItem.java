/*
 * Plain record that RssItemSql fills from a database row and writes back whole. Only fav and read
 * can change after construction, and the change lasts only once the item is stored again with
 * UpdateRssItem.
 */
package com.miravio.iranconferences.model;

/**
 * One item of a category's RSS feed. parent is the category (the Home tile value); fav and read
 * are 1 when the item is bookmarked or was opened. Text fields are never null.
 */
public class RssItem {
	private int id, parent, fav, read;
	private String title, link, guid, description, pubDate, category;

	public RssItem(int id, int parent, String title, String link, String guid,
			String description, String pubDate, String category, int fav, int read) {
		this.id = id;
		this.parent = parent;
		this.title = text(title);
		this.link = text(link);
		this.guid = text(guid);
		this.description = text(description);
		this.pubDate = text(pubDate);
		this.category = text(category);
		this.fav = fav;
		this.read = read;
	}

	/**
	 * Maps null to the empty string, so a NULL column or a missing feed field never reaches a
	 * getter as null.
	 */
	private static String text(String s) {
		return s == null ? "" : s;
	}

	public int getId() {
		return id;
	}

	public int getParent() {
		return parent;
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getGuid() {
		return guid;
	}

	public String getDescription() {
		return description;
	}

	public String getPubDate() {
		return pubDate;
	}

	public String getCategory() {
		return category;
	}

	public int getFav() {
		return fav;
	}

	public void setFav(int fav) {
		this.fav = fav;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	/** The title, as a list shows the item. */
	@Override
	public String toString() {
		return title;
	}
}
