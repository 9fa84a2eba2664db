/*
 * Reads the section id from the "section_id" extra, loads that section's contacts from
 * DataBaseContentHelper and binds them to the list. The list, its adapter and its view are kept in
 * TabAC's static fields, which the tests and other screens read.
 */
package com.calbetia.fastcall;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

/*
 * The contacts of one section, opened from the home page with extra "section_id".
 */
public class ListContentActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_view);

		// getStringExtra gives null when the extra is absent, and that null is passed on
		// unchanged.
		String section = getIntent().getStringExtra("section_id");
		DataBaseContentHelper db = new DataBaseContentHelper(this);
		TabAC.ListContent = db.getAllContacts(section);
		TabAC.ContentAdapter = new ContactAdapter(this, TabAC.ListContent, section);
		TabAC.ContentListView = (ListView) findViewById(android.R.id.list);
		TabAC.ContentListView.setAdapter(TabAC.ContentAdapter);
	}
}
