/*
 * Builds a two-tab screen: one tab hosts the Fastcall activity and the other ListFavoriteActivity,
 * each with a title string and icon. The public static fields are shared across all instances;
 * this class only sets newDB_Ver to its starting value of 0.
 */
package com.calbetia.fastcall;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import java.util.List;

public class TabAC extends TabActivity{

	public static ListView ContentListView;
	public static BaseAdapter ContentAdapter;
	public static List<FastContact> ListContent;
	public static ListView FavoriteListView;
	public static BaseAdapter FavoriteAdapter;
	public static List<FastContact> FavoriteContent;
	public static List<FastContact> listFav_ver;
	public static int newDB_Ver = 0;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getTabHost needs the TabHost from this layout, so the layout is set first.
        setContentView(R.layout.main);

        TabHost tabHost = getTabHost();

         // Tab for the home page
        TabSpec homeSpec = tabHost.newTabSpec("Photos");
        // setting Title and Icon for the Tab
        homeSpec.setIndicator(getString(R.string.txt_tab_info), getResources().getDrawable(R.drawable.icon_photos_tab));
        Intent homeIntent = new Intent(this, Fastcall.class);
        homeSpec.setContent(homeIntent);

        // Tab for the favorites
        TabSpec favoriteSpec = tabHost.newTabSpec("Songs");
        favoriteSpec.setIndicator(getString(R.string.txt_tab_favorite), getResources().getDrawable(R.drawable.icon_songs_tab));
        Intent favoriteIntent = new Intent(this, ListFavoriteActivity.class);
        favoriteSpec.setContent(favoriteIntent);

        // Adding all TabSpec to TabHost
        tabHost.addTab(homeSpec); 
        // Tabs appear in the order they are added, so the Fastcall tab comes first and is shown by
        // default.
        tabHost.addTab(favoriteSpec);
    }
 
     
}
