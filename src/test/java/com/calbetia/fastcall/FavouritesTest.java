/*
 * Checks the favourites tab, where the bundled data starts with Police as the only favourite. Also
 * checks that favourites are carried over from an old fastTel.sqlite only on the first start after
 * an upgrade. The second test builds the old file by hand, starts the app, then unstars and
 * restarts to show that the carry-over does not repeat.
 */
package com.calbetia.fastcall;

import static com.calbetia.fastcall.SectionListTest.POLICE;
import static com.calbetia.fastcall.SectionListTest.assertDialed;
import static com.calbetia.fastcall.SectionListTest.favouriteMids;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import java.io.File;
import java.util.List;
import org.junit.Test;

/** The favourites tab, and favourites carried over from the old database. */
public class FavouritesTest extends AppRun {
  /**
   * The main_id of the Noodle House row, which the hand-built old database marks as a favourite.
   */
  static final String NOODLES = "5101a0019eb19f0000000003";

  @Test
  public void tabListsFavouritesDialsAndUnstars() throws Exception {
    TabAC tabs = startApp();
    // Tab 1 is the favourites tab; switching to it creates ListFavoriteActivity, which binds the
    // adapter that Fastcall built at start.
    tabs.getTabHost().setCurrentTab(1);
    Activity favourites = tabs.getLocalActivityManager().getCurrentActivity();
    assertEquals(TabAC.FavoriteAdapter, TabAC.FavoriteListView.getAdapter());
    assertEquals(1, TabAC.FavoriteAdapter.getCount());
    View row = TabAC.FavoriteAdapter.getView(0, null, TabAC.FavoriteListView);
    assertEquals("Police", SectionListTest.text(row, R.id.subject));
    assertEquals(R.drawable.star_enable, SectionListTest.image(row, R.id.favIcon));

    row.findViewById(R.id.phone).performClick();
    assertDialed(home(tabs), "tel:191");
    row.findViewById(R.id.favIcon).performClick();
    // Unstarring from the row clears the database favourite and also empties the shared adapter's
    // list.
    assertEquals(List.of(), new DataBaseContentHelper(favourites).getAllFavorite());
    assertEquals(0, TabAC.FavoriteListView.getAdapter().getCount());
  }

  @Test
  public void onlyFirstStartAfterUpgradeCarriesOldFavourites() throws Exception {
    File old = app.getDatabasePath("fastTel.sqlite");
    old.getParentFile().mkdirs();
    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(old, null);
    db.execSQL("CREATE TABLE contents (id INTEGER, name TEXT, info TEXT, tel TEXT, link TEXT,"
        + " section TEXT, favorite INTEGER, main_id TEXT)");
    // The old file holds a single row, flagged as a favourite with favorite = 1.
    db.execSQL("INSERT INTO contents VALUES (3, 'Noodle House', '', '', '', 'noodles', 1, ?)",
        new Object[] {NOODLES});
    db.setVersion(1);
    db.close();

    startApp();
    // Both the new database and the list that Fastcall loaded now hold the old favourite besides
    // the bundled Police.
    assertEquals(List.of(NOODLES, POLICE), favouriteMids(new DataBaseContentHelper(app).getAllFavorite()));
    assertEquals(List.of(NOODLES, POLICE), favouriteMids(TabAC.FavoriteContent));

    // Any later start leaves the new database's favourites as they are.
    new DataBaseContentHelper(app).unsetFavarite(NOODLES);
    // This start finds fastTel2.sqlite already present, so NOODLES must not come back after being
    // unstarred.
    startApp();
    assertEquals(List.of(POLICE), favouriteMids(TabAC.FavoriteContent));
  }
}
