package com.calbetia.fastcall;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/*
 * Home tab: the page of sections, and the database and favourites that the lists share.
 */
public class Fastcall extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The old database without the new one marks the first start after an upgrade.
		if (getDatabasePath("fastTel.sqlite").exists() && !getDatabasePath("fastTel2.sqlite").exists()) {
			TabAC.newDB_Ver = 1;
		}
		// Copies fastTel2.sqlite from assets on the first run.
		DataBaseContentHelper db = new DataBaseContentHelper(this);
		if (TabAC.newDB_Ver == 1) {
			db.updateFav();
		}
		// The favourites tab is created only when chosen, but a section list can star before that.
		TabAC.FavoriteContent = db.getAllFavorite();
		TabAC.FavoriteAdapter = new FavariteAdapter(this, TabAC.FavoriteContent);

		WebView webView = (WebView) findViewById(R.id.webViewMain);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JavaScriptInterface(this), "Android");
		webView.loadUrl(getString(R.string.url_home));
	}
}
