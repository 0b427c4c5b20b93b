/*
 * Static help page that inflates its layout and hides the action bar, with no other behaviour.
 */
package com.miravio.iranconferences;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;

public class Help extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		getSupportActionBar().hide();
	}
}
