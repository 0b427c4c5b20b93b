/*
 * Category list screen whose input arrives through static fields: the caller sets parent and ads
 * before starting it, and onCreate reads both once. show is shared with Search and FavList. It
 * binds any item list and, on a tap, passes the chosen item to the next screen through that
 * screen's static field before starting it.
 */
package com.miravio.iranconferences;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.miravio.iranconferences.model.Ads;
import com.miravio.iranconferences.model.RssItem;
import com.miravio.iranconferences.model.RssItemSql;

/**
 * The items of the category in the static parent, which Home sets before it starts this screen,
 * and the ad banner. A tap on an item opens it.
 */
public class List extends SherlockActivity {
	/** The category value of the tile that was tapped; 13 is the news. */
	public static int parent;
	public static Ads ads;
	static final int NEWS = 13;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		getSupportActionBar().hide();
		Single.adsHandler(this, (ImageView) findViewById(R.id.imageView_ads), ads);
		show(this, (ListView) findViewById(R.id.listView),
				new RssItemSql(this).GetRssItemsByParent(parent));
	}

	/**
	 * Lists the items' titles in listView. A tap sets Single.item and opens Single, or, for a news
	 * item, sets SingleNews.item and opens SingleNews.
	 */
	static void show(final Activity activity, ListView listView,
			final ArrayList<RssItem> items) {
		// ArrayAdapter shows each element's toString, which for RssItem is its title.
		listView.setAdapter(new ArrayAdapter<RssItem>(activity,
				android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// position indexes the same list that the adapter holds, so the tapped row and the
				// item always match.
				RssItem item = items.get(position);
				Intent intent;
				// The item's own parent decides the screen, not List.parent, so a news item
				// reached through Search or FavList still opens SingleNews.
				if (item.getParent() == NEWS) {
					// The static field is set before startActivity so that the new screen can find
					// the item.
					SingleNews.item = item;
					intent = new Intent(activity, SingleNews.class);
				} else {
					Single.item = item;
					intent = new Intent(activity, Single.class);
				}
				activity.startActivity(intent);
			}
		});
	}
}
