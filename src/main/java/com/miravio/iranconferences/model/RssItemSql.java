/*
 * SQLite store of RSS items in a single table inside rss.db. Each public method opens the
 * database, runs one statement and closes the helper before returning, so callers hold no
 * connection. Rows come back ordered by id and are mapped to RssItem by column position.
 */
package com.miravio.iranconferences.model;

import java.util.ArrayList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The stored RSS items, one row each, found by id.
 */
public class RssItemSql extends SQLiteOpenHelper {

	public RssItemSql(Context context) {
		super(context, "rss.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// This column order fixes the cursor indexes 0 to 9 that query reads, because query asks
		// for all columns.
		db.execSQL("CREATE TABLE RssItem (id INTEGER PRIMARY KEY AUTOINCREMENT, parent INTEGER, title TEXT, link TEXT, guid TEXT, description TEXT, pubDate TEXT, category TEXT, fav INTEGER, read INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Adds the item unless an item with its link is stored already; true when it was added. */
	public boolean AddRssItem(RssItem item) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT id FROM RssItem WHERE link = ?",
				new String[] { item.getLink() });
		// The link is the duplicate key: any row with the same link counts as already stored.
		boolean stored = cursor.moveToFirst();
		cursor.close();
		// && skips the insert when the link is already stored; insert returns -1 when it fails,
		// which also gives false.
		boolean added = !stored && db.insert("RssItem", null, values(item)) != -1;
		close();
		return added;
	}

	/** Writes the whole item over its row. */
	public void UpdateRssItem(RssItem item) {
		getWritableDatabase().update("RssItem", values(item), "id = ?",
				new String[] { String.valueOf(item.getId()) });
		close();
	}

	public ArrayList<RssItem> GetRssItemsByParent(int parent) {
		return query("parent = ?", String.valueOf(parent));
	}

	public ArrayList<RssItem> GetFavRssItems() {
		return query("fav = ?", "1");
	}

	/** The items whose title holds the text. */
	public ArrayList<RssItem> SearchRssItems(String text) {
		// Searching for X builds %X%. An empty string gives %%, which matches every title, and a %
		// or _ typed by the user acts as a wildcard.
		return query("title LIKE ?", "%" + text + "%");
	}

	private ArrayList<RssItem> query(String where, String arg) {
		ArrayList<RssItem> items = new ArrayList<RssItem>();
		Cursor c = getReadableDatabase().query("RssItem", null, where,
				new String[] { arg }, null, null, "id");
		while (c.moveToNext()) {
			items.add(new RssItem(c.getInt(0), c.getInt(1), c.getString(2), c
					.getString(3), c.getString(4), c.getString(5), c
					.getString(6), c.getString(7), c.getInt(8), c.getInt(9)));
		}
		c.close();
		close();
		return items;
	}

	/**
	 * id is left out: insert lets SQLite assign it, and update keeps the row's key because it
	 * matches on id in its where clause.
	 */
	private static ContentValues values(RssItem item) {
		ContentValues values = new ContentValues();
		values.put("parent", item.getParent());
		values.put("title", item.getTitle());
		values.put("link", item.getLink());
		values.put("guid", item.getGuid());
		values.put("description", item.getDescription());
		values.put("pubDate", item.getPubDate());
		values.put("category", item.getCategory());
		values.put("fav", item.getFav());
		values.put("read", item.getRead());
		return values;
	}
}
