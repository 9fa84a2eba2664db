package com.calbetia.fastcall;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

/*
 * Favourites tab: shows the favourites that Fastcall loaded at start.
 */
public class ListFavoriteActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_view);

		TabAC.FavoriteListView = (ListView) findViewById(android.R.id.list);
		TabAC.FavoriteListView.setAdapter(TabAC.FavoriteAdapter);
	}
}
