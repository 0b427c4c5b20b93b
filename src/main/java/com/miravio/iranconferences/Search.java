/*
 * Runs a title search over the stored items on each button press, reading the box's current text,
 * and shows the results through List.show.
 */
package com.miravio.iranconferences;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.miravio.iranconferences.model.RssItemSql;

/**
 * Lists the items whose title holds the text in the box, and opens them as List does.
 */
public class Search extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		getSupportActionBar().hide();
		final EditText etSearch = (EditText) findViewById(R.id.editText_search);
		final ListView listView = (ListView) findViewById(R.id.listView);
		findViewById(R.id.button_search).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// An empty box becomes the pattern %%, which matches every title; each
						// press replaces the list with the result of a new query.
						List.show(Search.this, listView, new RssItemSql(
								Search.this).SearchRssItems(etSearch.getText()
								.toString()));
					}
				});
	}
}
