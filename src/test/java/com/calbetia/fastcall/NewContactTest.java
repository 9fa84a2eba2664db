/*
 * Tests the new-contact form reached through the home page's newContact call, reading
 * fastTel.sqlite directly to see which rows were saved. Also tests SectionDataHelper's onUpgrade,
 * run by hand the way the open helper runs it when the version rises. The upgrade test fills the
 * file with extra rows and expects the bundled copy back, with the favourites read before the
 * upgrade kept intact.
 */
package com.calbetia.fastcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The new contact form, and SectionDataHelper's upgrade. */
public class NewContactTest extends AppRun {
  /**
   * Opens the file read-only and joins the first two columns of each row with "|". The cursor
   * closes before the database; if the file is missing, openDatabase throws.
   */
  private List<String> rows(String sql) {
    SQLiteDatabase db = SQLiteDatabase.openDatabase(
        app.getDatabasePath("fastTel.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
    List<String> rows = new ArrayList<>();
    try (Cursor c = db.rawQuery(sql, null)) {
      while (c.moveToNext()) {
        rows.add(c.getString(0) + "|" + c.getString(1));
      }
    }
    db.close();
    return rows;
  }

  /**
   * Fills both fields, clicks save and checks that the latest toast shows the string resource
   * says.
   */
  private void save(NewContactActivity form, String name, String phone, int says) {
    ((EditText) form.findViewById(R.id.txtName)).setText(name);
    ((EditText) form.findViewById(R.id.txtPhone)).setText(phone);
    form.findViewById(R.id.button4).performClick();
    assertEquals(form.getString(says), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void formFromHomePageSavesContactsAndRefusesEmptyFields() throws Exception {
    // A page may call only the interface's annotated methods (target 17 and up).
    assertTrue(JavaScriptInterface.class.getMethod("newContact").isAnnotationPresent(JavascriptInterface.class));
    Fastcall home = home(startApp());
    pageInterface(home).newContact();
    Intent in = shadowOf(home).getNextStartedActivity();
    NewContactActivity form = Robolectric.buildActivity(NewContactActivity.class, in).setup().get();

    save(form, "", "021 555", R.string.txt_newcontact_saveerror);
    save(form, "Ann", "", R.string.txt_newcontact_saveerror);
    // Refused saves must not have created the database file.
    assertFalse(new File(app.getDatabasePath("fastTel.sqlite").getPath()).exists());

    save(form, "Ann", "021 555", R.string.txt_newcontact_saveok);
    save(form, "Bob", "021 666", R.string.txt_newcontact_saveok);
    // Rows come back in insert order, one for each accepted save.
    assertEquals(List.of("Ann|021 555", "Bob|021 666"), rows("SELECT name, phone_number FROM contacts"));
  }

  @Test
  public void upgradeCopiesBundledFileAgainAndRestoresFavourites() throws Exception {
    SectionDataHelper helper = new SectionDataHelper(app);
    helper.createDataBase();
    String favourites = "SELECT main_id, name FROM contents WHERE favorite = 1";
    // Starring NOODLES alongside the bundled Police favourite gives the two favourite rows counted
    // below.
    helper.setFavarite(FavouritesTest.NOODLES);
    List<String> before = rows(favourites);
    assertEquals(2, before.size());
    // The older file holds more contacts than the bundled one.
    SQLiteDatabase db = helper.getWritableDatabase();
    // Adds 200 non-favourite rows with ids 100 to 299 in section kfc, so a copy that drops them is
    // visible in the row count.
    for (int i = 0; i < 200; i++) {
      db.execSQL("INSERT INTO contents (id, name, section, favorite, main_id) VALUES (?, 'Old', 'kfc', 0, ?)",
          new Object[] {100 + i, "old" + i});
    }

    // What the helper does when DB_VERSION is raised: onUpgrade inside its open transaction.
    db.beginTransaction();
    // Runs inside a transaction and is followed by setVersion, matching how the open helper runs
    // an upgrade.
    helper.onUpgrade(db, 1, 2);
    db.setVersion(2);
    db.setTransactionSuccessful();
    db.endTransaction();

    // After the upgrade, getSections(FOOD) still returns three rows.
    assertEquals(3, helper.getSections(SectionListTest.FOOD).size());
    assertEquals(before, rows(favourites));
    // The 200 added rows are gone: contents is back to 5 rows and the integrity check reports ok.
    assertEquals(List.of("ok|5"), rows("SELECT (SELECT * FROM pragma_integrity_check), count(*) FROM contents"));
  }
}
