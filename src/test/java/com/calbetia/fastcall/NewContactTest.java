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

/** Jobs 9 and 10: the new contact form, and SectionDataHelper's upgrade. */
public class NewContactTest extends AppRun {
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
    assertFalse(new File(app.getDatabasePath("fastTel.sqlite").getPath()).exists());

    save(form, "Ann", "021 555", R.string.txt_newcontact_saveok);
    save(form, "Bob", "021 666", R.string.txt_newcontact_saveok);
    assertEquals(List.of("Ann|021 555", "Bob|021 666"), rows("SELECT name, phone_number FROM contacts"));
  }

  @Test
  public void upgradeCopiesBundledFileAgainAndRestoresFavourites() throws Exception {
    SectionDataHelper helper = new SectionDataHelper(app);
    helper.createDataBase();
    helper.setFavarite("5101a0019eb19f0000000003");
    String favourites = "SELECT main_id, name FROM contents WHERE favorite = 1";
    List<String> before = rows(favourites);
    assertEquals(2, before.size());

    helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
    assertEquals(1, rows(favourites).size());
    assertEquals(3, helper.getSections(SectionListTest.FOOD).size());
    assertEquals(before, rows(favourites));
  }
}
