/*
 * Refills its list from the bookmarked rows each time it resumes, and hands them to List.show so
 * that taps open items exactly as they do from a category list.
 */
package com.miravio.iranconferences;

import android.os.Bundle;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.miravio.iranconferences.model.RssItemSql;

/**
 * The bookmarked items, read again each time the screen comes back to the front, so that an item
 * un-bookmarked on its own screen is gone. They open as in List.
 */
public class FavList extends SherlockActivity {
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fav_list);
		getSupportActionBar().hide();
		listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first fill happens here too; every
		// resume runs a fresh query and replaces the whole adapter.
		List.show(this, listView, new RssItemSql(this).GetFavRssItems());
	}
}
